/*
 * Loads the URL passed in the intent into a JavaScript-enabled WebView and checks each navigation
 * for a KYC update redirect on the same host as BASE_URL. Two seconds after that redirect, a
 * successful status either returns RESULT_OK to the caller or stores the redirect's verification
 * data and opens the image KYC screen. The screen closes whether or not the status is success.
 */
package com.shop.flashdeal.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Read from the OPEN_FROM_DMT extra (false when absent); decides whether success is returned
     * as a result or stored locally.
     */
    boolean open_from_dmt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("URL");
        open_from_dmt = getIntent().getBooleanExtra("OPEN_FROM_DMT", false);
        WebView wv = findViewById(R.id.webView);

        wv.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with the wide viewport fits the page to the screen width.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The custom client lets the redirect check below see each navigation inside this WebView.
        wv.setWebViewClient(new HelloWebViewClient());
        wv.loadUrl(url);
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
    }

    // Watches for the KYC update redirect of the app's own server and closes the screen shortly after it
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("URL =>", url);
            // Both the path text and a host match are required, so a URL on any other host that
            // contains "update_kyc_info" is ignored.
            if (url.contains("update_kyc_info") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(UrlUtils.BASE_URL).getHost())) {
                // The 2000 ms delay lets the redirected page show before the screen closes.
                new Handler().postDelayed(() -> {
                    Uri data = Uri.parse(url);
                    String status = data.getQueryParameter("status");
                    // Only a non-empty status equal to "success", ignoring case, counts; any other
                    // value just closes the screen.
                    if (TextUtils.isEmpty(status) == false && status.equalsIgnoreCase("success")) {
                        if (open_from_dmt) {
                            setResult(Activity.RESULT_OK);
                        } else {
                            // The user type and user id are taken from the redirect's query
                            // parameters.
                            SharedPreference.setString(WebViewActivity.this, "1", "is_verify_adhar");
                            SharedPreference.setString(WebViewActivity.this, data.getQueryParameter("user_type"), "customer_type");
                            SharedPreference.setString(WebViewActivity.this, data.getQueryParameter("user_id"), "customer_id");
                            startActivity(new Intent(WebViewActivity.this, ImageKYCActivity.class));
                        }
                        finish();
                    } else {
                        finish();
                    }
                }, 2000);
            }

            // Returning false lets the WebView load every URL itself, including the matched
            // redirect.
            return false;
        }
    }
}
