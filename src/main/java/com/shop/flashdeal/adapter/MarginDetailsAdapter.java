/*
 * Shows each operator's name and retailer commission as a percentage, in rows whose background
 * alternates between grey and white. The context is kept so colors can be resolved at bind time.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.model.MarginDetails;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class MarginDetailsAdapter extends RecyclerView.Adapter<MarginDetailsAdapter.Holder> {

    private final Context context;
    private final ArrayList<MarginDetails> list;

    public MarginDetailsAdapter(Context context, ArrayList<MarginDetails> lists) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the row XML's layout params
        // apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_margin_details_adapter, parent, false);
        return new Holder(itemView);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        MarginDetails details = list.get(position);
        holder.tvOperator.setText(details.getOperatorName());
        // %% prints a literal percent sign: a commission of "2.5" shows as "2.5 %", and null or
        // empty text shows "0 %".
        holder.tvOperatorMargin.setText(String.format("%s %%", TextUtils.isEmpty(details.getRetailerCommission()) ? "0" : details.getRetailerCommission()));
        // Alternating row background
        if (position % 2 == 0) {
            // Even positions are grey and odd ones white. Both branches set a color because a
            // recycled row may still carry the other one.
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey2));
        } else {
            holder.linParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final LinearLayout linParent;
        private final TextView tvOperator;
        private final TextView tvOperatorMargin;


        Holder(@NonNull final View itemView) {
            super(itemView);
            linParent = itemView.findViewById(R.id.linParent);
            tvOperator = itemView.findViewById(R.id.tvOperator);
            tvOperatorMargin = itemView.findViewById(R.id.tvOperatorMargin);

        }
    }
}
