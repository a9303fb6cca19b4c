/*
 * Shows a list of margin details fetched from the server. Each time the screen resumes, it makes a
 * GET request, parses the reply with Gson into a base model and hands the data list to a
 * RecyclerView adapter. An empty list hides the RecyclerView, and the back icon closes the screen.
 */
package com.shop.flashdeal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.MarginDetailsAdapter;
import com.shop.flashdeal.model.BaseMarginDetailsModel;
import com.shop.flashdeal.model.MarginDetails;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MarginDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rvMargin;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_details);
        findViews();
        handleListeners();
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the list each time the screen returns
        // to the foreground.
        callGetMarginDetailsApi();
    }

    private void callGetMarginDetailsApi() {
        DialogUtil.ShowProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        // The GET is built from an empty params map, so the JSON body it carries is empty.
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.MARGIN, jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        AppUtility.printResponseLog("UrlUtils.MARGIN => RESPONSE : " + jsonObject.toString());
                        DialogUtil.HideProgressDialog();
                        Gson gson = new Gson();
                        // The whole reply is mapped onto BaseMarginDetailsModel, and only its data
                        // list is used.
                        BaseMarginDetailsModel baseMarginDetailsModel = gson.fromJson(jsonObject.toString(), BaseMarginDetailsModel.class);
                        ArrayList<MarginDetails> marginList = baseMarginDetailsModel.getData();
                        setAdapter(marginList);
                    }
                },
                error -> {
                    // On error the progress dialog closes and the list keeps whatever it showed
                    // before.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.MARGIN => ERROR : " + error.getMessage());
                });

        // Sets a 500000 ms initial timeout with Volley's default retry count and backoff
        // multiplier, and turns caching off.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    private void setAdapter(ArrayList<MarginDetails> marginList) {
        // An empty list hides the RecyclerView instead of showing an empty list.
        if (marginList.isEmpty()) {
            rvMargin.setVisibility(View.GONE);
        } else {
            rvMargin.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each load, so every resume replaces the
            // previous list.
            rvMargin.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            MarginDetailsAdapter marginDetailsAdapter = new MarginDetailsAdapter(this, marginList);
            rvMargin.setAdapter(marginDetailsAdapter);
        }
    }


    private void findViews() {
        rvMargin = findViewById(R.id.rvMargin);
        ivBack = findViewById(R.id.ivBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
