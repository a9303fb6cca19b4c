package com.shop.flashdeal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.shop.flashdeal.BuildConfig;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseLoanTerms;
import com.shop.flashdeal.model.ConfigDataModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Launcher. It stores the server config, then the loan terms and the payment sounds, checks for a
 * forced update and opens the first screen: a linked product, HomeActivity after a login, else
 * LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Start-up requests still running after the config is stored. The next screen opens when the
     * last of them answers, whether it succeeded or not.
     */
    private int pendingCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        callConfigApi();
    }

    /**
     * The config address comes from the string resource, not UrlUtils. UrlUtils builds every
     * endpoint from the stored config the first time it is touched, so it must not be touched
     * before saveConfig has run.
     */
    private void callConfigApi() {
        String url = getString(R.string.config_url);
        AppUtility.printResponseLog("config_url => REQUEST : " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                response -> {
                    AppUtility.printResponseLog("config_url => RESPONSE : " + response.toString());
                    ConfigDataModel configDataModel = new Gson().fromJson(response.toString(), ConfigDataModel.class);
                    saveConfig(configDataModel);
                    callStartUpApis();
                },
                error -> {
                    AppUtility.printResponseLog("config_url => ERROR : " + error.getMessage());
                    // Nothing works without the config, so the only way on is to ask again.
                    AppUtility.alertMessage(this, "", getString(R.string.splash_txt_no_connection),
                            getString(R.string.splash_txt_retry), false, v -> callConfigApi());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Every field goes under its own name. The two Integer flags are stored as ints, 0 when the
     * payload leaves them out.
     */
    private void saveConfig(ConfigDataModel config) {
        SharedPreference.setString(this, config.getStaging_url(), "staging_url");
        SharedPreference.setString(this, config.getProd_url(), "prod_url");
        SharedPreference.setString(this, config.getStaging_base_url(), "staging_base_url");
        SharedPreference.setString(this, config.getProd_base_url(), "prod_base_url");
        SharedPreference.setString(this, config.getStaging_login(), "staging_login");
        SharedPreference.setString(this, config.getProd_login(), "prod_login");
        SharedPreference.setString(this, config.getChecksum(), "checksum");
        SharedPreference.setString(this, config.getEncryption_key(), "encryption_key");
        SharedPreference.setString(this, config.getCashfree_key(), "cashfree_key");
        SharedPreference.setString(this, config.getPayment_error_msg(), "payment_error_msg");
        SharedPreference.setInt(this, config.getCashfree_payment_enable() != null ? config.getCashfree_payment_enable() : 0,
                "cashfree_payment_enable");
        SharedPreference.setInt(this, config.getMoney_transfer_payment_enable() != null ? config.getMoney_transfer_payment_enable() : 0,
                "money_transfer_payment_enable");
    }

    /**
     * From here on UrlUtils may be loaded: the config is stored.
     */
    private void callStartUpApis() {
        pendingCalls = 3;
        callLoanTermApi(UrlUtils.GET_LOAN_TERM1, "loan_term_1");
        callLoanTermApi(UrlUtils.GET_LOAN_TERM2, "loan_term_2");
        callAppAudioApi();
    }

    /**
     * Stores the terms HTML from "data" under prefKey: loan_term_1 is shown on the home page,
     * loan_term_2 on the first loan step.
     */
    private void callLoanTermApi(String url, String prefKey) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                response -> {
                    AppUtility.printResponseLog(prefKey + " => RESPONSE : " + response.toString());
                    BaseLoanTerms baseLoanTerms = new Gson().fromJson(response.toString(), BaseLoanTerms.class);
                    SharedPreference.setString(this, baseLoanTerms.getData(), prefKey);
                    onStartUpCallDone();
                },
                error -> {
                    AppUtility.printResponseLog(prefKey + " => ERROR : " + error.getMessage());
                    onStartUpCallDone();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtility.getHeadersLogin(SplashActivity.this);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The whole reply, {"data":[{module_type, file_path}, …]}, is kept as text. The payment result
     * screen picks the sound for its outcome from it.
     */
    private void callAppAudioApi() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.GET_APP_AUDIO, new JSONObject(),
                response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_APP_AUDIO => RESPONSE : " + response.toString());
                    SharedPreference.setString(this, response.toString(), "PaymentStatus MP3");
                    onStartUpCallDone();
                },
                error -> {
                    AppUtility.printResponseLog("UrlUtils.GET_APP_AUDIO => ERROR : " + error.getMessage());
                    onStartUpCallDone();
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private void onStartUpCallDone() {
        pendingCalls--;
        if (pendingCalls == 0) {
            checkForceUpdate();
        }
    }

    /**
     * Remote Config names the version on the store. When an update is required and this build is
     * older, the user can only go to the store.
     */
    private void checkForceUpdate() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        boolean updateRequired = firebaseRemoteConfig.getBoolean("force_update_required");
        String currentVersion = firebaseRemoteConfig.getString("force_update_current_version");
        if (updateRequired && isOlderVersion(BuildConfig.VERSION_NAME, currentVersion)) {
            showUpdateDialog(firebaseRemoteConfig.getString("force_update_store_url"));
        } else {
            openNextScreen();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so "2.5" is newer than "1.74". A part
     * that is not a number counts as 0.
     */
    private boolean isOlderVersion(String version, String otherVersion) {
        String[] parts = version.split("\\.");
        String[] otherParts = otherVersion.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? parseVersionPart(parts[i]) : 0;
            int otherPart = i < otherParts.length ? parseVersionPart(otherParts[i]) : 0;
            if (part != otherPart) {
                return part < otherPart;
            }
        }
        return false;
    }

    private int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdateDialog(String storeUrl) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.splash_txt_update_title)
                .setMessage(R.string.splash_txt_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.splash_txt_update, (dialog, which) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    finish();
                })
                .show();
    }

    /**
     * A product link opens that product for anyone; ProductDetailActivity goes back to
     * HomeActivity from it. Otherwise has_login, written at login, picks the screen.
     */
    private void openNextScreen() {
        String productId = getLinkedProductId(getIntent().getData());
        Intent intent;
        if (!TextUtils.isEmpty(productId)) {
            intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("ProductId", productId);
            intent.putExtra("isFromURI", true);
        } else if (SharedPreference.getString(this, "has_login").equals("true")) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Reads the product id of a link as ProductDetailActivity does ("pid" unless empty or "0",
     * else "id"), and else takes the last path segment, the form shared links have
     * (https://seller.store.example/{product_id}). Null without a link.
     */
    private String getLinkedProductId(Uri uri) {
        if (uri == null) {
            return null;
        }
        String productId = uri.getQueryParameter("pid");
        if (TextUtils.isEmpty(productId) || productId.equals("0")) {
            productId = uri.getQueryParameter("id");
        }
        if (TextUtils.isEmpty(productId)) {
            productId = uri.getLastPathSegment();
        }
        return productId;
    }
}
