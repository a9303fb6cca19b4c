/*
 * Shows a capped strip of products followed by one trailing cell that holds a "view more" button.
 * The mode given at construction sets the cap through getItemCount, and onBindViewHolder uses that
 * same count to find the trailing cell, so the two have to agree. Product cells open
 * ProductDetailActivity with the product id and parent product as extras. The trailing cell
 * reports its adapter position to the ViewMoreNewProductCallBack.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.listener.ViewMoreNewProductCallBack;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.Holder> {

    ViewMoreNewProductCallBack listener;
    private final Context context;
    private final ArrayList<ProductDetailsModel> list;
    private final Activity homeActivity;
    /**
     * Picks the cap in getItemCount: 1 allows three products, 2 allows ten, and any other value
     * makes the adapter show nothing.
     */
    private int mode;

    public HomeProductAdapter(Context context, ArrayList<ProductDetailsModel> lists, Activity homeActivity, int mode, ViewMoreNewProductCallBack listener) {
        this.context = context;
        list = lists;
        this.homeActivity = homeActivity;
        this.mode = mode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null root, the row XML's root layout attributes are not applied, and the layout
        // manager supplies the row's layout params.
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_product_adapter, null);
        return new Holder(itemView);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        // The last cell shows the "view more" button instead of a product
        if (position == getItemCount() - 1) {
            // Both visibilities are set in each branch because a holder can be recycled between
            // the trailing cell and a product cell. INVISIBLE rather than GONE keeps the space the
            // product block takes.
            holder.newProductMore.setVisibility(View.VISIBLE);
            holder.linProduct.setVisibility(View.INVISIBLE);

        } else {

            holder.newProductMore.setVisibility(View.GONE);
            holder.linProduct.setVisibility(View.VISIBLE);
            // Mode 1 reads at most positions 0 to 2, mode 2 at most positions 0 to 9.
            final ProductDetailsModel model = list.get(position);
            holder.Name.setText(model.getProductName());
            holder.Price.setText(model.getProductPrice());
            holder.Mrp.setText(model.getProductMrp());

            // OR-ing in the flag keeps the view's other paint flags and strikes through the MRP,
            // and setting it again on a recycled holder changes nothing.
            holder.Mrp.setPaintFlags(holder.Mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Picasso shows ic_default until the product image has loaded.
            Picasso.get().load(model.getProductImg()).placeholder(R.drawable.ic_default).into(holder.Image);

            // Float.parseFloat throws NumberFormatException when the MRP or price text is not a
            // number, so that product's bind fails.
            Float floatMrp = Float.parseFloat(model.getProductMrp());
            Float floatPrice = Float.parseFloat(model.getProductPrice());
            Float floatPerDiff = Float.parseFloat(model.getProductMrp());

            // Price including 18% GST
            float floatGst = 18;
            @SuppressLint("DefaultLocale") float basePrice = Float.parseFloat(model.getProductPrice());
            // Adds 18 percent to the price: a price of 200 gives 200 + 200 * 18 / 100 = 236. The
            // result is only written to the log.
            float gstPrice = basePrice + (basePrice * floatGst / 100);
            Log.d("Response", String.valueOf(gstPrice));


            // A new listener is attached on each bind so the click captures the model for the
            // position now shown.
            holder.linProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("ProductId", model.getProductId());
                    intent.putExtra("ParentProduct", model.getParentProduct());
                    context.startActivity(intent);
                }
            });
        }
    }

    private void updateQtyParent() {
        // Calls setQtyValue on whichever of the two host activity types was passed in, and leaves
        // any other activity alone.
        if (homeActivity instanceof HomeActivity) {
            ((HomeActivity) homeActivity).setQtyValue();
        } else if (homeActivity instanceof ProductDetailActivity) {
            ((ProductDetailActivity) homeActivity).setQtyValue();
        }
    }

    /**
     * Mode 1 gives up to 3 products plus the trailing cell: 5 products give 4, 2 give 3. Mode 2
     * gives up to 10 products plus the trailing cell: 25 products give 11, 3 give 4. Any other mode
     * gives 0.
     */
    @Override
    public int getItemCount() {
        if (mode == 1) {
            if (list.size() > 3)
                return 4;
            else
                return list.size() + 1;
        } else if (mode == 2) {
            if (list.size() > 10)
                return 11;
            else
                return list.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Non-static so the "view more" click can reach the adapter's listener field.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public final TextView Name, Price, Mrp;
        public final ImageView Image;
        public final LinearLayout newProductMore;
        public final LinearLayout linProduct;

        Holder(@NonNull final View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.name);
            Price = itemView.findViewById(R.id.price);
            Mrp = itemView.findViewById(R.id.tvMrp);
            Image = itemView.findViewById(R.id.imageView4);
            newProductMore = itemView.findViewById(R.id.new_product_more);
            linProduct = itemView.findViewById(R.id.lin_product);
            // Registered once per holder, and getAdapterPosition is read at click time, so a
            // recycled holder reports its current position.
            newProductMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectPosition(v,Holder.this.getAdapterPosition());
                }
            });
        }
    }
}
