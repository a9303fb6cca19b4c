/*
 * Lists past rent payments, one row per RentHistoryModel, filling each row with the date, bank,
 * landlord name and phone, amount and charged amount. The payment status chooses each row's status
 * label. Rows not marked paid show a pay-now button whose taps go to the RentPayNow listener with
 * the row's index. The adapter keeps the caller's list as given, so the caller changes rows
 * through that list and then notifies the adapter.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.listener.RentPayNow;
import com.shop.flashdeal.model.RentHistoryModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class RentHistoryAdapter extends RecyclerView.Adapter<RentHistoryAdapter.Holder> {

    private final Context context;
    private final ArrayList<RentHistoryModel> list;
    /**
     * Receives pay-now taps. It is called without a null check, so it must be set whenever a
     * pay-now button can be shown.
     */
    private RentPayNow clickListener;

    public RentHistoryAdapter(Context context, ArrayList<RentHistoryModel> lists, RentPayNow clickListener) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView and leaves attaching the row to RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rent_history_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final RentHistoryModel model = list.get(position);
        holder.tvDateTime.setText(model.getCreated());
        holder.tvBankName.setText(model.getBank_name());
        holder.tvName.setText(model.getLandlord_name());
        holder.tvPhone.setText("Ph : " + model.getLandlord_mobile());
        holder.tvCharge.setText(model.getAmount());
        holder.tvChargedAmount.setText(model.getCharged_amount());
        // Only a status equal to "1", ignoring case, counts as paid; any other value, such as "0"
        // or "2", takes the Failed branch. Both branches set text, colour and pay-now visibility
        // because a recycled row keeps whatever the previously bound row gave it.
        if (model.getPayment_status().equalsIgnoreCase("1")) {
            holder.tvStatus.setText("Success");
            holder.tvStatus.setTextColor(context.getColor(R.color.green));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.shipment_status_background));
            holder.tvPayNow.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setText("Failed");
            holder.tvStatus.setTextColor(context.getColor(R.color.my_post_red_color));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.shipment_status_background));
            holder.tvPayNow.setVisibility(View.VISIBLE);
        }

        holder.tvPayNow.setOnClickListener(view -> {
            // The index passed is the position captured when this row was bound, not a fresh
            // adapter position read at tap time.
            clickListener.payNowClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final LinearLayout linParent;
        private final TextView tvDateTime;
        private final TextView tvBankName;
        private final TextView tvName;
        private final TextView tvPhone;
        private final TextView tvCharge;
        private final TextView tvChargedAmount;
        private final TextView tvStatus;
        private final TextView tvPayNow;

        Holder(View itemView) {
            super(itemView);
            linParent = itemView.findViewById(R.id.linParent);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvCharge = itemView.findViewById(R.id.tvCharge);
            tvChargedAmount = itemView.findViewById(R.id.tvChargedAmount);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvPayNow = itemView.findViewById(R.id.tvPayNow);
        }
    }
}
