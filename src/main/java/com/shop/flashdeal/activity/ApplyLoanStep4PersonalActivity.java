package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fourth and last loan step: the applicant's personal details, which are the name the loan list
 * shows. Step 3 starts it with every extra of the earlier steps (mobile_number, order_id, id,
 * email) and its own (employment_type, income, income_transfer_mode, primary_bank_id,
 * purpose_of_loan_id, is_net_banking_enabled, filed_it_return). All of them go to
 * POST_LOAN_APPLICATION_INFO_UPDATE together with this form; the service fee is then paid on
 * RechargePaymentActivity.
 */
public class ApplyLoanStep4PersonalActivity extends AppCompatActivity {

    /**
     * Keys of the extras passed on from steps 1 to 3, sent unchanged under the same names.
     */
    private static final String[] EARLIER_STEP_KEYS = {"mobile_number", "order_id", "id", "email",
            "employment_type", "income", "income_transfer_mode", "primary_bank_id",
            "purpose_of_loan_id", "is_net_banking_enabled", "filed_it_return"};

    TextView tvLoanOrderId;
    EditText etFirstName, etLastName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan_step4_personal);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        tvLoanOrderId = findViewById(R.id.tvLoanOrderId);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);

        // Same order id line as step 2.
        tvLoanOrderId.setText(getIntent().getStringExtra("order_id"));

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
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts the customer id, the earlier steps' extras and this form. When the application is in
     * and its service fee (data.service_charges) is still to pay, RechargePaymentActivity's loan
     * branch takes it from the wallet, as Pay Now on the loan list does. Any other reply opens
     * PaymentStatusLoan with the server message: status "1" when the fee is already paid, "0"
     * when the server refused the application.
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
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE => REQUEST : " + js);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE, js,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.POST_LOAN_APPLICATION_INFO_UPDATE => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        findViewById(R.id.btnSubmit).setEnabled(true);
                        JSONObject data = response.optJSONObject("data");
                        boolean submitted = response.optString("status").equals("success") && data != null;
                        Intent intent;
                        if (submitted && !data.optString("is_service_charges_paid").equalsIgnoreCase("1")) {
                            // The extras of ApplyLoanActivity's Pay Now: debit_wallet_id selects
                            // the loan branch (paymentFor 3).
                            intent = new Intent(this, RechargePaymentActivity.class);
                            intent.putExtra("amount", data.optString("service_charges"));
                            intent.putExtra("client_order_id", getIntent().getStringExtra("order_id"));
                            intent.putExtra("debit_wallet_id", true);
                        } else {
                            intent = new Intent(this, PaymentStatusLoan.class);
                            intent.putExtra("status", submitted ? "1" : "0");
                            intent.putExtra("msg", response.optString("message"));
                            intent.putExtra("orderId", getIntent().getStringExtra("order_id"));
                            intent.putExtra("orderAmount", submitted ? data.optString("service_charges") : "");
                        }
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
