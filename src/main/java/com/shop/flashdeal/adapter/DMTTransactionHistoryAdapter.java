/*
 * Binds transaction records to RecyclerView rows showing the date, UTR, id, customer name and
 * amount. The payment mode decides which destination rows appear: a UPI record shows only its VPA,
 * in the account row, while any other record shows the mobile number, account number and IFSC.
 * Like the other list adapters, it keeps the caller's list, refills it in addDataList and shades
 * rows by position.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.DMTTransactionHistoryModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class DMTTransactionHistoryAdapter extends RecyclerView.Adapter<DMTTransactionHistoryAdapter.Holder> {

    private final Context context;
    /**
     * Held by reference, so the list that addDataList refills is also the caller's list.
     */
    private final ArrayList<DMTTransactionHistoryModel> list;

    public DMTTransactionHistoryAdapter(Context context, ArrayList<DMTTransactionHistoryModel> lists) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dmt_transaction_history, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        @SuppressLint({"NewApi", "LocalSuppress"}) final DMTTransactionHistoryModel model = list.get(position);
        holder.tvDateTime.setText(model.getCreated());
        holder.tvUTR.setText(model.getUtr());
        holder.tvID.setText(model.getId());
        holder.tvCustomerName.setText(model.getCustomerName());
        // The amount is prefixed with the rupee string resource and a space. For an amount of
        // "250", the row shows that string followed by " 250".
        holder.tvAmount.setText(context.getString(R.string.rupee) + " " + model.getAmount());


        // The mode is matched ignoring case, so "UPI" and "upi" both take this branch. Every other
        // mode, including an unknown one, takes the bank-account branch.
        if (model.getPaymentMode().equalsIgnoreCase("upi")) {
            // Each branch sets the visibility of all three rows, since a recycled row may last
            // have shown the other kind of record.
            holder.llMobileNo.setVisibility(View.GONE);
            holder.llAcNo.setVisibility(View.VISIBLE);
            holder.llIfscCode.setVisibility(View.GONE);
            // The account-number view is reused to show the VPA, with a label saying so. The
            // mobile and IFSC views keep their old text but stay hidden.
            holder.tvAccNumber.setText("UPI ID : " + model.getVpa());
        } else {
            holder.llMobileNo.setVisibility(View.VISIBLE);
            holder.llAcNo.setVisibility(View.VISIBLE);
            holder.llIfscCode.setVisibility(View.VISIBLE);
            holder.tvMobileNo.setText(model.getCustomerMobile());
            holder.tvAccNumber.setText("A/C no. : " + model.getAccNo());
            holder.tvIfsc.setText(model.getIfsc());
        }

        // Even positions are grey and odd positions white; for example, position 3 is white.
        if (position % 2 == 0) {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey2));
        } else {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addDataList(ArrayList<DMTTransactionHistoryModel> arrayList) {
        // Replaces the contents without replacing the list object, then redraws all rows.
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final TextView tvID;
        private final TextView tvUTR;
        private final TextView tvAmount;
        private final LinearLayout linParent;
        private final TextView tvDateTime;
        private final TextView tvMobileNo;
        private final TextView tvCustomerName;
        private final TextView tvIfsc;
        private final TextView tvAccNumber;
        private final LinearLayout llMobileNo;
        private final LinearLayout llAcNo;
        private final LinearLayout llIfscCode;

        /**
         * Looks up the twelve child views once per inflated row, so binds never search the layout.
         */
        Holder(View itemView) {
            super(itemView);
            tvID = itemView.findViewById(R.id.tvID);
            tvUTR = itemView.findViewById(R.id.tvUTR);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            linParent = itemView.findViewById(R.id.linParent);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvMobileNo = itemView.findViewById(R.id.tvMobileNo);
            tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            tvIfsc = itemView.findViewById(R.id.tvIfsc);
            tvAccNumber = itemView.findViewById(R.id.tvAccNumber);
            llMobileNo = itemView.findViewById(R.id.llMobileNo);
            llAcNo = itemView.findViewById(R.id.llAcNo);
            llIfscCode = itemView.findViewById(R.id.llIfscCode);
        }
    }


}
