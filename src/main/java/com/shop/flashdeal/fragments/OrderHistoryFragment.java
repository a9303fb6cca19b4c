/*
 * Fetches the customer's orders, turns the reply's "data" array into OrderHistoryModel items with
 * Gson and shows them in a fresh adapter, or shows an empty panel when there are none. Row clicks
 * come back through a single listener with a flag that picks payment or cancellation. A cancel
 * posts to the server, and the list is reloaded when the reply's status is "success". Payment
 * starts ChecksumActivity for a result, and the list is reloaded whatever result comes back. Every
 * request shows the shared progress dialog and hides it on both reply and error.
 */
package com.shop.flashdeal.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.ChecksumActivity;
import com.shop.flashdeal.adapter.OrderHistoryAdapter;
import com.shop.flashdeal.model.OrderHistoryModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the customer's shop orders with their items (OrderHistoryAdapter). A row's Cancel asks
 * first and then cancels the order; Pay now pays an unpaid cash-on-delivery order through Paytm
 * (ChecksumActivity), after which the list is read again, since the server keeps the payment
 * status.
 */
public class OrderHistoryFragment extends MainBaseFragment {

    /**
     * This code ties onActivityResult back to Pay now; any other request code is ignored here.
     */
    private static final int REQUEST_PAY_NOW = 1000;

    private View view;
    private RecyclerView rvOrder;
    private LinearLayout linNoFound;
    /**
     * Each successful load replaces this list outright, and the row listener reads it at click
     * time.
     */
    private ArrayList<OrderHistoryModel> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept because findViews looks its children up from it; it is not attached
        // here so that the fragment manager can attach it.
        view = inflater.inflate(R.layout.fragment_shop_order_history, container, false);
        AppUtility.printFragmentLog(this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // This load runs each time the view is created, for example when the fragment comes back
        // from the back stack.
        callOrderHistoryApi();
    }

    private void findViews() {
        rvOrder = view.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        linNoFound = view.findViewById(R.id.linNoFound);
    }

    /**
     * The reply's "data" holds the orders in OrderHistoryModel's shape, the newest first.
     */
    private void callOrderHistoryApi() {
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));
        // The map becomes a one-field JSON body, {"user_id": "<id>"}.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.ORDER_HISTORY, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.ORDER_HISTORY => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    // optJSONArray gives null when "data" is missing or is not an array, so the
                    // list stays empty and the empty panel shows.
                    JSONArray data = response.optJSONArray("data");
                    list = new ArrayList<>();
                    if (data != null) {
                        // Gson fills each model by matching JSON keys to OrderHistoryModel's field
                        // names.
                        list = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<OrderHistoryModel>>() {
                        }.getType());
                    }
                    setAdapter();
                },
                error -> {
                    // On error only the dialog and the log change, so the views keep whatever they
                    // showed before.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.ORDER_HISTORY => ERROR : " + error.getMessage());
                });
        // The timeout is 500000 ms, which is 500 s or about 8 min 20 s per attempt, with Volley's
        // default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so a reload after a cancel or a payment always reaches the server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The adapter's click flag is true for Pay now and false for Cancel.
     */
    private void setAdapter() {
        // A new adapter is built on every load; the callback and currentTab are handed on so the
        // adapter can open further screens in the tab it belongs to.
        OrderHistoryAdapter orderHistoryAdapter = new OrderHistoryAdapter(mActivity, list, (position, isPayNow) -> {
            OrderHistoryModel model = list.get(position);
            if (isPayNow) {
                Intent intent = new Intent(mActivity, ChecksumActivity.class);
                intent.putExtra("order_id", model.getOrder_unique_code());
                intent.putExtra("amount", model.getOrderAmount());
                // Starting the activity from the fragment routes its result to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_PAY_NOW);
            } else {
                // Only the alert's yes action sends the cancel; dismissing the alert does nothing.
                AppUtility.alertMessage(mActivity, getString(R.string.text_alert), getString(R.string.orders_txt_cancel),
                        getString(R.string.txt_yes), true, v -> callCancelOrderApi(model.getOrderId()));
            }
        }, fragmentInteractionCallback, currentTab);
        rvOrder.setAdapter(orderHistoryAdapter);
        // For example, zero orders shows the empty panel and hides the list, and one or more
        // orders do the opposite.
        linNoFound.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        rvOrder.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The server's message is shown either way; the list is read again after a cancel.
     */
    private void callCancelOrderApi(String orderId) {
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));
        // Cancelling sends getOrderId, while payment sends getOrder_unique_code; the two are
        // different fields.
        params.put("order_id", orderId);
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CANCEL_ORDER, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.CANCEL_ORDER => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    Toast.makeText(mActivity, response.optString("message"), Toast.LENGTH_SHORT).show();
                    // optString gives "" when status is missing, so only an exact "success"
                    // triggers the reload; the toast shows the message in every case, even an
                    // empty one.
                    if (response.optString("status").equals("success")) {
                        callOrderHistoryApi();
                    }
                },
                error -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.CANCEL_ORDER => ERROR : " + error.getMessage());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY_NOW) {
            // Any result other than RESULT_OK, including RESULT_CANCELED when the user backs out,
            // shows the not-paid toast.
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(mActivity, R.string.orders_txt_payment_not_done, Toast.LENGTH_LONG).show();
            }
            // The list is reloaded for every result, so the rows show the payment status the
            // server holds.
            callOrderHistoryApi();
        }
    }
}
