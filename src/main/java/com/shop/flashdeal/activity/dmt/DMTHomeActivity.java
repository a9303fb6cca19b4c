/*
 * Checks whether the signed-in retailer may use money transfer and shows the matching control.
 * onCreate binds the views and posts the retailer id to DMT_CHECK_RETAILER. On a success status,
 * parseData shows either the continue button or the request layout, depending on the authorized
 * flag. Any other status shows the server message and hides both. The request button posts to
 * DMT_SEND_RETAILER_AUTHORIZE_REQUEST and closes this screen on success, while the continue and
 * slab buttons open DMTWalletActivity and DMTSlabImageScreen.
 */
package com.shop.flashdeal.activity.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.DMTParentModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DMTHomeActivity extends AppCompatActivity {

    /**
     * The check-retailer response decides these two views: parseData shows at most one of them,
     * and a non-success status hides both. Until that response arrives they keep whatever
     * visibility the layout gives them.
     */
    private LinearLayout llDMTRequest;
    private Button btnContinue, btnRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_home);
        // Must run before the listeners below are attached, because they dereference btnContinue
        // and btnRequest, which are only bound inside findId.
        findId();
        // Runs asynchronously: onCreate returns straight away, and the view toggling happens later
        // in the Volley callbacks while the progress dialog is showing.
        callDmtCheckRetailerApi();

        btnContinue.setOnClickListener(v -> {
            startActivity(new Intent(DMTHomeActivity.this, DMTWalletActivity.class));
        });
        btnRequest.setOnClickListener(v -> {
            callSendRetailerAuthorizeRequestApi();
        });

        findViewById(R.id.btnCheckSlabImage).setOnClickListener(v -> {
            startActivity(new Intent(DMTHomeActivity.this, DMTSlabImageScreen.class));
        });
    }

    /**
     * Posts the retailer id to ask for transfer access. A success status closes the screen, and
     * the server's message is toasted either way. A network error leaves the screen open with a
     * generic retry toast.
     */
    private void callSendRetailerAuthorizeRequestApi() {
        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib cryptLib = new CryptLib();
            // Builds the retailer id by passing the stored customer_id and encryption_key
            // preferences through CryptLib.encryptPlainTextWithRandomIV. The same derivation is
            // repeated in every request of this package.
            String retailer_id = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            // Built from an empty map, so the body starts as {} and holds only the retailer_id
            // field added next.
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("retailer_id", retailer_id);
            AppUtility.printResponseLog("UrlUtils.DMT_SEND_RETAILER_AUTHORIZE_REQUEST => REQUEST : " + jsonObject);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_SEND_RETAILER_AUTHORIZE_REQUEST, jsonObject, response -> {
                AppUtility.printResponseLog("UrlUtils.DMT_SEND_RETAILER_AUTHORIZE_REQUEST => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();
                DMTParentModel baseModel = new Gson().fromJson(response.toString(), DMTParentModel.class);
                // The comparison ignores case, so "success", "Success" and "SUCCESS" all close the
                // screen.
                if (baseModel.getStatus().equalsIgnoreCase("success")) {
                    finish();
                }
                // Runs whether or not finish() was called, so the server message is shown on
                // success as well as on rejection.
                Toast.makeText(DMTHomeActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_SEND_RETAILER_AUTHORIZE_REQUEST => ERROR : " + error.getMessage());
                Toast.makeText(DMTHomeActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request's headers come from AppUtility.getRental for this activity
                    // instead of Volley's empty default.
                    return AppUtility.getRental(DMTHomeActivity.this);
                }
            };
            // Sets a 500000 ms (500 second) initial timeout per attempt and keeps Volley's default
            // retry count and backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Skips Volley's response cache, so each launch asks the server again instead of
            // reusing an earlier answer.
            jsonRequest.setShouldCache(false);
            MySingleton.getInstance(DMTHomeActivity.this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findId() {
        llDMTRequest = findViewById(R.id.llDMTRequest);
        btnContinue = findViewById(R.id.btnContinue);
        btnRequest = findViewById(R.id.btnRequest);

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Posts the retailer id to DMT_CHECK_RETAILER and routes a success status to parseData. Any
     * other status shows the server message and hides both the continue button and the request
     * layout.
     */
    private void callDmtCheckRetailerApi() {
        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib cryptLib = new CryptLib();
            String retailer_id = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("retailer_id", retailer_id);
            AppUtility.printResponseLog("UrlUtils.DMT_CHECK_RETAILER => REQUEST : " + jsonObject);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_CHECK_RETAILER, jsonObject, response -> {
                AppUtility.printResponseLog("UrlUtils.DMT_CHECK_RETAILER => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();
                DMTParentModel baseModel = new Gson().fromJson(response.toString(), DMTParentModel.class);
                if (baseModel.getStatus().equalsIgnoreCase("success")) {
                    parseData(baseModel);
                } else {
                    Toast.makeText(DMTHomeActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    btnContinue.setVisibility(View.GONE);
                    llDMTRequest.setVisibility(View.GONE);
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_CHECK_RETAILER => ERROR : " + error.getMessage());
                Toast.makeText(DMTHomeActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return AppUtility.getRental(DMTHomeActivity.this);
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            MySingleton.getInstance(DMTHomeActivity.this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseData(DMTParentModel baseModel) {
        // getAuthorized drives the toggle. If it is true, only the continue button shows; if it is
        // false, only the request layout shows, so exactly one of the two is visible after a
        // successful check.
        if (baseModel.getAuthorized()) {
            btnContinue.setVisibility(View.VISIBLE);
            llDMTRequest.setVisibility(View.GONE);
        } else {
            btnContinue.setVisibility(View.GONE);
            llDMTRequest.setVisibility(View.VISIBLE);
        }
    }
}
