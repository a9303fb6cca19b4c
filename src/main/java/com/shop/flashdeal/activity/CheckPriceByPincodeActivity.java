/*
 * Shows the pickup and drop pincodes passed in by the caller, collects parcel dimensions, weight
 * and a delivery mode, and posts them to the price-check endpoint through the shared Volley queue.
 * The JSON reply is parsed with Gson into BaseCheckPriceByPincodeModel. A non-empty rate list
 * fills a route header and the rate list; otherwise the server's err text is shown. Picking a
 * rate, when a customer_id is stored, opens CreateShippingOrderActivity with the pincodes, the
 * typed sizes and the rate's figures. A RESULT_OK from that screen under request code 564 is
 * passed back to this screen's caller before it closes.
 */
package com.shop.flashdeal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.RateListAdapter;
import com.shop.flashdeal.model.BaseCheckPriceByPincodeModel;
import com.shop.flashdeal.model.Rate_;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPriceByPincodeActivity extends AppCompatActivity {

    private TextView tvPickupPincode, tvDropPincode, tvNoRate, tvFromToCityState;
    private RadioButton radExpress, radHeavySurface;
    private EditText etLength, etBreadth, etHeight, etWeight;
    private Button btnProceed;
    private RecyclerView rvRateList;
    private ImageView ivBack;
    /**
     * Intent extra keys for the two pincodes; callers supply them, and the same keys carry the
     * values on to CreateShippingOrderActivity.
     */
    public static final String PICKUP_CODE = "pickupCode", DROP_CODE = "dropCode";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_price_by_pincode);
        initView();
        // The pincodes are only displayed here; the request body and the next screen read them
        // again from the intent, not from these views.
        tvPickupPincode.setText(getIntent().getStringExtra(PICKUP_CODE));
        tvDropPincode.setText(getIntent().getStringExtra(DROP_CODE));

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvPickupPincode = findViewById(R.id.tvPickupPincode);
        tvDropPincode = findViewById(R.id.tvDropPincode);
        radExpress = findViewById(R.id.radExpress);
        radHeavySurface = findViewById(R.id.radHeavySurface);
        etLength = findViewById(R.id.etLength);
        etBreadth = findViewById(R.id.etBreadth);
        etHeight = findViewById(R.id.etHeight);
        etWeight = findViewById(R.id.etWeight);
        btnProceed = findViewById(R.id.btnProceed);
        rvRateList = findViewById(R.id.rvRateList);
        rvRateList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        tvNoRate = findViewById(R.id.tvNoRate);
        tvFromToCityState = findViewById(R.id.tvFromToCityState);
        // All three result views start hidden. The header and list become visible only after a
        // response with at least one rate, and tvNoRate only after a response with none.
        rvRateList.setVisibility(View.GONE);
        tvNoRate.setVisibility(View.GONE);
        tvFromToCityState.setVisibility(View.GONE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results from an earlier search are hidden only once validation passes. A stale
                // list is then never shown beside a new query, while a failed validation leaves
                // the old results as they were.
                AppUtility.hideKeyBoardIfItOpened(CheckPriceByPincodeActivity.this);
                if (isValidate(CheckPriceByPincodeActivity.this)) {
                    tvFromToCityState.setVisibility(View.GONE);
                    rvRateList.setVisibility(View.GONE);
                    tvNoRate.setVisibility(View.GONE);
                    checkPriceByPinCodeApi();

                }
            }
        });
    }

    /**
     * Builds the request body from intent extras, the typed fields and the stored customer_id,
     * shows a progress dialog, and queues a POST. The success and error listeners both hide the
     * dialog.
     */
    private void checkPriceByPinCodeApi() {

        DialogUtil.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("pickup_pincode", getIntent().getStringExtra(PICKUP_CODE));
            jsonObject.put("drop_pincode", getIntent().getStringExtra(DROP_CODE));
            // Only radExpress is consulted, so any state where it is unchecked sends
            // heavy_surface.
            jsonObject.put("delivery_mode", radExpress.isChecked() ? "express" : "heavy_surface");
            // Dimensions and weight go as the raw, untrimmed text, so an entry of "12 " is sent as
            // the string "12 " rather than as a number.
            jsonObject.put("length", etLength.getText().toString());
            jsonObject.put("user_id", SharedPreference.getString(this, "customer_id"));
            jsonObject.put("breadth", etBreadth.getText().toString());
            jsonObject.put("height", etHeight.getText().toString());
            jsonObject.put("weight", etWeight.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                UrlUtils.CHECK_PRICE_BY_PINCODE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.CHECK_PRICE_BY_PINCODE => RESPONSE : " + response.toString());
                // Any exception in this block, including a reply without a rate_list, is only
                // logged. That leaves the result views hidden, as the click handler set them.
                try {
                    Gson gson = new Gson();
                    BaseCheckPriceByPincodeModel baseCheckPriceByPincodeModel = gson.fromJson(response.toString(), BaseCheckPriceByPincodeModel.class);
                    if (baseCheckPriceByPincodeModel.getRate_list().size() > 0) {
                        tvFromToCityState.setVisibility(View.VISIBLE);
                        rvRateList.setVisibility(View.VISIBLE);
                        tvNoRate.setVisibility(View.GONE);

                        // The header is built from three coloured segments, the first set and the
                        // others appended: from-city and state in grey, "  To  " in green, then
                        // to-city and state in grey, giving for example "A, B  To  C, D".
                        SpannableString spannableString = new SpannableString(baseCheckPriceByPincodeModel.getFrom_city() + ", " + baseCheckPriceByPincodeModel.getFrom_state());
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.quantum_grey500)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFromToCityState.setText(spannableString);

                        spannableString = new SpannableString("  To  ");
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFromToCityState.append(spannableString);

                        spannableString = new SpannableString(baseCheckPriceByPincodeModel.getTo_city() + ", " + baseCheckPriceByPincodeModel.getTo_state());
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.quantum_grey500)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFromToCityState.append(spannableString);

                        setAdapter(baseCheckPriceByPincodeModel.getRate_list());

                    } else {
                        tvFromToCityState.setVisibility(View.GONE);
                        rvRateList.setVisibility(View.GONE);

                        // With an empty list, the server's err field is the only feedback the user
                        // gets.
                        tvNoRate.setVisibility(View.VISIBLE);
                        tvNoRate.setText(baseCheckPriceByPincodeModel.getErr());
                    }


                } catch (Exception e) {
                    AppUtility.printResponseLog("UrlUtils.CHECK_PRICE_BY_PINCODE => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }


            }
        }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.CHECK_PRICE_BY_PINCODE => ERROR : " + error.getMessage());
        });

        // Allows 500000 ms (500 s) per attempt with one retry, using Volley's default backoff
        // multiplier. Caching is turned off so each search reaches the server.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Each tap on a rate either forwards to the order screen or, when the stored customer_id is
     * empty, shows a toast and opens LoginActivity.
     */
    private void setAdapter(List<Rate_> rate_list) {
        rvRateList.setAdapter(new RateListAdapter(this, rate_list, new RateListAdapter.RateClickListener() {
            @Override
            public void selectRate(Rate_ rate) {

                if (!SharedPreference.getString(CheckPriceByPincodeActivity.this, "customer_id").equals("")) {
                    // Sizes are trimmed here, unlike the values sent to the price API. Delivered
                    // charges become a String by concatenation with "", and request code 564 ties
                    // this launch to onActivityResult.
                    startActivityForResult(new Intent(CheckPriceByPincodeActivity.this, CreateShippingOrderActivity.class)
                                    .putExtra(CheckPriceByPincodeActivity.PICKUP_CODE, getIntent().getStringExtra(PICKUP_CODE))
                                    .putExtra(CheckPriceByPincodeActivity.DROP_CODE, getIntent().getStringExtra(DROP_CODE))
                                    .putExtra("item_breadth", etBreadth.getText().toString().trim())
                                    .putExtra("item_length", etLength.getText().toString().trim())
                                    .putExtra("item_height", etHeight.getText().toString().trim())
                                    .putExtra("item_weight", etWeight.getText().toString().trim())
                                    .putExtra("courier_price", "" + rate.getDelivered_charges())
                                    .putExtra("courier_name", rate.getCourier__name())
                                    .putExtra("invoice_value", rate.getService_charges_for_delivery())
                            , 564);
                } else {
                    Toast.makeText(CheckPriceByPincodeActivity.this, "Please Login First", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CheckPriceByPincodeActivity.this, LoginActivity.class));
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the order screen closes this one and reports RESULT_OK
        // upward; any other result leaves the rate list open for another choice.
        if (requestCode == 564 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Checks the four fields in the order length, breadth, height, weight and stops at the first
     * exactly empty one, focusing it and showing its toast. For example, with length filled and
     * breadth and height empty, only the breadth message appears. A field holding just spaces
     * counts as filled by this test.
     */
    public boolean isValidate(Context activity) {

        boolean flag = false;

        if (etLength.getText().toString().equals(""))
        {
            etLength.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_length), Toast.LENGTH_SHORT).show();
        } else if (etBreadth.getText().toString().equals(""))
        {
            etBreadth.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_breadth), Toast.LENGTH_SHORT).show();
        } else if (etHeight.getText().toString().equals(""))
        {
            etHeight.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_height), Toast.LENGTH_SHORT).show();
        } else if (etWeight.getText().toString().equals(""))
        {
            etWeight.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_weight), Toast.LENGTH_SHORT).show();
        }
        else
        {
            flag = true;
        }

        return flag;
    }
}
