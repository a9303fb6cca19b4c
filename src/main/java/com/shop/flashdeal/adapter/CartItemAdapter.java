/*
 * Shows the items of the local cart database with plus, minus and remove controls. Every change
 * first updates the CartItem and its database row keyed by item id and weight. It then calls
 * bottomCartFragment.setValue and homeActivity.setQtyValue so the cart totals and the home
 * quantity stay in step, and rebinds all rows. When a row reaches zero, it is deleted from the
 * database and from the list. A server delete for the product follows only when a customer id is
 * stored and no other weight of that product is left. Tapping a row opens ProductDetailActivity
 * for the item.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.fragments.BottomCartFragment;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.Holder> {

    /**
     * Shared with the caller, so list.remove below also shrinks the caller's list.
     */
    private List<CartItem> list;
    private Context context;
    private final BottomCartFragment bottomCartFragment;
    private final HomeActivity homeActivity;

    public CartItemAdapter(List<CartItem> list, Context context, BottomCartFragment bottomCartFragment, HomeActivity homeActivity) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.list = list;
        this.context = context;
        this.bottomCartFragment = bottomCartFragment;
        this.homeActivity = homeActivity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_item_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        final CartItem model = list.get(position);

        holder.Name.setText(model.getItemName());

        // The row shows the line total, not the unit price. For example, price "12.50" with
        // quantity "3" gives 37.50, shown as "37.50". Non-numeric strings throw
        // NumberFormatException here.
        float totalPrice = Float.parseFloat(model.getItemPrice()) * Integer.parseInt(model.getItemQty());
        holder.Price.setText(String.format("%.2f", totalPrice));
        // %.2f needs a numeric value, so getItemDiscount has to return a float or double type, not
        // a String.
        holder.Discount.setText(String.format("%.2f", model.getItemDiscount()));
        holder.Mrp.setText(model.getItemMrp());
        // OR keeps the existing paint flags and adds strike-through, so the MRP shows crossed out.
        holder.Mrp.setPaintFlags(holder.Mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.Qty.setText(model.getItemQty());
        // Hidden in every cart row.
        holder.delivery_status.setVisibility(View.GONE);

        // The placeholder shows until the image loads, and it stays if loading fails.
        Picasso.get().load(model.getItemImg()).placeholder(R.drawable.ic_default).into(holder.Image);

        holder.ivMinus.setOnClickListener(view -> {
            // The current quantity is read from the TextView, not from the model. At "1", this tap
            // takes the row to zero, so the item is removed rather than stored with quantity 0.
            if (holder.Qty.getText().toString().equals("1")) {
                holder.Qty.setText("0");
                model.setItemQty("0");

                FlashDealDatabase.getAppDatabase(context).cartItemDao().removeItem(model.getItemId(), model.getItemWeight());
                bottomCartFragment.setValue();
                homeActivity.setQtyValue();
                list.remove(position);
                // The server delete is sent only when a customer id is stored. Otherwise the
                // change stays in the local database only. It drops the product in every weight,
                // so it is not sent while another weight stays (setValue has sent what is left).
                if (!(SharedPreference.getString(context, "customer_id").equals(""))
                        && FlashDealDatabase.getAppDatabase(context).cartItemDao().findById(model.getItemId()).isEmpty()) {
                    callCartProductDeleteApi(model.getItemId());
                }
            } else {
                // For example, "3" becomes "2". The new value goes to the view, the model and the
                // database row for this id and weight.
                String qty = String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) - 1);
                holder.Qty.setText(qty);
                model.setItemQty(qty);

                // Keyed by id and weight, so other weights of the same product keep their own
                // quantities.
                FlashDealDatabase.getAppDatabase(context).cartItemDao().update(qty, model.getItemId(), model.getItemWeight());
                bottomCartFragment.setValue();
                homeActivity.setQtyValue();
            }
            // A full rebind is used because position values captured by the listeners are stale
            // after list.remove.
            notifyDataSetChanged();
        });

        holder.ivPlus.setOnClickListener(view -> {
            // Stock is checked only here, with a case-insensitive comparison against the
            // out-of-stock string. Minus and remove are always allowed, and plus has no upper
            // limit.
            if (model.getStock_status().equalsIgnoreCase(context.getString(R.string.txt_out_of_stock))) {
                Toast.makeText(context, context.getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, "2" becomes "3". It goes through the same view, model, database and
            // refresh steps as the minus path.
            String qty = String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) + 1);
            holder.Qty.setText(qty);
            model.setItemQty(qty);

            FlashDealDatabase.getAppDatabase(context).cartItemDao().update(qty, model.getItemId(), model.getItemWeight());
            bottomCartFragment.setValue();
            homeActivity.setQtyValue();
            notifyDataSetChanged();
        });

        // Drops the row whatever its quantity. The database and list steps match the minus path at
        // quantity 1.
        holder.Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.Qty.setText("0");
                model.setItemQty("0");
                FlashDealDatabase.getAppDatabase(context).cartItemDao().removeItem(model.getItemId(), model.getItemWeight());
                bottomCartFragment.setValue();
                homeActivity.setQtyValue();
                list.remove(position);

                // This is the same guard as in the minus path. The server call removes the product
                // by id only, so it waits until no weight of that product remains locally.
                if (!(SharedPreference.getString(context, "customer_id").equals(""))
                        && FlashDealDatabase.getAppDatabase(context).cartItemDao().findById(model.getItemId()).isEmpty()) {
                    callCartProductDeleteApi(model.getItemId());
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*Adapter Holder*/
    public class Holder extends RecyclerView.ViewHolder {

        private final TextView Name, Price, Mrp, Qty, Discount, delivery_status;
        ImageView Remove;
        private final ImageView Image, ivPlus, ivMinus;

        Holder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.name);
            Price = itemView.findViewById(R.id.price);
            Mrp = itemView.findViewById(R.id.tvMrp);
            Qty = itemView.findViewById(R.id.item_qty);
            Image = itemView.findViewById(R.id.imageView4);
            ivPlus = itemView.findViewById(R.id.plus_img);
            ivMinus = itemView.findViewById(R.id.minus_img);
            Remove = itemView.findViewById(R.id.txt_remove);
            Discount = itemView.findViewById(R.id.tvDiscount);
            delivery_status = itemView.findViewById(R.id.delivery_status);

            // Opens the product page for the row found at click time, with ParentProduct set to an
            // empty string.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("ProductId", list.get(getAdapterPosition()).getItemId());
                    intent.putExtra("ParentProduct", "");
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the progress dialog and posts the stored customer_id as user_id together with
     * product_id. No weight is sent, which is why callers check that no weight of the product is
     * left. Both listeners hide the dialog.
     */
    private void callCartProductDeleteApi(String itemId) {

        DialogUtil.ShowProgressDialog(context);

        Map<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreference.getString(context, "customer_id"));
        map.put("product_id", itemId);

        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DELETE_CART_PRODUCT, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("UrlUtils.DELETE_CART_PRODUCT => RESPONSE : " + response.toString());
                try {
                    // Hidden before parsing, so the dialog closes even if the JSON below throws.
                    DialogUtil.HideProgressDialog();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The data object is not used. getJSONObject still throws JSONException when
                    // it is missing, and then no toast appears.
                    jsonObject.getJSONObject("data");
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.DELETE_CART_PRODUCT => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DELETE_CART_PRODUCT => ERROR : " + error.getMessage());
            }
        });
        // The timeout is 500000 ms with one retry at the same timeout, since the multiplier is
        // 1.0. The reply is not cached.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
