/*
 * Shows the user's wallet balance and opens the other money-transfer screens. On creation it posts
 * the stored customer id to the wallet-amount endpoint, saves the returned balance in shared
 * preferences under "wallet_amount" and shows it with a rupee sign. The buttons only start other
 * activities and pass no data to them.
 */
package com.shop.flashdeal.activity.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DMTWalletActivity extends AppCompatActivity {

    private TextView tvWalletAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_wallet);

        findId();

        // The balance is fetched only here, so the figure shown is the one loaded when the screen
        // was created.
        callGetUserWalletAMountApi();

        findViewById(R.id.btnAddMoney).setOnClickListener(view -> {
            startActivity(new Intent(DMTWalletActivity.this, DMTAddMoneyWalletActivity.class));
        });

        findViewById(R.id.btnHistory).setOnClickListener(view -> {
            startActivity(new Intent(DMTWalletActivity.this, DMTHistoryActivity.class));
        });

        findViewById(R.id.btnSendMoney).setOnClickListener(view -> {
            startActivity(new Intent(DMTWalletActivity.this, DMTSendMoneyActivity.class));
        });

        findViewById(R.id.btnNearbyBanks).setOnClickListener(view -> {
            startActivity(new Intent(DMTWalletActivity.this, DMTNearByBanksActivity.class));
        });

        findViewById(R.id.btnCheckSlabImage).setOnClickListener(view -> {
            startActivity(new Intent(DMTWalletActivity.this, DMTSlabImageScreen.class));
        });

    }

    private void findId() {
        tvWalletAmount = findViewById(R.id.tvWalletAmount);

        findViewById(R.id.ivBack).setOnClickListener(v -> {
            onBackPressed();
        });
    }


    /**
     * The body is built from a map, giving {"user_id": <stored customer id>}. No extra headers are
     * added, since getHeaders is not overridden here.
     */
    public void callGetUserWalletAMountApi() {
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> parms = new HashMap<>();
        parms.put("user_id", SharedPreference.getString(this, "customer_id"));

        JSONObject mJsonObjRequest = new JSONObject(parms);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_USER_WALLET_AMOUNT, mJsonObjRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DialogUtil.HideProgressDialog();
                        try {
                            // The balance is read from data.profile_detail.user_wallet_amount. A
                            // missing level throws JSONException, and an amount that is not a
                            // number NumberFormatException; either leaves the shown amount unchanged.
                            JSONObject mJsonObject = new JSONObject(response.toString()).getJSONObject("data").getJSONObject("profile_detail");
                            // The balance is written to preferences and then read back before
                            // parsing. For example, a stored "1500.5" is parsed as 1500.5,
                            // formatted by parsePrice and prefixed with "₹ ".
                            SharedPreference.setString(DMTWalletActivity.this, mJsonObject.getString("user_wallet_amount"), "wallet_amount");
                            tvWalletAmount.setText(String.format("₹ %s", AppUtility.parsePrice(Double.parseDouble(SharedPreference.getString(DMTWalletActivity.this, "wallet_amount")))));
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                    // A network error only hides the progress dialog and logs the message; the
                    // balance text is left as it was.
                    DialogUtil.HideProgressDialog();
                    VolleyLog.d("Response", "Error: " + error.getMessage());
                });
        // A 500-second timeout with Volley's default retries and backoff, and no caching, the same
        // settings as the transfer screen's requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

}
