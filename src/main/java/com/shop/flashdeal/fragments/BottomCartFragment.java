/*
 * Shows the cart stored in the local FlashDeal database, totals its price and savings, keeps the
 * server's copy of the cart in step, and checks stock before checkout. onCreateView and
 * refreshListFragmentData both run findViews, initialization, handleListeners and setValue in that
 * order, because each step uses views or the list set up by the one before. cartItemList, loaded
 * in initialization, is shared with the adapter and is edited in place by the stock check, whose
 * reply is matched to it by position. The Proceed button runs checkProductInStock, and its reply
 * chooses between the address screen, the login screen and an out-of-stock dialog.
 */
package com.shop.flashdeal.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.AddressActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.LoginActivity;
import com.shop.flashdeal.adapter.CartItemAdapter;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomCartFragment extends MainBaseFragment implements View.OnClickListener {
    private View view;
    private RecyclerView rvProduct;
    private TextView tvCartPrice, tvSaving;
    LinearLayout lLayoutDiscount,linNoFound,cart_details;

    CartItemAdapter cartItemAdapter;
    List<CartItem> cartItemList;
    private Button btnProceed;
    /**
     * Reset to true at the start of each stock check and cleared by any out-of-stock entry in the
     * reply; a reply that fails to parse leaves it true.
     */
    boolean isAllInStock = true;
    /**
     * Names from the latest stock check, each followed by a newline, for the dialog; left empty
     * when no item is out of stock.
     */
    String outOfStockMessage = "";

    /**
     * Stores the root flag under the argument key ".extra_is_root_fragment", the same key the
     * other bottom-tab fragments use.
     */
    public static BottomCartFragment newInstance(boolean isRootFragment) {
        BottomCartFragment bottomCartFragment = new BottomCartFragment();
        Bundle args = new Bundle();
        args.putBoolean(".extra_is_root_fragment", isRootFragment);
        bottomCartFragment.setArguments(args);
        return bottomCartFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bottom_cart, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        // findViews must run first, since initialization, handleListeners and setValue all read
        // the views it looks up.
        findViews();
        initialization();
        handleListeners();
        setValue();
        return view;
    }

    /**
     * Hides the list, the empty panel and the totals panel, so that initialization or setValue
     * alone decides which of them becomes visible.
     */
    private void findViews() {
        rvProduct = view.findViewById(R.id.rvProduct);
        rvProduct.setVisibility(View.GONE);

        tvCartPrice = view.findViewById(R.id.cart_price);
        tvSaving = view.findViewById(R.id.tvSaving);
        lLayoutDiscount = view.findViewById(R.id.lLayoutDiscount);
        linNoFound = view.findViewById(R.id.linNoFound);
        linNoFound.setVisibility(View.GONE);

        cart_details = view.findViewById(R.id.cart_details);
        cart_details.setVisibility(View.GONE);


        btnProceed = view.findViewById(R.id.buttonProceed);

    }

    /**
     * Rebuilds the screen from the database for callers outside this fragment; before onCreateView
     * has run, view is null and the call does nothing. Each call makes a new list and adapter and
     * sets the click listener again.
     */
    public void refreshListFragmentData() {
        if (view != null) {
            findViews();
            initialization();
            handleListeners();
            setValue();
        }
    }

    private void initialization() {
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        cartItemList = FlashDealDatabase.getAppDatabase(mActivity).cartItemDao().getAll();
        // The cast requires the host activity to be a HomeActivity; any other host throws
        // ClassCastException here.
        cartItemAdapter = new CartItemAdapter(cartItemList, mActivity, this, (HomeActivity) mActivity);
        // The adapter is attached only when the cart has items; an empty cart shows linNoFound
        // instead.
        if (cartItemList.size() > 0) {
            rvProduct.setAdapter(cartItemAdapter);
            rvProduct.setVisibility(View.VISIBLE);
            cart_details.setVisibility(View.VISIBLE);
            linNoFound.setVisibility(View.GONE);
            linNoFound.setVisibility(View.GONE);
        } else {
            rvProduct.setVisibility(View.GONE);
            cart_details.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
        }
    }

    private void handleListeners() {
        btnProceed.setOnClickListener(this);
    }

    /**
     * Shows a dialog that can't be cancelled by back or outside taps, only by its OK button; an
     * empty msg shows nothing, so callers can pass outOfStockMessage unchecked.
     */
    public void outOfStockDialog(Context c, String msg) {
        if (!msg.isEmpty()) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_out_of_stock);

            TextView tvOk = dialog.findViewById(R.id.tv_ok);
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            tvMessage.setText(msg);
            tvOk.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonProceed:
                // A non-empty stored customer_id counts as logged in.
                if (!SharedPreference.getString(mActivity, "customer_id").equals("")) {
                    // Relies on setValue writing exactly "0" for an empty cart; a non-empty total
                    // comes from a float, e.g. "100.0", so a cart whose prices sum to zero shows
                    // "0.0" and passes this test.
                    if (tvCartPrice.getText().toString().equals("0")) {
                        Toast.makeText(mActivity, "At least have one Product in Cart", Toast.LENGTH_SHORT).show();
                    } else {
                        checkProductInStock();
                    }
                } else {
                    // A logged-out user with items still gets the stock check first; the login
                    // prompt then comes from its reply when every item is in stock.
                    if (cartItemList.size() == 0) {
                        Toast.makeText(mActivity, "Login First", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    } else {
                        checkProductInStock();
                    }
                }
                break;
        }
    }

    /**
     * Builds the stock-check body from a fresh database read, one {product_id, qty} object per
     * item in the order getAll returns; an empty cart gives an empty array. The reply is later
     * matched to cartItemList by these same positions.
     */
    public JSONArray getProductList() {
        JSONArray placeOrderArray = new JSONArray();
        List<CartItem> cartItems = FlashDealDatabase.getAppDatabase(mActivity).cartItemDao().getAll();
        if (cartItems.size() != 0) {
            for (CartItem item : cartItems) {
                JSONObject jsonObject = new JSONObject();
                // Quantity and price must parse as numbers, and quantity as a whole number for
                // Integer.parseInt, or a NumberFormatException leaves this method.
                Float price = Float.parseFloat(String.valueOf(Float.parseFloat(item.getItemQty()) * Float.parseFloat(item.getItemPrice())));
                Integer qty = Integer.parseInt(item.getItemQty());
                try {
                    jsonObject.put("product_id", item.getItemId());
                    jsonObject.put("qty", item.getItemQty());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                placeOrderArray.put(jsonObject);
            }
        }
        return placeOrderArray;
    }

    /**
     * Resets the stock flags, shows the progress dialog and posts {"data": getProductList()} to
     * CHECK_STOCK; every later screen decision is made in the reply.
     */
    public void checkProductInStock() {
        isAllInStock = true;
        outOfStockMessage = "";
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> params = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", getProductList());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_STOCK, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.CHECK_STOCK => RESPONSE : " + response.toString());
                        try {
                            DialogUtil.HideProgressDialog();
                            JSONObject responseObject = new JSONObject(response.toString());
                            // A reply without a "data" array throws JSONException, caught below
                            // with the flags still at their reset values, so the flow goes on as
                            // if every item were in stock.
                            JSONArray jsonArray = responseObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject stockObject = jsonArray.optJSONObject(i);
                                    // Entry i is taken to describe cartItemList item i; the
                                    // compare ignores case, so "out of stock" also matches. A
                                    // missing stock_status throws JSONException and skips the
                                    // remaining entries.
                                    if (stockObject.getString("stock_status").equalsIgnoreCase("Out Of Stock")) {
                                        CartItem cartItem = cartItemList.get(i);
                                        cartItem.setStock_status("Out Of Stock");
                                        cartItemList.set(i, cartItem);
                                        isAllInStock = false;
                                        if (outOfStockMessage.isEmpty()) {
                                            // With items named A and B out of stock, the message
                                            // ends as "A\nB\n".
                                            outOfStockMessage = cartItem.getItemName() + "\n";
                                        } else {
                                            outOfStockMessage = outOfStockMessage + cartItem.getItemName() + "\n";
                                        }
                                    }
                                }
                            }
                            // Makes the adapter rebind every row, so the stock status just set on
                            // the items is drawn.
                            cartItemAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.CHECK_STOCK => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }

                        // A reply that comes after the user has left the screen opens nothing.
                        if (!isAdded()) {
                            return;
                        }
                        // Repeats the onClick checks now that the stock result is known: a
                        // logged-in user reaches AddressActivity only when every item is in stock.
                        if (!SharedPreference.getString(mActivity, "customer_id").equals("")) {
                            if (tvCartPrice.getText().toString().equals("0")) {
                                Toast.makeText(mActivity, "At least have one Product in Cart", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isAllInStock) {
                                    // Recomputes the totals and, for a logged-in user, resends the
                                    // cart to SEND_CART before the address screen opens.
                                    setValue();
                                    startActivity(new Intent(mActivity, AddressActivity.class));
                                } else {
                                    outOfStockDialog(mActivity, outOfStockMessage);
                                }
                            }
                        } else {
                            // A logged-out user is sent to log in only when all items are in
                            // stock; otherwise the dialog lists the out-of-stock names first.
                            if (isAllInStock) {
                                Toast.makeText(mActivity, "Login First", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(mActivity, LoginActivity.class));
                            } else {
                                outOfStockDialog(mActivity, outOfStockMessage);
                            }
                        }

                    }
                }, error -> {
            // On a network or server error only the progress dialog closes; no screen or dialog
            // opens.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.CHECK_STOCK => ERROR : " + error.getMessage());
        });

        // Each attempt may wait 500000 ms before timing out; the retry count and backoff use
        // Volley's defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Disable the cache for this request, so that it always fetches updated
        // JSON
        jsonObjectRequest.setShouldCache(false);

        // Adding the request to the queue
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Recomputes the cart totals from the database and, for a logged-in user, sends the whole cart
     * to SEND_CART. It runs on every view setup and before checkout, so each refresh also updates
     * the server's copy.
     */
    public void setValue() {

        JSONArray placeOrderArray = new JSONArray();
        List<CartItem> cartItems = FlashDealDatabase.getAppDatabase(mActivity).cartItemDao().getAll();
        if (cartItems.size() != 0) {
            // For one item with quantity "2", price "50" and MRP "80", cart_price becomes 100 and
            // cart_mrp 160, so the screen shows "100.0" and a saving of "60.0".
            float cart_price = 0f;
            float cart_mrp = 0f;
            for (CartItem item : cartItems) {
                JSONObject jsonObject = new JSONObject();
                // Quantity, price and MRP must be numeric text, or Float.parseFloat throws
                // NumberFormatException; Integer.parseInt below also needs a whole-number
                // quantity.
                float priceTotal =
                        Float.parseFloat(item.getItemQty()) * Float.parseFloat(item.getItemPrice());
                float mrpTotal =
                        Float.parseFloat(item.getItemQty()) * Float.parseFloat(item.getItemMrp());

                cart_price = cart_price + priceTotal;
                cart_mrp = cart_mrp + mrpTotal;

                Integer qty = Integer.parseInt(item.getItemQty());
                try {
                    // Each entry carries the stored customer_id and pin_code, so every entry in
                    // one request has the same user and pincode.
                    jsonObject.put("user_id", SharedPreference.getString(mActivity, "customer_id"));
                    jsonObject.put("product_id", item.getItemId());
                    jsonObject.put("pincode", SharedPreference.getString(mActivity, "pin_code"));
                    jsonObject.put("quantity", item.getItemQty());
                    jsonObject.put("product_price", item.getItemPrice());
                    jsonObject.put("product_name", item.getItemName());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                placeOrderArray.put(jsonObject);
            }

            //for discount between MRP & SP
            float saving = cart_mrp - cart_price;

            tvCartPrice.setText(String.valueOf(cart_price));
            tvSaving.setText(String.valueOf(saving));
            lLayoutDiscount.setVisibility(View.VISIBLE);

        } else {
            // Exactly "0" is what onClick and the stock reply test to detect an empty cart.
            tvCartPrice.setText("0");
            lLayoutDiscount.setVisibility(View.GONE);
            rvProduct.setVisibility(View.GONE);
            cart_details.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
        }
        // Also runs for an empty cart, so a logged-in user's server cart then receives an empty
        // data array.
        if (!SharedPreference.getString(mActivity, "customer_id").equals("")) {
            callSendCartApi(placeOrderArray);
        }
    }

    /**
     * Posts {"data": placeOrderArray} to SEND_CART without a progress dialog; the reply and any
     * error are only logged and never change the screen.
     */
    private void callSendCartApi(JSONArray placeOrderArray) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", placeOrderArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SEND_CART, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.SEND_CART => RESPONSE : " + response.toString());
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            // A reply without a "message" string throws JSONException, which is
                            // caught and logged below.
                            if (mActivity != null) {
                                String message = json.getString("message");
                            }
                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.SEND_CART => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }, error -> {
            AppUtility.printResponseLog("UrlUtils.SEND_CART => ERROR : " + error.getMessage());
        });

        // Uses the same 500000 ms per-attempt timeout and default retries as the stock check.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Disable the cache for this request, so that it always fetches updated
        // JSON
        jsonObjectRequest.setShouldCache(false);

        // Adding the request to the queue
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }
}
