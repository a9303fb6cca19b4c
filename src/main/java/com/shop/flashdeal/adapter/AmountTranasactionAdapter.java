/*
 * Displays wallet transactions as read-only rows. For each AmountTransactionModel, the date,
 * number, source, credit, debit and available balance are copied into six TextViews. There are no
 * click handlers and no network calls. The caller owns the list: it changes the contents and then
 * notifies the adapter.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.AmountTransactionModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class AmountTranasactionAdapter extends RecyclerView.Adapter<AmountTranasactionAdapter.Holder> {

    private final Context context;
    /**
     * Stored by reference, so getItemCount and binding reflect whatever the caller has put in the
     * list.
     */
    private final ArrayList<AmountTransactionModel> list;

    public AmountTranasactionAdapter(Context context, ArrayList<AmountTransactionModel> lists) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_amount_tranasaction_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Each field is bound on every call because recycled holders still show the previous row's
        // text.
        final AmountTransactionModel model = list.get(position);
        holder.TransactionDate.setText(model.getTransactionDate());
        holder.TransactionNo.setText(model.getTransactionNumber());
        holder.TransactionFrom.setText(model.getTransactionFrom());
        holder.TransactionCredit.setText(model.getTransactionCredit());
        holder.TransactionDebit.setText(model.getTransactionDebit());
        holder.TransactionAvailable.setText(model.getTransactionAvailable());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*Adapter Holder*/
    static class Holder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder, so binding does no findViewById.
         */
        private final TextView TransactionDate, TransactionNo, TransactionFrom, TransactionCredit, TransactionDebit, TransactionAvailable;

        Holder(View itemView) {
            super(itemView);
            TransactionDate = itemView.findViewById(R.id.transaction_date);
            TransactionNo = itemView.findViewById(R.id.transaction_no);
            // TransactionFrom is the view with id transaction_source.
            TransactionFrom = itemView.findViewById(R.id.transaction_source);
            TransactionCredit = itemView.findViewById(R.id.transaction_credit);
            TransactionDebit = itemView.findViewById(R.id.transaction_debit);
            TransactionAvailable = itemView.findViewById(R.id.transaction_available);
        }
    }
}
