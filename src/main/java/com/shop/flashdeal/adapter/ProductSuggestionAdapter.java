/*
 * Lists product suggestions by name. When one is tapped, it toggles the soft keyboard and reports
 * the tapped view, position and model to the ProductSugestedCallBack. The list is kept as passed
 * in, and each bind reads it directly.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.listener.ProductSugestedCallBack;
import com.shop.flashdeal.model.ProductSuggestionModel;
import com.shop.flashdeal.utils.AppUtility;

import java.util.ArrayList;

public class ProductSuggestionAdapter extends RecyclerView.Adapter<ProductSuggestionAdapter.Holder> {


    private final ArrayList<ProductSuggestionModel> list;
    private final Context context;
    /**
     * Receives every suggestion tap, so it must be non-null before any row is tapped.
     */
    ProductSugestedCallBack listner;
    private final HomeActivity homeActivity;

    public ProductSuggestionAdapter(Context context, ArrayList<ProductSuggestionModel> lists, HomeActivity homeActivity, ProductSugestedCallBack listner) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.homeActivity = homeActivity;
        this.listner = listner;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_suggestion_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ProductSuggestionModel model = list.get(position);
        holder.Name.setText(model.getName());
        // The listener is set again on each bind and captures this bind's position and model; the
        // position is the value at bind time, not looked up when tapped.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state: it hides the keyboard if it is shown
                // and shows it if it is hidden.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                listner.selectPosition(v, position, model);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that only finds the views; the CardView held in relativeLayout is the tap
     * target.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final TextView Name;
        private final CardView relativeLayout;


        Holder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.textView31);
            relativeLayout = itemView.findViewById(R.id.relative_layout);
        }
    }
}
