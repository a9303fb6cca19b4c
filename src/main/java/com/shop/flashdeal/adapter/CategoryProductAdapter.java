/*
 * Shows one row per product with name, price, struck-through MRP, image, discount percentage,
 * delivery label and favorite state. Taps on Add, plus and minus write quantities to the local
 * cart table. Taps on the heart insert into or remove from the local favorite table. The cart
 * handlers also change the item quantity on the row's own ProductDetailsModel, so the next rebind
 * shows the Add button or the quantity stepper to match. After these writes the HomeActivity
 * passed in is asked to refresh its cart or favorite count. The mode given at construction decides
 * how many rows getItemCount reports.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.database.dao_entities.FavoriteItem;
import com.shop.flashdeal.model.PinCodeSetSuccess;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryProductAdapter extends RecyclerView.Adapter<CategoryProductAdapter.Holder> {
    private final Context context;
    private final HomeActivity homeActivity;
    private final ArrayList<ProductDetailsModel> list;
    /**
     * Mode 1 shows at most four rows, mode 2 shows the whole list, and any other value shows none;
     * see getItemCount.
     */
    private int mode = 0;

    public CategoryProductAdapter(Context context, ArrayList<ProductDetailsModel> list, HomeActivity homeActivity, int mode) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.homeActivity = homeActivity;
        this.mode = mode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_product_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The listeners below capture this model and change its item quantity, so the list entry
        // itself holds the cart state between binds.
        final ProductDetailsModel model = list.get(position);
        holder.Name.setText(model.getProductName());
        holder.Price.setText(model.getProductPrice());
        holder.Mrp.setText(model.getProductMrp());
        // OR-ing keeps the view's existing paint flags and adds the strike-through. It is set
        // again on every bind, so recycled rows stay struck through.
        holder.Mrp.setPaintFlags(holder.Mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Picasso.get().load(model.getProductImg())
                .placeholder(R.drawable.ic_default)
                .into(holder.imageView4);
        // The favorite table is read for each row on every bind. A null result means the product
        // is not a favorite and gets the grey tint; any stored row gets the primary color.
        if (FlashDealDatabase.getAppDatabase(context).favoriteItemDao().getItemById(model.getProductId()) == null) {
            holder.favorite.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.favorite.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // TextUtils.isEmpty is true for both null and "", so the delivery label shows whenever no
        // shipping price is set.
        if (TextUtils.isEmpty(model.getProductShippingPrice())) {
            holder.delivery_status.setVisibility(View.VISIBLE);
        } else {
            holder.delivery_status.setVisibility(View.GONE);
        }
        // Both prices must parse as numbers or Float.parseFloat throws. Example: MRP "200" and
        // price "150" give a saving of 50 and 50 * 100 / 200 = 25, shown as "25.00%" followed by
        // "off" on the next line.
        float saving = Float.parseFloat(model.getProductMrp()) - Float.parseFloat(model.getProductPrice());
        float discountPercentage = saving * 100 / Float.parseFloat(model.getProductMrp());
        holder.Discount.setText(String.format("%.2f", discountPercentage) + "%\noff");

        // price including 18% GST
        float price = Float.parseFloat(model.getProductPrice());
        // Example: price 150 gives gst 27 and gstPrice 177. These are worked out at bind time and
        // captured by the Add listener, which stores them on a new cart row.
        float gst = (price * 18) / 100;
        float gstPrice = price + gst;
        Log.d("Response", String.valueOf(gstPrice));
        // A quantity of "0" means the product is not in the cart, so the Add button shows and the
        // stepper and its heading are hidden. Any other value shows the stepper instead.
        if (model.getItemQty().equals("0")) {
            holder.Add.setVisibility(View.VISIBLE);
            holder.lLayout.setVisibility(View.GONE);
            holder.tvQuantityHeading.setVisibility(View.GONE);
        } else {
            holder.Add.setVisibility(View.GONE);
            holder.lLayout.setVisibility(View.VISIBLE);
            holder.tvQuantityHeading.setVisibility(View.VISIBLE);
        }
        // The stock status is compared with the localized out-of-stock string, ignoring case. On a
        // match the Add button shows that same text.
        if (model.getStockStatus().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock)))
            holder.Add.setText(R.string.txt_out_of_stock);
        else
            holder.Add.setText(R.string.txt_add_to_cart);
        holder.Qty.setText(model.getItemQty());


        // The Add tap only changes the cart once a pin code is saved; without one it opens the pin
        // dialog and leaves the cart unchanged.
        holder.Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SharedPreference.getString(context, "pin_code").equals("")) {

                    // Out-of-stock products stop here with a toast, before any quantity or cart
                    // change.
                    if (model.getStockStatus().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock))) {
                        Toast.makeText(context, context.getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The displayed quantity must be an integer text. Going from "0" it becomes
                    // "1", and both the view and the model get the new value.
                    String qty = String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) + 1);
                    holder.Qty.setText(qty);
                    model.setItemQty(qty);
                    // No cart row for this product id and purchase quantity pair, so a new
                    // CartItem is built from the model, including the GST figures from bind time,
                    // and inserted.
                    if (FlashDealDatabase.getAppDatabase(context).cartItemDao().findByIdWeight(model.getProductId(), model.getPurchaseQty()).size() == 0) {
                        CartItem cartItem = new CartItem();
                        cartItem.setItemId(model.getProductId());
                        cartItem.setItemImg(model.getProductImg());
                        cartItem.setStock_status(model.getStockStatus());
                        cartItem.setItemName(model.getProductName());
                        cartItem.setItemPrice(model.getProductPrice());
                        cartItem.setItemGst(String.valueOf(gst));
                        cartItem.setItemGstPrice(String.valueOf(gstPrice));
                        cartItem.setItemMrp(model.getProductMrp());
                        cartItem.setItemWeight(model.getPurchaseQty());
                        cartItem.setItemQty(model.getItemQty());

                        FlashDealDatabase.getAppDatabase(context).cartItemDao().insertAll(cartItem);
                        homeActivity.setQtyValue();
                    } else {
                        // A row for the pair exists. The id is parsed as an integer to look up a
                        // cart row, and if that row's id matches, the quantity for this id and
                        // purchase quantity is updated. Otherwise a fresh row is inserted.
                        if (FlashDealDatabase.getAppDatabase(context).cartItemDao().getItemById(Integer.parseInt(model.getProductId())).getItemId().equals(model.getProductId())) {
                            FlashDealDatabase.getAppDatabase(context).cartItemDao().update(model.getItemQty(), model.getProductId(), model.getPurchaseQty());
                            homeActivity.setQtyValue();
                        } else {
                            CartItem cartItem = new CartItem();
                            cartItem.setItemId(model.getProductId());
                            cartItem.setItemImg(model.getProductImg());
                            cartItem.setStock_status(model.getStockStatus());
                            cartItem.setItemName(model.getProductName());
                            cartItem.setItemPrice(model.getProductPrice());
                            cartItem.setItemGst(String.valueOf(gst));
                            cartItem.setItemGstPrice(String.valueOf(gstPrice));
                            cartItem.setItemMrp(model.getProductMrp());
                            cartItem.setItemWeight(model.getPurchaseQty());
                            cartItem.setItemQty(model.getItemQty());

                            FlashDealDatabase.getAppDatabase(context).cartItemDao().insertAll(cartItem);
                            homeActivity.setQtyValue();
                        }
                    }
                    // Rebinding every row makes this row read the new model quantity and swap the
                    // Add button for the stepper.
                    notifyDataSetChanged();
                } else {
                    AppUtility.showPinCodeDialog(context, new PinCodeSetSuccess() {
                        @Override
                        public void pinSetSuccess() {
                            // Once the pin is set, only the HomeActivity pin layout is refreshed;
                            // the product is not added until Add is tapped again.
                            if (context != null && context instanceof HomeActivity) {
                                ((HomeActivity) context).updatePinLayout();
                            }
                        }
                    });
                }
            }
        });
        // Plus adds one to an item that is already in the cart and updates its existing row. It
        // does not rebind, because the stepper is already showing while the quantity is above
        // zero.
        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getStockStatus().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock))) {
                    Toast.makeText(context, context.getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                    return;
                }
                String qty = String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) + 1);
                holder.Qty.setText(qty);
                model.setItemQty(qty);
                FlashDealDatabase.getAppDatabase(context).cartItemDao().update(qty, model.getProductId(), model.getPurchaseQty());
                homeActivity.setQtyValue();
            }
        });

        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A quantity of "1" or "0" drops to "0" and removes the cart row for this id and
                // purchase quantity. Any higher value, for example "3", drops by one to "2" and
                // updates the row.
                if (holder.Qty.getText().toString().equals("1") || holder.Qty.getText().toString().trim().equals("0")) {
                    holder.Qty.setText("0");
                    model.setItemQty("0");
                    FlashDealDatabase.getAppDatabase(context).cartItemDao().removeItem(model.getProductId(), model.getPurchaseQty());
                    homeActivity.setQtyValue();
                } else {
                    String qty = String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) - 1);
                    holder.Qty.setText(qty);
                    model.setItemQty(qty);
                    FlashDealDatabase.getAppDatabase(context).cartItemDao().update(qty, model.getProductId(), model.getPurchaseQty());
                    homeActivity.setQtyValue();
                }
                // Rebinding shows the Add button again once the quantity has reached "0".
                notifyDataSetChanged();
            }
        });
        // Opens the product detail screen with the product id and parent product as extras.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("ProductId", model.getProductId());
                intent.putExtra("ParentProduct", model.getParentProduct());
                context.startActivity(intent);
            }
        });

        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite state is read again at tap time, so the toggle follows the table
                // rather than the tint shown. A missing row gets a full copy of the model's
                // fields; an existing row is removed by product id. The tint is then updated
                // directly, without a rebind.
                if (FlashDealDatabase.getAppDatabase(context).favoriteItemDao().getItemById(model.getProductId()) == null) {
                    FavoriteItem favoriteItem = new FavoriteItem();
                    favoriteItem.setProductId(model.getProductId());
                    favoriteItem.setPurchaseQty(model.getPurchaseQty());
                    favoriteItem.setDiscountedProducts(model.getDiscountedProducts());
                    favoriteItem.setFeaturedStatus(model.getFeaturedStatus());
                    favoriteItem.setProductCode(model.getProductCode());
                    favoriteItem.setProductDesc(model.getProductDesc());
                    favoriteItem.setProductImg(model.getProductImg());
                    favoriteItem.setProductMrp(model.getProductMrp());
                    favoriteItem.setProductName(model.getProductName());
                    favoriteItem.setProductPrice(model.getProductPrice());
                    favoriteItem.setProductQty(model.getProductQty());
                    favoriteItem.setProductShippingPrice(model.getProductShippingPrice());
                    favoriteItem.setProductStatus(model.getProductStatus());
                    favoriteItem.setProductUrl(model.getProductUrl());
                    favoriteItem.setSmallDescription(model.getSmallDescription());
                    favoriteItem.setItemQty(model.getItemQty());
                    favoriteItem.setStockStatus(model.getStockStatus());
                    FlashDealDatabase.getAppDatabase(context).favoriteItemDao().insertAll(favoriteItem);
                    holder.favorite.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    FlashDealDatabase.getAppDatabase(context).favoriteItemDao().removeItem(model.getProductId());
                    holder.favorite.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), android.graphics.PorterDuff.Mode.SRC_IN);
                }
                // The favorite count is refreshed after both insert and removal.
                homeActivity.setFavoriteCount();
                Log.e("PANTAG", "dfjskl");
            }
        });


    }

    @Override
    public int getItemCount() {
        // Example: with 10 products mode 1 reports 4 rows, and with 3 products it reports 3.
        if(mode ==1){
            return Math.min(list.size(), 4);
        }else if(mode == 2){
            return list.size();
        }else{
            return 0;
        }
    }

    /**
     * Looks up each row view once when the row is inflated, so binds only set values.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final TextView Name;
        private final TextView Price;
        private final TextView Mrp;
        private final TextView Qty;
        private final ImageView imageView4;
        private final ImageView ivPlus;
        private final ImageView ivMinus;
        private final Button Add;
        private final LinearLayout lLayout;
        private final TextView Discount;
        private final TextView tvQuantityHeading;
        private final CardView card_view;
        private final TextView delivery_status;
        private final ImageView favorite;

        Holder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.name);
            Price = itemView.findViewById(R.id.price);
            Mrp = itemView.findViewById(R.id.tvMrp);
            Qty = itemView.findViewById(R.id.item_qty);
            imageView4 = itemView.findViewById(R.id.imageView4);
            ivPlus = itemView.findViewById(R.id.plus_img);
            ivMinus = itemView.findViewById(R.id.minus_img);
            Add = itemView.findViewById(R.id.add);
            lLayout = itemView.findViewById(R.id.lLayout);
            Discount = itemView.findViewById(R.id.tvDiscount);
            tvQuantityHeading = itemView.findViewById(R.id.tvQuantityHeading);
            card_view = itemView.findViewById(R.id.card_view);
            delivery_status = itemView.findViewById(R.id.delivery_status);
            favorite = itemView.findViewById(R.id.favorite);
        }
    }

    /**
     * Rebinding re-queries the favorite table for every row, so heart tints pick up favorites
     * changed on other screens.
     */
    public void refreshForFavorite(){
        notifyDataSetChanged();
    }
}
