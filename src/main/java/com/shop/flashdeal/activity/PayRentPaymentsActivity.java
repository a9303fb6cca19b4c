/*
 * Runs a rent payment through a gateway checkout page inside a WebView and then hands the outcome
 * to PaymentSuccessActivity. onCreate reads the payer details and amount from the launching
 * intent, configures a SabpaisaCheckout, builds the checkout URL and loads it. When navigation
 * reaches the gateway's return address, webViewClient takes the encrypted "query" value, decrypts
 * it, shows it, and reads spRespStatus from it. On SUCCESS, callVerifyRentPayment posts the
 * gateway fields to the app's server, and the server's answer decides the result screen. Any other
 * status opens the result screen as FAIL without a server call, and each path finishes this
 * activity.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.payment.SabpaisaCheckout;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayRentPaymentsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private WebView webView;
    /**
     * Intent extras read in onCreate and forwarded unchanged to PaymentSuccessActivity on every
     * outcome.
     */
    String txn, firstName, payerAdd, txnAmt, rent_id;
    private ProgressBar progress_web_view;
    private WebViewClient webViewClient;

    /**
     * Kept as a field so the return handler can decrypt with the same auth key and IV that were
     * used to build the checkout URL.
     */
    private SabpaisaCheckout sabpaisaCheckout;

    /**
     * Turns a key=value&key=value string into JSON-style text by swapping each '=' for a
     * quote-colon-quote and each '&' for a quote-comma-quote; other characters are copied
     * unchanged. Example: "a=1&b=2" gives {"a":"1","b":"2"}, and an empty string gives {""}.
     */
    private static String convert(String convert) {

        String val = "{\"";
        for (int i = 0; i < convert.length(); i++) {

            if (convert.charAt(i) == '=') {
                val = val + "\":\"";
            } else if (convert.charAt(i) == '&') {
                val = val + "\",\"";

            } else {
                val = val + convert.charAt(i);
            }
        }
        val = val + "\"}";
        return val;

    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rent_payments);
        ivBack = findViewById(R.id.ivBack);
        progress_web_view = findViewById(R.id.progress_web_view);

        txn = getIntent().getStringExtra("txn_id");
        firstName = getIntent().getStringExtra("firstName");
        payerAdd = getIntent().getStringExtra("PayerAdd");
        txnAmt = getIntent().getStringExtra("TxnAmt");
        rent_id = getIntent().getStringExtra("rent_id");

        sabpaisaCheckout = new SabpaisaCheckout();

        sabpaisaCheckout.setUsername("YOUR_SABPAISA_USERNAME");
        sabpaisaCheckout.setPassword("YOUR_SABPAISA_PASSWORD");
        sabpaisaCheckout.setPayerAddress(payerAdd);
        sabpaisaCheckout.setPayerFirstName(firstName);
        // Only a first name arrives in the intent, so it is used for the last name too.
        sabpaisaCheckout.setPayerLastName(firstName);
        sabpaisaCheckout.setClientCode("YOUR_CLIENT_CODE");
        sabpaisaCheckout.setTxnAmt(txnAmt);
        sabpaisaCheckout.setAuth(true);
        // Email and mobile come from stored preferences, not from the intent.
        sabpaisaCheckout.setPayerEmail(SharedPreference.getString(this, "customer_email"));
        sabpaisaCheckout.setPayerContact(SharedPreference.getString(this, "customer_mobile"));
        // Success and failure share one return address, so the outcome is decided by spRespStatus
        // inside the decrypted response, not by which URL is hit.
        sabpaisaCheckout.setURLsuccess("https://services.sabpaisa.in");
        sabpaisaCheckout.setURLfailure("https://services.sabpaisa.in");
        sabpaisaCheckout.setTxnId(txn);
        sabpaisaCheckout.setAuthKey("YOUR_AUTH_KEY");
        sabpaisaCheckout.setAuthIV("YOUR_AUTH_IV");
        // the gateway's page, served by the app's server
        sabpaisaCheckout.setSpDomain(UrlUtils.BASE_URL + "SabPaisa/sabPaisaInit");
        // client that handles the gateway's return URL and its encrypted response
        webViewClient = new WebViewClient() {
            // Only URLs that contain the return address are processed; any other URL leaves the
            // page untouched.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (url.contains("https://services.sabpaisa.in") || url.contains("https://services.sabpaisa.in")) {
                    // Takes the text after the first "query=" and cuts it at the next '&'. For
                    // example, "...?query=Ab%2Bc&x=1" yields "Ab%2Bc", which becomes "Ab+c" after
                    // the replace below. The URL must contain "query=" for index 1 to exist.
                    String[] bitsOfResponse = url.split("query=", 2);
                    String decryptText = bitsOfResponse[1].split("&", 2)[0];
                    // '+' in the encrypted text arrives URL-encoded as %2B
                    System.out.println(decryptText);
                    decryptText = decryptText.replaceAll("%2B", "+");
                    String decrypted = sabpaisaCheckout.decrypt(decryptText, sabpaisaCheckout.getAuthKey(), sabpaisaCheckout.getAuthIV());
                    // The tag-wrapped raw text is used only as a query string for parsing;
                    // displayHtml is the HTML-escaped copy that is actually shown.
                    String html = "<html><body><h1>" + decrypted + "</h1></body></html>";
                    String displayHtml = "<html><body><h1>" + TextUtils.htmlEncode(String.valueOf(decrypted)) + "</h1></body></html>";
                    webView.loadDataWithBaseURL("file:///android_asset/response.html", displayHtml, "text/html", "UTF-8", null);
                    // Prefixing the return address and '?' lets Uri read the decrypted key=value
                    // pairs as query parameters. For example, "a=1&spRespStatus=SUCCESS&z=2"
                    // yields spRespStatus = "SUCCESS". The first key and the last value carry the
                    // surrounding tags.
                    Uri retunUri = Uri.parse("https://services.sabpaisa.in" + "?" + html);

                    // The decrypted text must include spRespStatus; otherwise status is null and
                    // the comparison throws.
                    String status = retunUri.getQueryParameter("spRespStatus");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Passes the tag-wrapped text and the return address, so the server fields
                        // can be parsed the same way, along with the JSON-style copy of the full
                        // response.
                        callVerifyRentPayment(html, "https://services.sabpaisa.in", convert(decrypted));
                    } else {
                        // Any status other than SUCCESS (compared case-insensitively) goes
                        // straight to the result screen as FAIL.
                        Intent intent = new Intent(PayRentPaymentsActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("txn_id", txn);
                        intent.putExtra("firstName", firstName);
                        intent.putExtra("rent_id", rent_id);
                        intent.putExtra("PayerAdd", payerAdd);
                        intent.putExtra("TxnAmt", txnAmt);
                        intent.putExtra("status", "FAIL");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };

        try {
            webView = findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            webView.setWebViewClient(webViewClient);

            // generateurl builds the checkout address from the values set above, so every setter
            // must run before this call.
            String url = sabpaisaCheckout.generateurl();
            System.out.println("values " + url);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // the gateway's return address is read by webViewClient, not loaded
                    if (url.contains("https://services.sabpaisa.in")) {
                        webViewClient.onPageStarted(view, url, null);
                        return true;
                    }
                    // Other links load in this same WebView, so checkout navigation stays inside
                    // the app.
                    view.loadUrl(url);
                    return true;
                }

                // This method will be triggered when the Page loading is completed
                public void onPageFinished(WebView view, String url) {
                    // hide the progress bar
                    if (progress_web_view.getVisibility() == View.VISIBLE)
                        progress_web_view.setVisibility(View.GONE);
                }

                // Load errors only show a toast; the page is not reloaded or closed.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(PayRentPaymentsActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                }
            });
            webView.loadUrl(url);

        } catch (Exception e) {
            // If setup throws, the error is only logged and a progress dialog is hidden, so the
            // screen stays without a loaded page.
            System.out.println(e.getMessage());
            System.out.println("csd");
            DialogUtil.HideProgressDialog();
        }

        handleListeners();
    }

    /**
     * Sends the gateway's success fields to the server for verification. PaymentSuccessActivity
     * then opens as SUCCESS only when the server's "status" is "success", and as FAIL otherwise or
     * when the request fails.
     */
    private void callVerifyRentPayment(String response, String success, String convert) {

        DialogUtil.ShowProgressDialog(this);

        try {

            CryptLib cryptLib = new CryptLib();
            // The customer id is sent encrypted with the stored key and a random IV rather than as
            // plain text.
            String userId = cryptLib.encryptPlainTextWithRandomIV(
                    SharedPreference.getString(this, "customer_id"),
                    SharedPreference.getString(this, "encryption_key"));
            HashMap<String, Object> params = new HashMap<>();
            // params is empty, so the JSON body starts with no fields.
            JSONObject parameters = new JSONObject(params);
            parameters.put("rent_id", rent_id);
            parameters.put("user_id", userId);
            // Each field is re-parsed from the same return-address-plus-text string built in
            // onPageStarted. org.json's put drops the key when the value is null, so fields absent
            // from the response are left out of the body.
            parameters.put("PGTxnNo", Uri.parse(success + "?" + response).getQueryParameter("PGTxnNo"));
            parameters.put("SabPaisaTxId", Uri.parse(success + "?" + response).getQueryParameter("SabPaisaTxId"));
            parameters.put("issuerRefNo", Uri.parse(success + "?" + response).getQueryParameter("issuerRefNo"));
            parameters.put("amount", Uri.parse(success + "?" + response).getQueryParameter("amount"));
            parameters.put("clientTxnId", Uri.parse(success + "?" + response).getQueryParameter("clientTxnId"));
            parameters.put("firstName", Uri.parse(success + "?" + response).getQueryParameter("firstName"));
            parameters.put("lastName", Uri.parse(success + "?" + response).getQueryParameter("lastName"));
            parameters.put("payMode", Uri.parse(success + "?" + response).getQueryParameter("payMode"));
            parameters.put("email", Uri.parse(success + "?" + response).getQueryParameter("email"));
            parameters.put("mobileNo", Uri.parse(success + "?" + response).getQueryParameter("mobileNo"));
            parameters.put("clientCode", Uri.parse(success + "?" + response).getQueryParameter("clientCode"));
            parameters.put("transDate", Uri.parse(success + "?" + response).getQueryParameter("transDate"));
            parameters.put("spRespStatus", Uri.parse(success + "?" + response).getQueryParameter("spRespStatus"));
            parameters.put("orgTxnAmount", Uri.parse(success + "?" + response).getQueryParameter("orgTxnAmount"));
            // Carries the whole decrypted response in the JSON-style form produced by convert.
            parameters.put("response", convert);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.VERIFY_RENT_PAYMENT,
                    parameters, response1 -> {
                        AppUtility.printResponseLog("UrlUtils.VERIFY_RENT_PAYMENT => RESPONSE : " + response1.toString());
                        DialogUtil.HideProgressDialog();
                        Intent intent = new Intent(PayRentPaymentsActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("txn_id", txn);
                        intent.putExtra("firstName", firstName);
                        intent.putExtra("rent_id", rent_id);
                        intent.putExtra("PayerAdd", payerAdd);
                        intent.putExtra("TxnAmt", txnAmt);
                        // Only an exact "success" in the server's status field maps to SUCCESS;
                        // any other or missing value maps to FAIL.
                        intent.putExtra("status", response1.optString("status").equals("success") ? "SUCCESS" : "FAIL");
                        startActivity(intent);
                        finish();

                    }, error -> {
                        AppUtility.printResponseLog("UrlUtils.VERIFY_RENT_PAYMENT => ERROR : " + error.getMessage());
                        DialogUtil.HideProgressDialog();
                        Toast.makeText(PayRentPaymentsActivity.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        // a payment that could not be checked opens the result screen as not confirmed
                        Intent intent = new Intent(PayRentPaymentsActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("txn_id", txn);
                        intent.putExtra("firstName", firstName);
                        intent.putExtra("rent_id", rent_id);
                        intent.putExtra("PayerAdd", payerAdd);
                        intent.putExtra("TxnAmt", txnAmt);
                        intent.putExtra("status", "FAIL");
                        startActivity(intent);
                        finish();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Request headers come from AppUtility.getRental.
                    return AppUtility.getRental(PayRentPaymentsActivity.this);
                }
            };

            // Timeout is 500000 ms (500 seconds), with one retry and a backoff multiplier of 1.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    1, 1));

            // Caching is turned off so a verification response is never served from cache.
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
