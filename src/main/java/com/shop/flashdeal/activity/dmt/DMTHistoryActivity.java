/*
 * Shows the retailer's wallet request history in a RecyclerView. On creation findId binds the
 * views and attaches an empty adapter, then one POST request sends the encrypted retailer id with
 * empty date bounds. The parsed data array goes to setAdapter, which fills the list or shows the
 * no-history text.
 */
package com.shop.flashdeal.activity.dmt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.DMTHistoryAdapter;
import com.shop.flashdeal.model.DMTHistoryModel;
import com.shop.flashdeal.model.DMTHistoryParentModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DMTHistoryActivity extends AppCompatActivity {

    /**
     * Backing list given to the adapter at construction; rows arrive only through addDataList.
     */
    ArrayList<DMTHistoryModel> list = new ArrayList<>();
    private DMTHistoryAdapter mAdater;

    private TextView tvHistoryFound;
    private RecyclerView rvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_history);

        // Views and adapter must exist before the request below, since its response writes to
        // them.
        findId();

        callRetailerWalletRequestHistoryApi();

    }

    private void findId() {

        tvHistoryFound = findViewById(R.id.tvHistoryFound);
        rvHistory = findViewById(R.id.rvHistory);

        // Kept hidden until the response decides between the list and the empty text.
        tvHistoryFound.setVisibility(View.GONE);

        rvHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdater = new DMTHistoryAdapter(DMTHistoryActivity.this, list);
        rvHistory.setAdapter(mAdater);

        findViewById(R.id.ivBack).setOnClickListener(v -> {
            onBackPressed();
        });

    }

    /**
     * Unlike the beneficiary screen, this request carries only the retailer id and needs no intent
     * extra.
     */
    private void callRetailerWalletRequestHistoryApi() {

        DialogUtil.ShowProgressDialog(DMTHistoryActivity.this);

        try {

            CryptLib _crypt = new CryptLib();
            // The stored customer_id is encrypted with the stored encryption_key and sent as
            // retailer_id.
            String retailerId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(DMTHistoryActivity.this, "customer_id"), SharedPreference.getString(DMTHistoryActivity.this, "encryption_key"));


            Map<String, String> params = new HashMap<>();
            JSONObject parameters = new JSONObject(params);
            parameters.put("retailer_id", retailerId);
            // Both date bounds are sent as empty strings; this screen has no date filter.
            parameters.put("from_date", "");
            parameters.put("to_date", "");

            AppUtility.printResponseLog("UrlUtils.DMT_GET_RETAILER_WALLET_REQUEST_HISTORY => REQUEST : " + parameters);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_GET_RETAILER_WALLET_REQUEST_HISTORY, parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.DMT_GET_RETAILER_WALLET_REQUEST_HISTORY => RESPONSE : " + response.toString());

                    DialogUtil.HideProgressDialog();

                    // The status is not checked. A response without a data array reaches
                    // setAdapter as null, which shows the empty-history text.
                    DMTHistoryParentModel model = new Gson().fromJson(response.toString(), DMTHistoryParentModel.class);

                    setAdapter(model.getData());
                }

            }, error -> {
                // On a network or server error neither view changes, so the no-history text stays
                // hidden.
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_GET_RETAILER_WALLET_REQUEST_HISTORY => ERROR : " + error.getMessage());
                Toast.makeText(DMTHistoryActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTHistoryActivity.this);
                }
            };

            // 500000 ms gives each attempt a 500-second timeout, with Volley's default retry count
            // and backoff; caching is off so each visit fetches fresh history.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            MySingleton.getInstance(DMTHistoryActivity.this).addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            // Only exceptions thrown while building the request reach here; request failures go to
            // the error listener.
            e.printStackTrace();
        }

    }

    /**
     * A missing or empty list shows the "no history" text and hides the list.
     */
    private void setAdapter(ArrayList<DMTHistoryModel> data) {

        if (data != null && data.size() > 0) {
            mAdater.addDataList(data);
            tvHistoryFound.setVisibility(View.GONE);
            rvHistory.setVisibility(View.VISIBLE);
        } else {
            tvHistoryFound.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.GONE);
        }
    }

}
