package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fourth and last loan step: the applicant's personal details. Step 3 starts it with every extra
 * of the earlier steps (mobile_number, order_id, id, email) and its own (employment_type, income,
 * income_transfer_mode, primary_bank_id, purpose_of_loan_id, is_net_banking_enabled,
 * filed_it_return). All of them go to POST_LOAN_APPLICATION_INFO_UPDATE together with this form,
 * and the result is shown by PaymentStatusLoan.
 */
public class ApplyLoanStep4PersonalActivity extends AppCompatActivity {

    /**
     * Keys of the extras passed on from steps 1 to 3, sent unchanged under the same names.
     */
    private static final String[] EARLIER_STEP_KEYS = {"mobile_number", "order_id", "id", "email",
            "employment_type", "income", "income_transfer_mode", "primary_bank_id",
            "purpose_of_loan_id", "is_net_banking_enabled", "filed_it_return"};

    TextView tvLoanOrderId, tvDob;
    EditText etFirstName, etLastName, etPanNumber, etAddress, etPincode;
    RadioGroup radGrpGender;
    // "yyyy-MM-dd", empty until a date is picked.
    String strDob = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan_step4_personal);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        tvLoanOrderId = findViewById(R.id.tvLoanOrderId);
        tvDob = findViewById(R.id.tvDob);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etPanNumber = findViewById(R.id.etPanNumber);
        etAddress = findViewById(R.id.etAddress);
        etPincode = findViewById(R.id.etPincode);
        radGrpGender = findViewById(R.id.radGrpGender);

        // Same order id line as step 2.
        tvLoanOrderId.setText(getIntent().getStringExtra("order_id"));

        tvDob.setOnClickListener(view -> {
            // monthOfYear is 0-based, hence the +1; Locale.ENGLISH keeps ASCII digits.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((datePicker, year, monthOfYear, dayOfMonth) -> {
                DecimalFormat df = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));
                strDob = String.format("%s-%s-%s", df.format(year), df.format(monthOfYear + 1), df.format(dayOfMonth));
                tvDob.setText(strDob);
            });
            // A birth date can't lie in the future.
            datePickerDialog.setMaxDate(Calendar.getInstance());
            datePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.screens_header));
            datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
        });

        findViewById(R.id.btnSubmit).setOnClickListener(view -> {
            if (isValidate()) {
                // Disabled until the reply, so a second tap can't submit twice.
                findViewById(R.id.btnSubmit).setEnabled(false);
                callLoanApplicationInfoUpdateApi();
            }
        });
    }

    /**
     * Checks the fields top to bottom and reports only the first one that fails.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(etFirstName.getText().toString().trim())) {
            etFirstName.requestFocus();
            Toast.makeText(this, "Please enter your First name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etLastName.getText().toString().trim())) {
            etLastName.requestFocus();
            Toast.makeText(this, "Please enter your Last name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strDob)) {
            Toast.makeText(this, "Please select your Date of birth", Toast.LENGTH_SHORT).show();
        } else if (radGrpGender.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Please select Gender", Toast.LENGTH_SHORT).show();
        } else if (etPanNumber.getText().toString().trim().length() != 10) {
            etPanNumber.requestFocus();
            Toast.makeText(this, "Please enter valid 10 character PAN number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            etAddress.requestFocus();
            Toast.makeText(this, "Please enter your Current address", Toast.LENGTH_SHORT).show();
        } else if (etPincode.getText().toString().trim().length() != 6) {
            etPincode.requestFocus();
            Toast.makeText(this, "Please enter valid 6 digit Pin code", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts the customer id, the earlier steps' extras and this form. Any reply opens
     * PaymentStatusLoan with the server message: status "1" when the application is in and its
     * service fee is already paid, "2" when it is in and the fee is still to pay (Pay Now on the
     * loan list), "0" when the server refused it.
     */
    private void callLoanApplicationInfoUpdateApi() {
        try {
            DialogUtil.ShowProgressDialog(this);
            JSONObject js = new JSONObject();
            js.put("user_id", SharedPreference.getString(this, "customer_id"));
            for (String key : EARLIER_STEP_KEYS) {
                js.put(key, getIntent().getStringExtra(key));
            }
            js.put("first_name", etFirstName.getText().toString().trim());
            js.put("last_name", etLastName.getText().toString().trim());
            js.put("dob", strDob);
            js.put("gender", radGrpGender.getCheckedRadioButtonId() == R.id.radMale ? "male" : "female");
            js.put("pan_number", etPanNumber.getText().toString().trim().toUpperCase(Locale.ENGLISH));
            js.put("address", etAddress.getText().toString().trim());
            js.put("pincode", etPincode.getText().toString().trim());
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE => REQUEST : " + js);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE, js,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        findViewById(R.id.btnSubmit).setEnabled(true);
                        String status;
                        String orderAmount = "";
                        JSONObject data = response.optJSONObject("data");
                        if (response.optString("status").equals("success")) {
                            if (data != null) {
                                orderAmount = data.optString("service_charges");
                            }
                            status = data != null && data.optString("is_service_charges_paid").equalsIgnoreCase("1") ? "1" : "2";
                        } else {
                            status = "0";
                        }
                        Intent intent = new Intent(this, PaymentStatusLoan.class);
                        intent.putExtra("status", status);
                        intent.putExtra("msg", response.optString("message"));
                        intent.putExtra("orderId", getIntent().getStringExtra("order_id"));
                        intent.putExtra("orderAmount", orderAmount);
                        startActivity(intent);
                        finish();
                    },
                    error -> {
                        // Errors are only logged, as in the earlier steps; the form stays filled.
                        DialogUtil.HideProgressDialog();
                        findViewById(R.id.btnSubmit).setEnabled(true);
                        AppUtility.printResponseLog("UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeadersLogin(ApplyLoanStep4PersonalActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException JSONEx) {
            DialogUtil.HideProgressDialog();
            findViewById(R.id.btnSubmit).setEnabled(true);
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE => ERROR : " + JSONEx.getMessage());
            JSONEx.printStackTrace();
        }
    }
}
