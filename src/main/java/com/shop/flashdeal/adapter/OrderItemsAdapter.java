/*
 * Shows an order's line items as price, quantity and product image, and opens the product detail
 * screen when an image is tapped. The list passed in is kept as it is. The click listener is set
 * once per holder and reads the item at the current adapter position at tap time, so it follows
 * the item the recycled holder shows.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.model.OrderItemModel;
import com.shop.flashdeal.utils.AppUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.Holder> {


    private ArrayList<OrderItemModel> list;
    private Context context;


    public OrderItemsAdapter(Context context, ArrayList<OrderItemModel> lists) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_items, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        OrderItemModel model = list.get(position);
        // Price shows as "<rupee symbol> <price>", and quantity as "x" followed by the count, so
        // quantity 3 displays "x3".
        holder.tvItemPrice.setText(context.getString(R.string.rupee) + " " + model.getOrderItemPrice());
        holder.tvItemQty.setText("x" + model.getOrderItemQty());
        // Picasso loads the image URL in the background and places it into the view; no
        // placeholder is set, so the view keeps whatever it showed until the image arrives.
        Picasso.get().load(model.getOrderItemImage()).into(holder.producyImage);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private final TextView tvItemPrice, tvItemQty;
        private final ImageView producyImage;


        Holder(View itemView) {
            super(itemView);

            tvItemPrice = itemView.findViewById(R.id.item_price);
            tvItemQty = itemView.findViewById(R.id.item_qty);
            producyImage = itemView.findViewById(R.id.product_img);
            producyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the product id under "ProductId" and an empty
                    // string under "ParentProduct".
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("ProductId", list.get(getAdapterPosition()).getOrderProductId());
                    intent.putExtra("ParentProduct", "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
