/*
 * Lists saved bank beneficiaries, showing the created time, bank name, landlord name, phone,
 * account number and IFSC for each, with alternating row colours. When the adapter is built with
 * value "pay_rent", tapping a row passes that row's BeneficiaryModel to the RentTypeClickCallBack.
 * With any other value, taps do nothing. The click listener is set once per holder and reads the
 * row through getAdapterPosition at click time, so it follows rows as they are recycled.
 */
package com.shop.flashdeal.adapter;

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
import com.shop.flashdeal.listener.RentTypeClickCallBack;
import com.shop.flashdeal.model.BeneficiaryModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class BeneficiaryListAdapter extends RecyclerView.Adapter<BeneficiaryListAdapter.Holder> {

    private final Context context;
    private final ArrayList<BeneficiaryModel> list;
    /**
     * Called only from row clicks, and only when value is "pay_rent".
     */
    private RentTypeClickCallBack rentTypeClickCallBack;
    /**
     * Selects the click behaviour. It is compared with value.equals, so a null value throws on the
     * first tap.
     */
    private String value;

    public BeneficiaryListAdapter(Context context, ArrayList<BeneficiaryModel> lists, RentTypeClickCallBack rentTypeClickCallBack, String value) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.rentTypeClickCallBack = rentTypeClickCallBack;
        this.value = value;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_beneficiary_list_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final BeneficiaryModel model = list.get(position);

        holder.tvDateTime.setText(model.getCreated());
        holder.tvBankName.setText(model.getBank_name());
        holder.tvName.setText(model.getLandlord_name());
        // The phone is shown behind the literal prefix "Ph : ".
        holder.tvPhone.setText("Ph : " + model.getLandlord_mobile());
        holder.tvAccNumber.setText(model.getAcc_number());
        holder.tvIfsc.setText(model.getIfsc());

        // Rows 0, 2, 4 get colorGrey2 and the odd rows get white. Both branches set a colour
        // because a recycled view keeps its last background.
        if (position % 2 == 0) {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey2));
        } else {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*Adapter Holder*/
    class Holder extends RecyclerView.ViewHolder {
        private final TextView tvDateTime, tvBankName, tvName, tvPhone, tvAccNumber, tvIfsc;
        private final LinearLayout linParent;

        Holder(View itemView) {
            super(itemView);
            linParent = itemView.findViewById(R.id.linParent);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvIfsc = itemView.findViewById(R.id.tvIfsc);
            tvAccNumber = itemView.findViewById(R.id.tvAccNumber);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (value.equals("pay_rent")) {
                        // The row is resolved when the tap happens, not when the holder is built.
                        rentTypeClickCallBack.selectPlan(list.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
