/*
 * Renders recharge order history rows and turns the row buttons into follow-up actions.
 * onBindViewHolder maps one RechargeHistory onto the views: operator icon, order and transaction
 * ids, amounts, a reformatted creation time and a coloured status label. It also decides whether
 * the check-status or the invoice button is visible. The Holder uses a single click handler for
 * four buttons and tells them apart by comparing the clicked view with its fields. Invoice opens
 * the row's invoice address, and check status goes back through the RecycleviewItemClick callback.
 * Recharge again starts RechargeActivity prefilled from the row, and raise dispute opens a
 * prefilled chat message.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.RechargeActivity;
import com.shop.flashdeal.model.RechargeHistory;
import com.shop.flashdeal.model.RechargeServiceModel;
import com.shop.flashdeal.model.RecycleviewItemClick;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RechargeOrderHistoryAdapter extends RecyclerView.Adapter<RechargeOrderHistoryAdapter.Holder> {

    private List<RechargeHistory> list;
    private Context context;
    /**
     * Optional. The check-status button does nothing when this is null.
     */
    private RecycleviewItemClick recycleviewItemClick;

    public RechargeOrderHistoryAdapter(Context context, List<RechargeHistory> lists, RecycleviewItemClick click) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.recycleviewItemClick = click;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_recharge_order_history, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final RechargeHistory model = list.get(position);

        // Picasso shows the small placeholder while the icon loads and keeps it if the icon fails
        // to load.
        Picasso.get().load(model.getOperatorIcon()).placeholder(R.drawable.logo_placeholder_small).error(R.drawable.logo_placeholder_small).into(holder.ivOperator);
        holder.tvOrderId.setText("#" + model.getOrderUniqueId());
        // Rows without a transaction id hide the field entirely. Visibility is set in both
        // branches so a recycled row does not keep an earlier id.
        if (TextUtils.isEmpty(model.getTxid())) {
            holder.tvTxnID.setVisibility(View.GONE);
        } else {
            holder.tvTxnID.setVisibility(View.VISIBLE);
            holder.tvTxnID.setText("#" + model.getTxid());
        }
        holder.tvServiceName.setText(model.getOperatorName() + " (" + model.getServiceName() + ")");
        holder.tvNumber.setText(model.getNumber());
        // The amount string is parsed to a double before price formatting, so it must hold a
        // number.
        holder.tvOrderAmount.setText(context.getString(R.string.rupee) + " " + AppUtility.parsePrice(Double.parseDouble(model.getAmount())));
        // An empty or null commission is replaced by "0" before parsing, so such rows show a zero
        // commission.
        holder.tvCommission.setText(context.getString(R.string.rupee) + " " + AppUtility.parsePrice(Double.parseDouble((TextUtils.isEmpty(model.getCommisson()) ? "0" : model.getCommisson()))));
        holder.tvOrderDate.setText(getCustomFormattedDate(model.getCreated()));


        // Status matching ignores case. "FAILURE" shows "Failed" in red, "success" shows "Success"
        // in green, and anything else is shown as received in grey, with null shown as empty text.
        if ((model.getStatusRmk() != null) && model.getStatusRmk().equalsIgnoreCase("failure")) {
            holder.tvOrderStatus.setText("Failed");
            holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if ((model.getStatusRmk() != null) && model.getStatusRmk().equalsIgnoreCase("Success")) {
            holder.tvOrderStatus.setText("Success");
            holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            holder.tvOrderStatus.setText((model.getStatusRmk() != null) ? model.getStatusRmk() : "");
            holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_50));
        }

        // Only a pending order offers a status check. Every other status, including null, shows
        // the invoice button instead.
        if ((model.getStatusRmk() != null) && model.getStatusRmk().equalsIgnoreCase("Pending")) {
            holder.btnCheckStatus.setVisibility(View.VISIBLE);
            holder.btnInvoice.setVisibility(View.GONE);
        } else {
            holder.btnCheckStatus.setVisibility(View.GONE);
            holder.btnInvoice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Parses the stored "yyyy-MM-dd HH:mm:ss" time and reformats it as day, short month, year and
     * 12-hour time, so 14:07 comes out as 02:07 with a PM marker. The output format uses the
     * device's default locale, so month names and the AM/PM marker follow it. If parsing fails,
     * the stack trace is printed and the current time from the initial new Date() is formatted
     * instead.
     */
    private String getCustomFormattedDate(String created) {
        Date date = new Date();
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            date = originalFormat.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * One instance handles clicks for all four buttons registered in the constructor.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivOperator;
        private final TextView tvOrderId;
        private final TextView tvCommission;
        private final TextView tvTxnID;
        private final TextView tvServiceName;
        private final TextView tvNumber;
        private final TextView tvOrderDate;
        private final TextView tvOrderAmount;
        private final TextView tvOrderStatus;
        private final TextView btnCheckStatus;
        private final TextView btnInvoice;
        private final TextView btnRechargeAgain;
        private final TextView btnRaiseDispute;

        Holder(View itemView) {
            super(itemView);

            ivOperator = itemView.findViewById(R.id.ivOperator);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvCommission = itemView.findViewById(R.id.tvCommission);
            tvTxnID = itemView.findViewById(R.id.tvTxnID);
            tvServiceName = itemView.findViewById(R.id.tvServiceName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
            tvOrderAmount = itemView.findViewById(R.id.tvOrderAmount);
            tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
            btnCheckStatus = itemView.findViewById(R.id.btnCheckStatus);
            btnCheckStatus.setOnClickListener(this);
            btnInvoice = itemView.findViewById(R.id.btnInvoice);
            btnInvoice.setOnClickListener(this);
            btnRechargeAgain = itemView.findViewById(R.id.btnRechargeAgain);
            btnRechargeAgain.setOnClickListener(this);
            btnRaiseDispute = itemView.findViewById(R.id.btnRaiseDispute);
            btnRaiseDispute.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (view == btnInvoice) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses the invoice string as-is as the data Uri of a view intent, so the system
                // chooses which app opens it.
                intent.setData(Uri.parse(list.get(getLayoutPosition()).getInvoice()));
                context.startActivity(intent);

            } else if (view == btnCheckStatus) {
                if (recycleviewItemClick != null) {
                    // Passes false as the second argument. What that means is up to the
                    // RecycleviewItemClick implementation.
                    recycleviewItemClick.click(getAdapterPosition(), false);
                }
            } else if (view == btnRechargeAgain) {

                // Copies the icon, name and id so that RechargeActivity receives the same service
                // as the original order.
                RechargeServiceModel model = new RechargeServiceModel();
                model.setServiceIcon(list.get(getAdapterPosition()).getServiceIcon());
                model.setServiceName(list.get(getAdapterPosition()).getServiceName());
                model.setServiceId(list.get(getAdapterPosition()).getServiceID());
                // Without a service id the recharge screen is not opened, and a toast is shown
                // instead.
                if (TextUtils.isEmpty(list.get(getAdapterPosition()).getServiceID())) {
                    Toast.makeText(context, "Service Operator not Found", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, RechargeActivity.class);
                    intent.putExtra("rechargeService", model);
                    intent.putExtra("number", list.get(getAdapterPosition()).getNumber());
                    // The prefill amount is the order's total amount, not the amount field shown
                    // in the row.
                    intent.putExtra("amount", list.get(getAdapterPosition()).getOrderTotalAmount());
                    intent.putExtra("operator", list.get(getAdapterPosition()).getOperatorId());
                    context.startActivity(intent);
                }
            } else if (view == btnRaiseDispute) {

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The message combines the contact number from HomeActivity.contactNo with the
                    // mobile number saved under "customer_mobile".
                    String url = "https://api.whatsapp.com/send?phone=" + HomeActivity.contactNo + "&text=" + "Hi%20My,%20Mobile%20Number%20is " + SharedPreference.getString(context, "customer_mobile") + ",%20I%20want%20more%20assistance%20on%20product%20purchase%20on%20FlashDeal%20Mobile%20App";
                    // Restricting the intent to one package makes startActivity throw when that
                    // app is missing, and the catch below turns that into a toast.
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "Please install Whatsapp and try again..", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }
    }

}
