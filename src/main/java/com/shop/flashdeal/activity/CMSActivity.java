package com.shop.flashdeal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;

/**
 * Shows one content page in a WebView: the CMS pages of customer care (about us, privacy, terms
 * ...) and the shipping manifest. The caller passes the title under "pageTitle" and the address
 * under "pageUrl".
 */
public class CMSActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ProgressBar pbLoading;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms);
        findViews();

        String pageTitle = getIntent().getStringExtra("pageTitle");
        String pageUrl = getIntent().getStringExtra("pageUrl");
        AppUtility.printResponseLog("CMSActivity => " + pageTitle + " : " + pageUrl);

        tvTitle.setText(pageTitle);

        // Pages may need scripts (the manifest page builds its printable view in the page).
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Links inside the page open in this WebView, not in a browser. The thin progress bar
        // shows while a page loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbLoading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(pageUrl);

        handleListeners();
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Back walks the WebView's own history first and leaves the screen from the first page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        pbLoading = findViewById(R.id.pbLoading);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
