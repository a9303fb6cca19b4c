/*
 * Shows the user's rent beneficiaries and, in pay-rent mode, lets one be picked together with a
 * rent month. onCreate reads the mode once into value and builds the month picker only for
 * "pay_rent". Each onResume posts the encrypted customer id, turns the reply's data array into
 * BeneficiaryModel rows with Gson and hands them to BeneficiaryListAdapter with this activity as
 * the tap callback. A tap comes back through selectPlan, which reads the month the spinner shows
 * at that moment and closes the screen with the result.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.BeneficiaryListAdapter;
import com.shop.flashdeal.listener.RentTypeClickCallBack;
import com.shop.flashdeal.model.BeneficiaryModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's rent beneficiaries (landlords), with a button that opens AddNewBeneficiaryActivity.
 * The extra "value" sets the mode: "rental" (from RentalsActivity) only lists them; "pay_rent"
 * (PayRentActivity, for a result) also shows a month picker, and a tapped row returns RESULT_OK
 * with the String extras rent_bene_id, rental_name and rent_for_month.
 */
public class BeneficiaryListActivity extends AppCompatActivity implements View.OnClickListener, RentTypeClickCallBack {

    private ImageView ivBack;
    private Button btnAddBeneficiary;
    private LinearLayout linRentMonth;
    private Spinner spinRentMonth;
    private TextView tvNoRecord;
    private RecyclerView rvBeneficiary;
    // "pay_rent" or "rental"; BeneficiaryListAdapter calls equals on it, and fires selectPlan
    // only for "pay_rent".
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiary_list);
        findViews();

        value = getIntent().getStringExtra("value");
        // equals is called on the extra itself, so every caller has to pass "value"; only
        // "pay_rent" shows the month picker, and any other mode hides it.
        if (value.equals("pay_rent")) {
            linRentMonth.setVisibility(View.VISIBLE);
            setRentMonths();
        } else {
            linRentMonth.setVisibility(View.GONE);
        }

        handleListeners();
    }

    /**
     * The month picker offers the previous, the current and the next month as "MMMM yyyy" (for
     * example "March 2025"), with the current one selected.
     */
    private void setRentMonths() {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // Pinned to the first day, so each month step lands on the first of a month whatever
        // today's date is.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        ArrayList<String> months = new ArrayList<>();
        // Worked example: in March 2025 the calendar starts at February, and the loop formats
        // February, March and April 2025, stepping forward after each one.
        for (int i = 0; i < 3; i++) {
            months.add(monthFormat.format(calendar.getTime()));
            calendar.add(Calendar.MONTH, 1);
        }
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinRentMonth.setAdapter(monthAdapter);
        // Index 1 is the middle of the three entries, which is the current month.
        spinRentMonth.setSelection(1);
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnAddBeneficiary.setOnClickListener(this);
    }

    /**
     * The list loads on every resume, so a beneficiary added on AddNewBeneficiaryActivity shows
     * when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callGetBeneficiaryListApi();
    }

    /**
     * Posts the encrypted customer id, like the other rent calls, with the getRental headers, and
     * lists data[] of the reply.
     */
    private void callGetBeneficiaryListApi() {
        // Shown before the try, so the catch can hide it again when encryption or building the
        // JSON fails before any request is queued.
        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib _crypt = new CryptLib();
            // Only the encrypted id goes in the body, under user_id, with the key stored as
            // encryption_key.
            String custId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            JSONObject params = new JSONObject();
            params.put("user_id", custId);
            AppUtility.printResponseLog("UrlUtils.GET_RENTAL_BENEFICIARY_LIST => REQUEST : " + params);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_RENTAL_BENEFICIARY_LIST, params, response -> {
                AppUtility.printResponseLog("UrlUtils.GET_RENTAL_BENEFICIARY_LIST => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();
                ArrayList<BeneficiaryModel> list = new ArrayList<>();
                JSONArray data = response.optJSONArray("data");
                // The status is not checked; a reply with no data array gives an empty list and
                // the "no record" view, with no message shown.
                if (data != null) {
                    Type listType = new TypeToken<ArrayList<BeneficiaryModel>>() {
                    }.getType();
                    list = new Gson().fromJson(data.toString(), listType);
                }
                setAdapter(list);
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.GET_RENTAL_BENEFICIARY_LIST => ERROR : " + error.getMessage());
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(BeneficiaryListActivity.this);
                }
            };
            // Each attempt may take up to 500000 ms, and Volley's default retry count and backoff
            // apply.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so each resume asks the server again instead of reusing an earlier
            // reply.
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            DialogUtil.HideProgressDialog();
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<BeneficiaryModel> list) {
        // An empty list hides the RecyclerView, so an old adapter from an earlier load is no
        // longer visible.
        if (list.isEmpty()) {
            tvNoRecord.setVisibility(View.VISIBLE);
            rvBeneficiary.setVisibility(View.GONE);
        } else {
            tvNoRecord.setVisibility(View.GONE);
            rvBeneficiary.setVisibility(View.VISIBLE);
            rvBeneficiary.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // A new adapter is built on every load, and value is passed along so the adapter can
            // decide whether a tap calls selectPlan.
            rvBeneficiary.setAdapter(new BeneficiaryListAdapter(this, list, this, value));
        }
    }

    /**
     * A row tapped in pay-rent mode: hands the beneficiary and the chosen month back to
     * PayRentActivity.
     */
    @Override
    public void selectPlan(BeneficiaryModel model) {
        Intent data = new Intent();
        data.putExtra("rent_bene_id", model.getId());
        data.putExtra("rental_name", model.getLandlord_name());
        // The spinner holds the strings built by setRentMonths, so the cast yields text such as
        // "March 2025" for whichever month is selected at the moment of the tap.
        data.putExtra("rent_for_month", (String) spinRentMonth.getSelectedItem());
        // Leaving by the back button or ivBack finishes without setResult, so the caller gets
        // RESULT_CANCELED and no extras.
        setResult(RESULT_OK, data);
        finish();
    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        btnAddBeneficiary = findViewById(R.id.btnAddBeneficiary);
        linRentMonth = findViewById(R.id.linRentMonth);
        spinRentMonth = findViewById(R.id.spinRentMonth);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        rvBeneficiary = findViewById(R.id.rvBeneficiary);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.btnAddBeneficiary) {
            startActivity(new Intent(this, AddNewBeneficiaryActivity.class));
        }
    }
}
