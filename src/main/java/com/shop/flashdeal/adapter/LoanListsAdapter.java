/*
 * Lists loan records with order id, full name, status and mobile number, and shows a Pay Now
 * button unless the service charges are marked paid. Taps on a row or on Pay Now go to an
 * OnLoanItemClick registered through onLoanItemClick. Until one is registered, taps do nothing.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.LoanListModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class LoanListsAdapter extends RecyclerView.Adapter<LoanListsAdapter.Holder> {

    private final Context context;
    private final ArrayList<LoanListModel> list;
    private OnLoanItemClick onLoanItemClick;

    public LoanListsAdapter(Context context, ArrayList<LoanListModel> lists) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loan_list, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        LoanListModel model = list.get(position);
        // Concatenating with "" turns the value into text, and a null value shows as the word
        // null.
        holder.tvId.setText("" + model.getOrder_id());
        holder.tvName.setText(model.getFirst_name() + " " + model.getLast_name());
        holder.tvStatus.setText("" + model.getStatus());
        holder.tvMobileNumber.setText("" + model.getMobile_number());
        // Only the value "1" counts as paid and hides the button; any other value shows it. Both
        // branches set visibility because holders are recycled.
        if (model.getIs_service_charges_paid().equalsIgnoreCase("1")) {
            holder.tvPayNow.setVisibility(View.GONE);
        } else {
            holder.tvPayNow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final TextView tvStatus;
        private final TextView tvName;
        private final TextView tvId;
        private final Button tvPayNow;
        private final TextView tvMobileNumber;


        Holder(@NonNull final View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvName = itemView.findViewById(R.id.tvName);
            tvId = itemView.findViewById(R.id.tvId);
            tvPayNow = itemView.findViewById(R.id.tvPayNow);
            tvMobileNumber = itemView.findViewById(R.id.tvMobileNumber);
            // Listeners are attached once per holder and read getLayoutPosition when tapped, so
            // the model passed is the one the row currently shows.
            tvPayNow.setOnClickListener(view -> {
                if (onLoanItemClick != null) {
                    onLoanItemClick.onPayNowClick(list.get(getLayoutPosition()));
                }
            });

            itemView.setOnClickListener(view -> {
                if (onLoanItemClick != null) {
                    onLoanItemClick.onLoanItemClick(getLayoutPosition(), list.get(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Holders read this field at click time, so the listener can be set before or after rows are
     * bound.
     */
    public void onLoanItemClick(OnLoanItemClick onLoanItemClick) {
        this.onLoanItemClick = onLoanItemClick;
    }

    /**
     * A row tap gets both the position and the model, while Pay Now gets only the model.
     */
    public interface OnLoanItemClick {
        void onLoanItemClick(int position, LoanListModel model);

        void onPayNowClick(LoanListModel model);
    }
}
