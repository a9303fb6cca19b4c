/*
 * Shows payment modes as buttons in a RecyclerView, with at most one styled as selected. Tapping a
 * row stores its position in selectedPOS and redraws all rows, so the old and new choices swap
 * styles. The tapped model is then passed to the listener given at construction.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.DMTPaymentsDataModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class DMTPaymentsModeAdapter extends RecyclerView.Adapter<DMTPaymentsModeAdapter.Holder> {

    private final Context context;
    private final ArrayList<DMTPaymentsDataModel> list;
    private final OnDMTPaymentsModeClickListner listner;
    /**
     * Holds the position of the chosen row, or -1 when nothing is picked yet. Since no position
     * equals -1, every row starts unselected.
     */
    private int selectedPOS = -1;

    public DMTPaymentsModeAdapter(Context context, ArrayList<DMTPaymentsDataModel> lists, OnDMTPaymentsModeClickListner listner) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.listner = listner;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dmt_payments_mode, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        @SuppressLint({"NewApi", "LocalSuppress"}) final DMTPaymentsDataModel model = list.get(position);
        holder.tvModes.setText(model.getMode_name());

        // Both branches set the background and the text colour because views are recycled. The
        // selected row gets button_selected with colorPrimary text; every other row gets
        // button_unselected with gray2 text.
        if (selectedPOS == position) {
            holder.tvModes.setBackgroundResource(R.drawable.button_selected);
            holder.tvModes.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tvModes.setBackgroundResource(R.drawable.button_unselected);
            holder.tvModes.setTextColor(context.getResources().getColor(R.color.gray2));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This holder is not static because its click handler writes selectedPOS, reads the adapter's
     * list and calls notifyDataSetChanged on the adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        private final TextView tvModes;

        Holder(View itemView) {
            super(itemView);
            tvModes = itemView.findViewById(R.id.tvModes);
            tvModes.setOnClickListener(view -> {
                // The selection is saved before the redraw so that onBindViewHolder sees the new
                // position. The listener is called afterwards with the model at that same
                // position.
                selectedPOS = getLayoutPosition();
                notifyDataSetChanged();
                listner.onDMTPaymentsModeClick(list.get(getLayoutPosition()));
            });

        }
    }

    public interface OnDMTPaymentsModeClickListner {
        void onDMTPaymentsModeClick(DMTPaymentsDataModel model);
    }

}
