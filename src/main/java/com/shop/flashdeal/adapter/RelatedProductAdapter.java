/*
 * Shows related products as name, price and image tiles, and opens the product detail screen on
 * tap. getItemCount caps the row count from the mode, so only the first items of the list are ever
 * bound. Each bind parses the price and MRP strings as numbers and logs a tax-inclusive price. It
 * also replaces the row's click listener with one that sends the product id and parent product to
 * ProductDetailActivity.
 */
package com.shop.flashdeal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.utils.AppUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Related-product strip. The mode passed to the constructor caps how many rows appear.
 */
public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.Holder> {

    private final Context context;
    private final ArrayList<ProductDetailsModel> list;
    /**
     * Read only by getItemCount. The constructor always overwrites the 0 default.
     */
    private int mode = 0;
    /**
     * Checked against HomeActivity and ProductDetailActivity in updateQtyParent to reach the
     * matching setQtyValue.
     */
    private final Activity homeActivity;

    public RelatedProductAdapter(Context context, ArrayList<ProductDetailsModel> lists, Activity homeActivity, int mode) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.homeActivity = homeActivity;
        this.mode = mode;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_related_product_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final ProductDetailsModel model = list.get(position);
        holder.Name.setText(model.getProductName());
        // The price string is parsed before formatting, so a non-numeric price throws here during
        // binding.
        holder.Price.setText("₹ " + AppUtility.parsePrice(Double.parseDouble(model.getProductPrice())));

        Picasso.get().load(model.getProductImg()).placeholder(R.drawable.ic_default).into(holder.Image);

        // Float.parseFloat throws on a non-numeric or null value, so the MRP string must also be
        // numeric for a row to bind.
        float MRP = Float.parseFloat(model.getProductMrp());
        float price = Float.parseFloat(model.getProductPrice());
        MRP = Float.parseFloat(model.getProductMrp());
        price = Float.parseFloat(model.getProductPrice());

        // Price including 18% tax, only logged
        float basePrice, vat, finalAmt;
        basePrice = Float.parseFloat(model.getProductPrice());
        // For a base price of 250.0 the tax is 45.0 and the logged total is 295.0.
        vat = ((basePrice * 18) / 100);
        finalAmt = basePrice + vat;

        Log.d("Response", String.valueOf(finalAmt));

        // The listener is set on every bind, so a recycled row opens the product it currently
        // shows, captured through the final model.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("ProductId", model.getProductId());
                intent.putExtra("ParentProduct", model.getParentProduct());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Refreshes the quantity shown on whichever host screen the adapter was given. Any other
     * Activity type is ignored.
     */
    private void updateQtyParent() {
        if (homeActivity instanceof HomeActivity) {
            ((HomeActivity) homeActivity).setQtyValue();
        } else if (homeActivity instanceof ProductDetailActivity) {
            ((ProductDetailActivity) homeActivity).setQtyValue();
        }
    }

    @Override
    public int getItemCount() {

        // mode == 1 shows at most 4 items, mode == 2 at most 10, and any other value shows nothing.
        // With 7 items, mode = 1 gives 4 and mode = 2 gives 7.
        if (mode == 1) {
            return Math.min(4, list.size());
        } else if (mode == 2) {
            if (list.size() > 10) {
                return 10;
            } else {
                return list.size();
            }
        } else {
            return 0;
        }

    }

    /**
     * Static, so it cannot reach the adapter's list or context. Clicks are wired in
     * onBindViewHolder, where the model is at hand.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView Name;
        private final TextView Price;
        private final ImageView Image;

        Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            Name = itemView.findViewById(R.id.name);
            Price = itemView.findViewById(R.id.price);
            Image = itemView.findViewById(R.id.imageView4);
        }
    }

}
