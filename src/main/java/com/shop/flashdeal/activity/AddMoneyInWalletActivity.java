/*
 * Lets the user load money into a wallet through a Paytm checkout. On open, callWalletLoadMsgApi
 * fetches a load message and a minimum amount, shows the message and caches both in
 * SharedPreference. Proceed runs isValidate against that cached minimum, then asks the server for
 * an order id and opens ChecksumActivity for result code 1000. When that screen returns,
 * successPaytm posts its result extras, the status and the encrypted customer id to the add-wallet
 * endpoint, and on success finishes with RESULT_OK. Each request shows the progress dialog first
 * and hides it in its callbacks.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseWalletLoadMsgModel;
import com.shop.flashdeal.model.WalletLoadMsgModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyInWalletActivity extends AppCompatActivity {

    EditText etAmount;
    Button btnProceed;
    ImageView ivBack;
    TextView tvLoadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_in_wallet);

        // Volley delivers the response on the main thread after onCreate returns, so tvLoadMessage
        // is bound by the time the response sets its text.
        callWalletLoadMsgApi();

        etAmount = findViewById(R.id.etAmount);
        btnProceed = findViewById(R.id.btnProceed);
        // getRechargePaytmRrderID disables this button while the order-id request runs and every
        // callback re-enables it, so a double tap cannot start two orders.
        btnProceed.setEnabled(true);
        ivBack = findViewById(R.id.ivBack);
        tvLoadMessage = findViewById(R.id.tvLoadMessage);

        ivBack.setOnClickListener(v -> onBackPressed());
        // isValidate must pass before any order id is requested; otherwise it shows a toast or a
        // field error and nothing is sent.
        btnProceed.setOnClickListener(view -> {
            if (isValidate())
                getRechargePaytmRrderID();
        });

        findViewById(R.id.btnRegeneratePin).setOnClickListener(v -> {
            startActivity(new Intent(this, RegeneratePinActivity.class));
        });
    }

    private void callWalletLoadMsgApi() {
        DialogUtil.ShowProgressDialog(this);
        try {
            Map<String, String> map = new HashMap<>();
            // The map is empty, so this GET sends an empty JSON object as its body.
            JSONObject jsonObject = new JSONObject(map);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.WALLET_LOAD_MESSAGE, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.WALLET_LOAD_MESSAGE => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    Gson gson = new Gson();
                    // Gson maps the whole response onto BaseWalletLoadMsgModel and keeps only its
                    // data part; the message and the minimum are stored under the names that later
                    // reads use.
                    WalletLoadMsgModel walletLoadMsgModel = gson.fromJson(response.toString(), BaseWalletLoadMsgModel.class).getData();
                    tvLoadMessage.setText(walletLoadMsgModel.getWallet_load_message());
                    SharedPreference.setString(AddMoneyInWalletActivity.this, walletLoadMsgModel.getWallet_load_message(), "wallet_load_message");
                    SharedPreference.setString(AddMoneyInWalletActivity.this, walletLoadMsgModel.getMin_wallet_load(), "min_wallet_load");

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.WALLET_LOAD_MESSAGE => ERROR : " + error.getMessage());
                }
            });
            // The first argument is the initial timeout in milliseconds (500 seconds), with
            // Volley's default retry count and backoff; caching is off so each open fetches fresh
            // values.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(AddMoneyInWalletActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get order id for paytm
    private void getRechargePaytmRrderID() {
        btnProceed.setEnabled(false);
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> parameters = new HashMap<String, String>();
        // The customer id goes out unencrypted here, while successPaytm encrypts it before
        // sending.
        parameters.put("user_id", SharedPreference.getString(this, "customer_id"));

        JSONObject jsonObject = new JSONObject(parameters);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.WALLET_PAYTM_ORDER_ID, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("RechargePaytmRrderID => RESPONSE : " + response.toString());
                try {
                    DialogUtil.HideProgressDialog();
                    JSONObject mainObject = new JSONObject(response.toString());
                    // Both a case-insensitive "success" status and status_code 200 are required;
                    // getInt throws JSONException if status_code is missing, which the catch below
                    // handles by re-enabling the button.
                    if (mainObject.optString("status").equalsIgnoreCase("success") && mainObject.getInt("status_code") == 200) {
                        btnProceed.setEnabled(true);
                        JSONObject dataObject = mainObject.getJSONObject("data");
                        String order_id = dataObject.optString("order_id");

                        // An empty order id re-enables the button but launches nothing and shows
                        // no message.
                        if (!TextUtils.isEmpty(order_id)) {
                            AppUtility.hideKeyBoardIfItOpened(AddMoneyInWalletActivity.this);
                            Intent intent = new Intent(AddMoneyInWalletActivity.this, ChecksumActivity.class);
                            intent.putExtra("order_id", order_id);
                            // ChecksumActivity receives the order id and the trimmed amount text;
                            // its result comes back in onActivityResult under request code 1000.
                            intent.putExtra("amount", etAmount.getText().toString().trim());
                            startActivityForResult(intent, 1000);
                        }

                    } else {
                        btnProceed.setEnabled(true);
                        Toast.makeText(AddMoneyInWalletActivity.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    btnProceed.setEnabled(true);
                    AppUtility.printResponseLog("RechargePaytmRrderID => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.HideProgressDialog();
                btnProceed.setEnabled(true);
                AppUtility.printResponseLog("RechargePaytmRrderID => ERROR : " + error.getMessage());
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(AddMoneyInWalletActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    // After Paytm Transaction
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 (RESULT_CANCELED) on request 1000 only shows a toast. Every other
        // case goes to successPaytm with the returned extras and the STATUS extra, or an empty
        // string if there is none.
        if (requestCode == 1000 && resultCode == 0) {
            Toast.makeText(this, "Transaction was cancelled", Toast.LENGTH_SHORT).show();
        } else {
            successPaytm(data.getExtras(), data.hasExtra("STATUS") ? data.getStringExtra("STATUS") : "");
        }
    }

    // after paytm transaction result
    public void successPaytm(Bundle bundle, String status) {
        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib _crypt = new CryptLib();
            // The stored customer id is encrypted with the stored encryption_key and a random IV
            // before it is sent as userid.
            String encryptTag = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("userid", encryptTag);
            jsonObject.put("wallet_amount", etAmount.getText().toString());
            if (bundle != null) {
                // Every returned extra is copied into the body as a string, defaulting to "".
                // JSONObject.put replaces existing values, so an extra named status, userid or
                // wallet_amount overrides the value set above.
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.getString(key, ""));
                }
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.ADD_WALLET_AMOUNT, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.ADD_WALLET_AMOUNT => RESPONSE : " + response.toString());
                    try {
                        JSONObject mainObject = new JSONObject(response.toString());
                        // is_token_valid defaults to true when absent, so only an explicit false
                        // opens the session-expired dialog.
                        boolean is_token_valid = mainObject.optBoolean("is_token_valid", true);

                        if (!is_token_valid) {
                            AppUtility.sessionExpireDialog(AddMoneyInWalletActivity.this);
                        } else {
                            final String status = mainObject.getString("status");
                            Toast.makeText(AddMoneyInWalletActivity.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // The server message is shown either way, but only a "success" status
                            // returns RESULT_OK and closes the screen.
                            if (status.equalsIgnoreCase("success")) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                    } catch (Exception e) {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.ADD_WALLET_AMOUNT => ERROR : " + error.getMessage());
                    // On a network error the toast repeats the entered amount, for example "Rs.500
                    // could not be added to your wallet…".
                    Toast.makeText(AddMoneyInWalletActivity.this, "Rs." + etAmount.getText().toString() + " could not be added to your wallet. Please contact support team.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Only this request sends headers from AppUtility.getHeaders; the two earlier
                    // requests in this class send none.
                    return AppUtility.getHeaders(AddMoneyInWalletActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(AddMoneyInWalletActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidate() {
        if (TextUtils.isEmpty(etAmount.getText().toString())) {
            Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String min_wallet_load = SharedPreference.getString(this, "min_wallet_load");
            // The minimum check is skipped when no minimum has been cached. For example, with min
            // "100" and an entered "50", 50 < 100, so the field shows "Minimum Wallet load is
            // Rs.100" and the method returns false.
            if (!TextUtils.isEmpty(min_wallet_load) && Integer.parseInt(etAmount.getText().toString()) < Integer.parseInt(min_wallet_load)) {
                etAmount.setError("Minimum Wallet load is Rs." + min_wallet_load);
                return false;
            }
            return true;
        }
    }

}
