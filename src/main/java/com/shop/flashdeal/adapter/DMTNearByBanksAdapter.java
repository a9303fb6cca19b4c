/*
 * Shows bank account records as RecyclerView rows, each with the bank name, account holder,
 * account number, account type, IFSC and a bank logo. The adapter holds the caller's list;
 * addDataList refills that list in place and then redraws all rows.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.DMTBankListDatumModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class DMTNearByBanksAdapter extends RecyclerView.Adapter<DMTNearByBanksAdapter.Holder> {

    private final Context context;
    /**
     * This is the same object the constructor received, so the caller's list and this one always
     * hold the same records.
     */
    private final ArrayList<DMTBankListDatumModel> list;

    public DMTNearByBanksAdapter(Context context, ArrayList<DMTBankListDatumModel> lists) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dmt_near_by_banks, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        @SuppressLint({"NewApi", "LocalSuppress"}) final DMTBankListDatumModel model = list.get(position);
        holder.spinnerTextView.setText(model.getBankName());
        holder.tvName.setText(model.getAccName());
        holder.tvAccountNo.setText(model.getAccNo());
        holder.tvAccountType.setText(model.getAccType());
        holder.tvIFSCode.setText(model.getIfsc());
        // Glide loads the logo from the record's value into the image view and shows ic_default
        // until it arrives. The request is tied to the view, so when a row is recycled this load
        // replaces the earlier one.
        Glide.with(context).load(model.getBankLogo()).placeholder(R.drawable.ic_default).into((holder.spinnerImages));


    }

    @SuppressLint("NotifyDataSetChanged")
    public void addDataList(ArrayList<DMTBankListDatumModel> arrayList) {
        // Clear followed by addAll swaps the contents but keeps the same list object.
        // notifyDataSetChanged rebinds every row because no narrower change is reported.
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvAccountNo;
        private final TextView tvIFSCode;
        private final TextView tvAccountType;
        private final ImageView spinnerImages;
        private final TextView spinnerTextView;

        /**
         * The child views are found once per inflated row and reused on every bind.
         */
        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAccountNo = itemView.findViewById(R.id.tvAccountNo);
            tvIFSCode = itemView.findViewById(R.id.tvIFSCode);
            tvAccountType = itemView.findViewById(R.id.tvAccountType);
            spinnerImages = itemView.findViewById(R.id.spinnerImages);
            spinnerTextView = itemView.findViewById(R.id.spinnerTextView);

        }
    }


}
