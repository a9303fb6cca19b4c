/*
 * Binds a list of transaction history records to RecyclerView rows, one row per record. The
 * adapter keeps the list its caller passed in, and addDataList replaces that list's contents in
 * place and then asks the view to redraw every row. Each bind fills the date, transaction number,
 * order id and amount, picks a status label from the record's status code, and shades the row by
 * its position.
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
import com.shop.flashdeal.model.DMTHistoryModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class DMTHistoryAdapter extends RecyclerView.Adapter<DMTHistoryAdapter.Holder> {

    private final Context context;
    /**
     * This is the constructor's argument itself, not a copy, so when addDataList clears and
     * refills it, the caller's reference sees the same change.
     */
    private final ArrayList<DMTHistoryModel> list;

    public DMTHistoryAdapter(Context context, ArrayList<DMTHistoryModel> lists) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dmt_history, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        @SuppressLint({"NewApi", "LocalSuppress"}) final DMTHistoryModel model = list.get(position);
        holder.tvDateTime.setText(model.getCreated());
        holder.tvTxnID.setText(model.getSentAmountTxnNumber());
        holder.tvOrderID.setText(model.getOrderId());
        holder.tvAmount.setText(model.getAmount());

        // Hidden first on every bind because row views are recycled: without this, a row that last
        // showed a rejected record would keep its reason. Only status "2" shows it again.
        holder.tvRejectedReason.setVisibility(View.GONE);
        // Status codes are compared ignoring case: "0" shows pending, "1" accepted and "2"
        // rejected. Any other code sets neither the label text nor the status layout's visibility.
        if (model.getStatus().equalsIgnoreCase("0")) {
            holder.llStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(context.getString(R.string.txt_pendding));
        } else if (model.getStatus().equalsIgnoreCase("1")) {
            holder.llStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(context.getString(R.string.txt_accepted));
        } else if (model.getStatus().equalsIgnoreCase("2")) {
            holder.llStatus.setVisibility(View.VISIBLE);
            holder.tvRejectedReason.setVisibility(View.VISIBLE);
            holder.tvRejectedReason.setText(model.getRejectReason());
            holder.tvStatus.setText(context.getString(R.string.txt_rejected));
        }

        // Even positions are grey and odd ones white, so rows 0, 2 and 4 are grey and rows 1 and 3
        // white. Both branches set a colour, so a recycled view never keeps its previous shade.
        if (position % 2 == 0) {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey2));
        } else {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addDataList(ArrayList<DMTHistoryModel> arrayList) {
        // Clearing before adding leaves the list holding exactly the new records.
        // notifyDataSetChanged then rebinds every row, which is why each bind resets the
        // visibility and colour it depends on.
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView tvDateTime;
        private final TextView tvTxnID;
        private final TextView tvOrderID;
        private final TextView tvAmount;
        private final LinearLayout linParent;
        private final TextView tvStatus;
        private final LinearLayout llStatus;
        private final TextView tvRejectedReason;

        /**
         * Each child view is looked up once, when the row is inflated, so a bind only sets values.
         */
        Holder(View itemView) {
            super(itemView);
            tvRejectedReason = itemView.findViewById(R.id.tvRejectedReason);
            llStatus = itemView.findViewById(R.id.llStatus);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvOrderID = itemView.findViewById(R.id.tvOrderID);
            tvTxnID = itemView.findViewById(R.id.tvTxnID);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            linParent = itemView.findViewById(R.id.linParent);

        }
    }


}
