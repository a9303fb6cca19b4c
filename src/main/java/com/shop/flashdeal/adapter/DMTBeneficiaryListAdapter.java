/*
 * Lists beneficiaries with alternating row backgrounds, showing either a UPI ID or bank account
 * details depending on the account type. Row taps and delete icon taps look up the model at the
 * tapped position and pass it to the listener; the delete callback also gets the position so the
 * caller can then call removeDataList. addDataList and removeDataList change the list object given
 * to the constructor, which the caller shares.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.DMTBeneficiaryModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class DMTBeneficiaryListAdapter extends RecyclerView.Adapter<DMTBeneficiaryListAdapter.Holder> {
  private final Context context;
  private final ArrayList<DMTBeneficiaryModel> list;
  private final OnDMTBeneficiaryClickListner listner;

  public DMTBeneficiaryListAdapter(Context context, ArrayList<DMTBeneficiaryModel> list, OnDMTBeneficiaryClickListner listner) {
    AppUtility.printAdapterLog(getClass().getSimpleName());
    this.context = context;
    this.list = list;
    this.listner = listner;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dmt_beneficiary_list, parent, false);
    return new Holder(view);
  }

  @Override
  public void onBindViewHolder(final Holder holder, final int position) {
    final DMTBeneficiaryModel model = list.get(position);
    holder.tvName.setText(model.getAccName());
    holder.tvDateTime.setText(model.getCreated());
    // UPI entries show the account row with the VPA and hide the pay-from and IFSC rows that a
    // recycled row may still show. Every other account type also fills and shows the bank,
    // pay-from and IFSC rows.
    if(model.getAccountType().equalsIgnoreCase("upi")){
        holder.llPayFrom.setVisibility(View.GONE);
        holder.llAcNo.setVisibility(View.VISIBLE);
        holder.llIfscCode.setVisibility(View.GONE);
        holder.tvAccNumber.setText("UPI ID : "+model.getVpa());
    }else {
        holder.llPayFrom.setVisibility(View.VISIBLE);
        holder.llAcNo.setVisibility(View.VISIBLE);
        holder.llIfscCode.setVisibility(View.VISIBLE);
        holder.tvBankName.setText(model.getBankName());
        holder.tvAccNumber.setText("A/C no. : " + model.getAccNo());
        holder.tvIfsc.setText(model.getIfsc());
    }

    // Even positions get grey and odd positions white. The color is set on every bind because
    // recycled rows keep the previous color.
    if (position % 2 == 0) {
      holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey2));
    } else {
      holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }
  }

  /**
   * The same list object is cleared and refilled, so any outside reference to it sees the new
   * contents too.
   */
  public void addDataList(ArrayList<DMTBeneficiaryModel> data) {
    list.clear();
    list.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * The position must be within the list or ArrayList.remove throws. The full refresh after
   * notifyItemRemoved rebinds the remaining rows, so the alternating colors follow their new
   * positions.
   */
  public void removeDataList(int position) {
    list.remove(position);
    notifyItemRemoved(position);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  /**
   * Declared as an inner class so the click listeners can read the adapter's list and listener.
   */
  class Holder extends RecyclerView.ViewHolder {
    private final ImageView ivDeleteThumb;
    private final TextView tvName;
    private final TextView tvAccNumber;
    private final TextView tvDateTime;
    private final LinearLayout linParent;
    private final TextView tvBankName;
    private final TextView tvIfsc;
    private final LinearLayout llPayFrom;
    private final LinearLayout llAcNo;
    private final LinearLayout llIfscCode;

    Holder(View itemView) {
      super(itemView);
      ivDeleteThumb = itemView.findViewById(R.id.ivDeleteThumb);
      linParent = itemView.findViewById(R.id.linParent);
      tvDateTime = itemView.findViewById(R.id.tvDateTime);
      tvBankName = itemView.findViewById(R.id.tvBankName);
      tvName = itemView.findViewById(R.id.tvName);
      tvIfsc = itemView.findViewById(R.id.tvIfsc);
      tvAccNumber = itemView.findViewById(R.id.tvAccNumber);
      llPayFrom = itemView.findViewById(R.id.llPayFrom);
      llAcNo = itemView.findViewById(R.id.llAcNo);
      llIfscCode = itemView.findViewById(R.id.llIfscCode);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getLayoutPosition gives the row's position at click time rather than at bind time, so
          // the lookup follows rows that have moved since the last bind.
          listner.onDMTBeneficiaryClick(list.get(getLayoutPosition()));
        }
      });

      ivDeleteThumb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listner.onDMTBeneficiaryDelete(list.get(getLayoutPosition()), getLayoutPosition());
        }
      });
    }


  }

  /**
   * Callback for row selection and delete taps; the adapter itself changes nothing on delete.
   */
  public interface OnDMTBeneficiaryClickListner {
    void onDMTBeneficiaryClick(DMTBeneficiaryModel dmtBeneficiaryModel);

    void onDMTBeneficiaryDelete(DMTBeneficiaryModel dmtBeneficiaryModel, int position);
  }
}
