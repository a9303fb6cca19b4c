/*
 * Shows a row of purchase-quantity options and highlights exactly one of them. The public
 * selectedPosition field, starting at 0, decides which row gets the primary filled background and
 * white text, while every other row gets a grey border and grey text. A tap on a Holder stores the
 * tapped position and reports it to the RecycleViewSelection callback. It then rebinds the whole
 * list, which clears the old highlight.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.RecycleViewSelection;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class QtyItemsAdapter extends RecyclerView.Adapter<QtyItemsAdapter.Holder> {

    private final Context context;
    private final ArrayList<ProductDetailsModel> list;
    public RecycleViewSelection recycleViewSelection;
    /**
     * Index of the highlighted row. It is not clamped, so a value outside the list leaves no row
     * highlighted.
     */
    public int selectedPosition = 0;

    public QtyItemsAdapter(Context context, ArrayList<ProductDetailsModel> lists, RecycleViewSelection recycleViewSelection) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.recycleViewSelection = recycleViewSelection;
        selectedPosition = 0;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_qty_select, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final ProductDetailsModel model = list.get(position);
        // Both branches set the background and the text colour, because a recycled holder would
        // otherwise keep the styling of the row it showed before.
        if (selectedPosition == position) {
            holder.tvItemQty.setBackground(context.getResources().getDrawable(R.drawable.app_rounded_corner_background_primary));
            holder.tvItemQty.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tvItemQty.setBackground(context.getResources().getDrawable(R.drawable.app_rounded_corner_border_background_grey));
            holder.tvItemQty.setTextColor(ContextCompat.getColor(context, R.color.quantum_grey600));
        }

        holder.tvItemQty.setText(model.getPurchaseQty());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView tvItemQty;

        Holder(View itemView) {
            super(itemView);
            tvItemQty = itemView.findViewById(R.id.item_qty);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three options and the third one tapped, selectedPosition becomes 2 and
                    // the callback receives 2. The full refresh then repaints row 0 grey and row 2
                    // filled.
                    selectedPosition = Holder.this.getLayoutPosition();
                    recycleViewSelection.selectPosition(getLayoutPosition());
                    notifyDataSetChanged();
                }
            });


        }
    }

}
