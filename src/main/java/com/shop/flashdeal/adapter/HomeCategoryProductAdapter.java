/*
 * Binds product cards for a home-screen category: name, rupee price, struck-out MRP and image.
 * Tapping a card opens ProductDetailActivity with the product id and parent product. getItemCount
 * caps the visible cards by mode. The homeActivity constructor argument is not kept in a field.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
 * Product cards for a home-screen category. mode chooses how many cards are shown.
 */
public class HomeCategoryProductAdapter extends RecyclerView.Adapter<HomeCategoryProductAdapter.Holder> {

    public final Context context;
    private final ArrayList<ProductDetailsModel> list;
    /**
     * Set once in the constructor and read only by getItemCount.
     */
    private int mode = 0;

    public HomeCategoryProductAdapter(Context context, ArrayList<ProductDetailsModel> list, HomeActivity homeActivity, int mode) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_category_product_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @SuppressLint("RecyclerView") final int position) {
        // Captured by the click listener, so a tap opens the product bound at that time.
        final ProductDetailsModel model = list.get(position);
        holder.Name.setText(model.getProductName());
        holder.Price.setText("\u20B9 " + model.getProductPrice());
        holder.Mrp.setText("MRP : \u20B9 " + model.getProductMrp());
        // ORs strike-through into the current flags, so the MRP is crossed out while its other
        // paint settings stay.
        holder.Mrp.setPaintFlags(holder.Mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Picasso.get().load(model.getProductImg()).placeholder(R.drawable.ic_default).into(holder.imageView4);

        // Prices arrive as strings and are parsed as floats: MRP 500 and price 400 give discount
        // 100.
        float mrp = Float.parseFloat(model.getProductMrp());
        float productPrice = Float.parseFloat(model.getProductPrice());
        float discount = Float.parseFloat(model.getProductMrp()) - Float.parseFloat(model.getProductPrice());

        // Price including 18% GST, only logged
        float itemGst = ((Float.parseFloat(model.getProductPrice()) * 18 / 100));
        float itemGstPrice = (Float.parseFloat(model.getProductPrice()) + itemGst);

        Log.d("Response", String.valueOf(itemGstPrice));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the favorites list, this passes the model's own parent product along with
                // the product id.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("ProductId", model.getProductId());
                intent.putExtra("ParentProduct", model.getParentProduct());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mode == 1 is a preview capped at 4 cards (10 products give 4). mode == 2 shows all of
        // them. Any other value shows nothing.
        if (this.mode == 1) {
            return Math.min(list.size(), 4);
        } else if (this.mode == 2) {
            return list.size();
        } else {
            return 0;
        }

    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder's own itemView field and holds the same view, since the
         * constructor assigns it the view passed to super.
         */
        public View itemView;
        public final TextView Name;
        public final TextView Price;
        public final TextView Mrp;
        private final ImageView imageView4;

        /**
         * Looks up the name, price, MRP and image views once per inflated card.
         */
        Holder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            Name = itemView.findViewById(R.id.name);
            Price = itemView.findViewById(R.id.price);
            Mrp = itemView.findViewById(R.id.tvMrp);
            imageView4 = itemView.findViewById(R.id.imageView4);
        }
    }
}
