/*
 * Lists courier rate quotes, one row per Rate_, and hands the chosen quote back through
 * RateClickListener. Binding fills in the courier name, an estimated-delivery sentence, three
 * optional badges and the delivery charge. Each Holder wires its place-order button to report the
 * Rate_ at its current adapter position. The list is read but never modified here.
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
import com.shop.flashdeal.model.Rate_;
import com.shop.flashdeal.utils.AppUtility;

import java.util.List;

public class RateListAdapter extends RecyclerView.Adapter<RateListAdapter.Holder> {

    private final Context context;
    private final List<Rate_> list;
    /**
     * Receives the tapped quote. It is called from every row's place-order button without a null
     * check.
     */
    RateClickListener listener;

    public RateListAdapter(Context context, List<Rate_> lists, RateClickListener callBack) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        listener = callBack;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rate_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final Rate_ rate_ = list.get(position);

        holder.tvCourierName.setText(rate_.getCourier());
        // The delivery stamp string is inserted into the sentence unchanged.
        holder.tvDeliverBefore.setText(String.format("Delivered before %s", rate_.getEdd_stamp()));
        // Each badge is set to VISIBLE or GONE on every bind, so a recycled row never keeps a
        // badge from an earlier quote. GONE also collapses the space the badge took.
        holder.tvIsAir.setVisibility((rate_.getIs_air()) ? View.VISIBLE : View.GONE);
        holder.tvIsFastest.setVisibility((rate_.getIs_fastest()) ? View.VISIBLE : View.GONE);
        holder.tvIsCOD.setVisibility((rate_.getHas_cod()) ? View.VISIBLE : View.GONE);
        // Formats the charge to two decimals after the rupee sign, so 45.5 becomes "₹ 45.50".
        holder.tvDeliveryCharge.setText(String.format("₹ %.2f", rate_.getService_charges_for_delivery()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final TextView tvCourierName;
        private final TextView btnPlaceOrder;
        private final TextView tvDeliverBefore;
        private final TextView tvIsAir;
        private final TextView tvIsFastest;
        private final TextView tvIsCOD;
        private final TextView tvDeliveryCharge;

        Holder(View itemView) {
            super(itemView);
            tvCourierName = itemView.findViewById(R.id.tvCourierName);
            btnPlaceOrder = itemView.findViewById(R.id.btnPlaceOrder);
            tvDeliverBefore = itemView.findViewById(R.id.tvDeliverBefore);
            tvIsAir = itemView.findViewById(R.id.tvIsAir);
            tvIsFastest = itemView.findViewById(R.id.tvIsFastest);
            tvIsCOD = itemView.findViewById(R.id.tvIsCOD);
            tvDeliveryCharge = itemView.findViewById(R.id.tvDeliveryCharge);
            // getAdapterPosition is read at tap time rather than captured at creation, so the
            // quote passed on matches the row's current place in the list.
            btnPlaceOrder.setOnClickListener(view -> listener.selectRate(list.get(getAdapterPosition())));
        }
    }

    /**
     * Implemented by the screen that shows the quotes, so it can act on the chosen rate.
     */
    public interface RateClickListener {
        void selectRate(Rate_ rate);
    }
}
