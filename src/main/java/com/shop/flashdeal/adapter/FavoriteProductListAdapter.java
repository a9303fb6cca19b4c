/*
 * Shows the user's favorite products as cards and lets each card change the matching cart entry.
 * onBindViewHolder fills a card from a FavoriteItem in the shared list, then wires buttons that
 * write through the cart DAO of FlashDealDatabase, keyed by product id plus purchase quantity.
 * After each cart change the buttons call homeActivity.setQtyValue(). Removing a favorite deletes
 * it from the favorite DAO and shrinks the shared list. It then calls setFavoriteCount() and, once
 * the list is empty, asks the fragment to show its empty message. Quantities are held as strings
 * in the model and the Qty view and are parsed to int on each click.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.database.dao_entities.FavoriteItem;
import com.shop.flashdeal.fragments.FavoriteProductListFragment;
import com.shop.flashdeal.utils.AppUtility;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavoriteProductListAdapter extends RecyclerView.Adapter<FavoriteProductListAdapter.Holder> {

    private final Context context;
    /**
     * Told about changes: setQtyValue() after each cart write and setFavoriteCount() after a
     * favorite is removed.
     */
    private final HomeActivity homeActivity;
    /**
     * Used only to show the empty message after the last favorite is removed.
     */
    private final FavoriteProductListFragment favoriteProductListFragment;
    /**
     * The same list object the caller passed in, so the remove handler's list.remove also shrinks
     * the caller's list.
     */
    private List<FavoriteItem> list;


    public FavoriteProductListAdapter(Context context, List<FavoriteItem> list, HomeActivity homeActivity, FavoriteProductListFragment favoriteProductListFragment) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.homeActivity = homeActivity;
        this.favoriteProductListFragment = favoriteProductListFragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite_product_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @SuppressLint("RecyclerView") final int position) {
        // Captured by every click listener below; they write the new quantity into it, so a later
        // rebind shows the updated count and picks the matching button state.
        final FavoriteItem model = list.get(position);
        holder.Name.setText(model.getProductName());
        holder.Price.setText(model.getProductPrice());
        holder.Mrp.setText(model.getProductMrp());
        // The strike-through flag is OR'd into the existing paint flags, so the MRP is crossed out
        // without losing its other flags.
        holder.Mrp.setPaintFlags(holder.Mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Picasso.get().load(model.getProductImg()).placeholder(R.drawable.ic_default).into(holder.imageView4);
        // TextUtils.isEmpty treats null and "" alike, so the delivery label shows whenever no
        // shipping price is set.
        holder.delivery_status.setVisibility(TextUtils.isEmpty(model.getProductShippingPrice()) ? View.VISIBLE : View.GONE);
        // Discount is the percent off MRP: MRP 200 and price 150 give (200 - 150) * 100 / 200 =
        // 25, shown as "25.00%" above "off".
        float discountPercentage = (Float.parseFloat(model.getProductMrp()) - Float.parseFloat(model.getProductPrice())) * 100 / Float.parseFloat(model.getProductMrp());
        holder.Discount.setText(String.format("%.2f", discountPercentage) + "%" + "\n" + "off");

        // Tax is 18% of the price: price 150 gives itemGst 27.0 and itemGstPrice 177.0. Both are
        // stored on any cart row the Add button creates.
        float itemGst = ((Float.parseFloat(model.getProductPrice()) * 18 / 100));
        float itemGstPrice = (Float.parseFloat(model.getProductPrice()) + itemGst);
        Log.d("Response", String.valueOf(itemGstPrice));
        // A quantity of "0" means not in the cart, so only the Add button shows. Any other value
        // swaps in the plus/minus stepper and its heading.
        if (model.getItemQty().equals("0")) {
            holder.Add.setVisibility(View.VISIBLE);
            holder.lLayout.setVisibility(View.GONE);
            holder.tvQuantityHeading.setVisibility(View.GONE);
        } else {
            holder.Add.setVisibility(View.GONE);
            holder.lLayout.setVisibility(View.VISIBLE);
            holder.tvQuantityHeading.setVisibility(View.VISIBLE);
        }
        // Stock status is compared case-insensitively with the out-of-stock string resource. The
        // click handlers repeat this check, so the label and the behaviour agree.
        if (model.getStockStatus().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock))) {
            holder.Add.setText(R.string.txt_out_of_stock);
        } else {
            holder.Add.setText(R.string.txt_add_to_cart);
        }
        holder.Qty.setText(model.getItemQty());

        holder.Add.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (model.getStockStatus().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock))) {
                    Toast.makeText(context, context.getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                } else {
                    // Counts up from the text shown, e.g. "0" becomes 1, and copies that into the
                    // model before the database work, so the cart row gets the new quantity.
                    int qty = Integer.parseInt(holder.Qty.getText().toString()) + 1;
                    holder.Qty.setText(String.valueOf(qty));
                    model.setItemQty(String.valueOf(qty));
                    // Insert into cart
                    if (FlashDealDatabase.getAppDatabase(context).cartItemDao().findByIdWeight(model.getProductId(), model.getPurchaseQty()).size() == 0) {
                        // No cart row exists yet for this product id and purchase quantity, so a
                        // new row is built from the favorite's fields and the quantity just set.
                        CartItem item = new CartItem();
                        item.setItemId(model.getProductId());
                        item.setItemImg(model.getProductImg());
                        item.setStock_status(model.getStockStatus());
                        item.setItemName(model.getProductName());
                        item.setItemPrice(model.getProductPrice());
                        item.setItemGst(String.valueOf(itemGst));
                        item.setItemGstPrice(String.valueOf(itemGstPrice));
                        item.setItemMrp(model.getProductMrp());
                        item.setItemWeight(model.getPurchaseQty());
                        item.setItemQty(model.getItemQty());
                        FlashDealDatabase.getAppDatabase(context).cartItemDao().insertAll(item);
                        homeActivity.setQtyValue();
                    } else {
                        // A row with this id and purchase quantity exists. If the row found by
                        // numeric id has the same product id, only its quantity is updated;
                        // otherwise a separate row is inserted.
                        if (FlashDealDatabase.getAppDatabase(context).cartItemDao().getItemById(Integer.parseInt(model.getProductId())).getItemId().equals(model.getProductId())) {
                            FlashDealDatabase.getAppDatabase(context).cartItemDao().update(model.getItemQty(), model.getProductId(), model.getPurchaseQty());
                            homeActivity.setQtyValue();
                        } else {
                            CartItem item = new CartItem();
                            item.setItemId(model.getProductId());
                            item.setItemImg(model.getProductImg());
                            item.setStock_status(model.getStockStatus());
                            item.setItemName(model.getProductName());
                            item.setItemPrice(model.getProductPrice());
                            item.setItemGst(String.valueOf(itemGst));
                            item.setItemGstPrice(String.valueOf(itemGstPrice));
                            item.setItemMrp(model.getProductMrp());
                            item.setItemWeight(model.getPurchaseQty());
                            item.setItemQty(model.getItemQty());
                            FlashDealDatabase.getAppDatabase(context).cartItemDao().insertAll(item);
                            homeActivity.setQtyValue();
                        }
                    }
                    // Rebinds all rows, so this card swaps the Add button for the stepper now that
                    // its quantity is no longer "0".
                    notifyDataSetChanged();
                }
            }
        });

        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getStockStatus().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock))) {
                    Toast.makeText(context, context.getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                } else {
                    // The stepper is visible only when quantity isn't "0", so this path updates
                    // the existing cart row. No rebind is needed because visibility doesn't change
                    // when counting up.
                    int qty = Integer.parseInt(holder.Qty.getText().toString()) + 1;
                    holder.Qty.setText(String.valueOf(qty));
                    model.setItemQty(String.valueOf(qty));
                    // Update into cart
                    FlashDealDatabase.getAppDatabase(context).cartItemDao().update(String.valueOf(qty), model.getProductId(), model.getPurchaseQty());
                    homeActivity.setQtyValue();
                }
            }
        });
        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // At "1" or "0" the count goes to zero and the cart row for this id and purchase
                // quantity is deleted. Higher counts just drop by one, e.g. 3 becomes 2 with an
                // update.
                if (holder.Qty.getText().toString().equals("1") || holder.Qty.getText().toString().trim().equals("0")) {
                    holder.Qty.setText("0");
                    model.setItemQty("0");
                    FlashDealDatabase.getAppDatabase(context).cartItemDao().removeItem(model.getProductId(), model.getPurchaseQty());
                    homeActivity.setQtyValue();
                } else {
                    int qty = Integer.parseInt(holder.Qty.getText().toString()) - 1;
                    holder.Qty.setText(String.valueOf(qty));
                    model.setItemQty(String.valueOf(qty));
                    FlashDealDatabase.getAppDatabase(context).cartItemDao().update(String.valueOf(qty), model.getProductId(), model.getPurchaseQty());
                    homeActivity.setQtyValue();
                }
                // Rebinds so a card that reached zero shows the Add button again.
                notifyDataSetChanged();
            }
        });

        // Click to product card
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen by product id with an empty ParentProduct extra, whereas
                // the home category cards pass the model's parent product.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("ProductId", model.getProductId());
                intent.putExtra("ParentProduct", "");
                context.startActivity(intent);
            }
        });

        // Remove item from favorite list
        holder.favoriteRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the favorite by product id only, then greys the heart icon right away
                // before the list is rebound.
                FlashDealDatabase.getAppDatabase(context).favoriteItemDao().removeItem(model.getProductId());
                holder.favoriteRemove.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.SRC_IN);
                homeActivity.setFavoriteCount();
                // Drops the item from the shared list and rebinds everything; when nothing is
                // left, the fragment switches to its empty message.
                list.remove(position);
                notifyDataSetChanged();
                if (list.size() == 0) {
                    favoriteProductListFragment.displayEmptyMsg();
                }
                Log.e("PANTAG", "dfjskl");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so removals made in the remove handler shrink the visible
        // count.
        return list.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners.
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
        private final ImageView favoriteRemove;

        Holder(@NonNull View itemView) {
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
            favoriteRemove = itemView.findViewById(R.id.favoriteRemove);
        }
    }
}
