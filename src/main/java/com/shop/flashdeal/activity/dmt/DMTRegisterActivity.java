/*
 * Registers a new money-transfer customer in three chained server calls driven by two on-screen
 * steps. In the send step, the name and a 10-character mobile number are checked, then
 * SEND_DMT_CUSTOMER_OTP is posted, and on success the verify step is shown. In the verify step, a
 * non-empty OTP is posted to VERIFY_DMT_CUSTOMER_OTP, and success immediately triggers
 * CREATE_DMT_NEW_CUSTOMER with the name. Success there returns RESULT_OK and closes the screen.
 * Each call reads the EditTexts at the moment it is built, and back from the verify step returns
 * to the send step instead of leaving.
 */
package com.shop.flashdeal.activity.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DMTRegisterActivity extends AppCompatActivity {

    /**
     * The same etMobileNumber text is read by all three calls, and etName is read only when the
     * customer is created after OTP verification.
     */
    private EditText etMobileNumber, etName, etOTP;
    /**
     * The two step containers. layoutVisibility keeps exactly one of them visible, and
     * onBackPressed uses llSendOTP's visibility to tell which step is showing.
     */
    private LinearLayout llVerifyOTP, llSendOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_register);
        findView();

        findViewById(R.id.ivBack).setOnClickListener(v -> {
            onBackPressed();
        });
        // The OTP request is sent only when name and mobile pass validation; otherwise a toast
        // explains which field is wrong.
        findViewById(R.id.btnVerify).setOnClickListener(v -> {
            if (isValidateNumber()) {
                callDmtCustomerOtpApi();
            }
        });
        findViewById(R.id.btnSubmitOTP).setOnClickListener(v -> {
            if (isValidateOTP()) {
                callVerifyDmtCustomerOtpApi();
            }
        });
    }

    /**
     * The name must be non-empty, and the trimmed mobile text must be exactly 10 characters. For
     * example, "12345" fails with length 5, while " 9876543210 " trims to 10 and passes. Only the
     * surrounding spaces are removed, and the characters themselves are not checked here.
     */
    private boolean isValidateNumber() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(etMobileNumber.getText().toString()) || etMobileNumber.getText().toString().trim().length() != 10) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked; any non-empty OTP text is sent, and the server decides whether it
     * matches.
     */
    private boolean isValidateOTP() {
        if (TextUtils.isEmpty(etOTP.getText().toString())) {
            Toast.makeText(this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void findView() {
        etOTP = findViewById(R.id.etOTP);
        etName = findViewById(R.id.etName);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        llVerifyOTP = findViewById(R.id.llVerifyOTP);
        llSendOTP = findViewById(R.id.llSendOTP);
    }

    /**
     * Sends the retailer id and trimmed mobile number to request an OTP for the customer. A
     * success status switches to the verify step, and any other status toasts the server message
     * while staying on the send step.
     */
    private void callDmtCustomerOtpApi() {
        DialogUtil.ShowProgressDialog(DMTRegisterActivity.this);
        try {
            CryptLib cryptLib = new CryptLib();
            String customerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("retailer_id", customerId);
            // The value is trimmed here just as it was in isValidateNumber, so the 10-character
            // value that was checked is the one sent.
            jsonObject.put("customer_mobile", etMobileNumber.getText().toString().trim());

            AppUtility.printResponseLog("UrlUtils.SEND_DMT_CUSTOMER_OTP => REQUEST : " + jsonObject);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SEND_DMT_CUSTOMER_OTP, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.SEND_DMT_CUSTOMER_OTP => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                    if (baseModel.getStatus().equalsIgnoreCase("success")) {
                        layoutVisibility(llVerifyOTP);
                    } else {
                        Toast.makeText(DMTRegisterActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.SEND_DMT_CUSTOMER_OTP => ERROR : " + error.getMessage());
                Toast.makeText(DMTRegisterActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return AppUtility.getRental(DMTRegisterActivity.this);
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            MySingleton.getInstance(DMTRegisterActivity.this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the retailer id, mobile and OTP. A success status chains straight into
     * callCreateDmtNewCustomerApi, so the customer is only created after the OTP has been
     * accepted.
     */
    private void callVerifyDmtCustomerOtpApi() {
        DialogUtil.ShowProgressDialog(DMTRegisterActivity.this);
        try {
            CryptLib cryptLib = new CryptLib();
            String customerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("retailer_id", customerId);
            jsonObject.put("customer_mobile", etMobileNumber.getText().toString().trim());
            jsonObject.put("otp", etOTP.getText().toString().trim());

            AppUtility.printResponseLog("UrlUtils.VERIFY_DMT_CUSTOMER_OTP => REQUEST : " + jsonObject);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.VERIFY_DMT_CUSTOMER_OTP, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.VERIFY_DMT_CUSTOMER_OTP => RESPONSE : " + response.toString());
                    // The dialog is hidden here and then shown again by
                    // callCreateDmtNewCustomerApi on success, so the user sees one continuous wait
                    // across both calls.
                    DialogUtil.HideProgressDialog();
                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                    if (baseModel.getStatus().equalsIgnoreCase("success")) {
                        callCreateDmtNewCustomerApi();
                    } else {
                        Toast.makeText(DMTRegisterActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.VERIFY_DMT_CUSTOMER_OTP => ERROR : " + error.getMessage());
                Toast.makeText(DMTRegisterActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return AppUtility.getRental(DMTRegisterActivity.this);
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            MySingleton.getInstance(DMTRegisterActivity.this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both step containers, then shows the one passed in. Calling it with llVerifyOTP moves
     * to the verify step, and calling it with llSendOTP moves back.
     */
    private void layoutVisibility(LinearLayout linearLayout) {
        llSendOTP.setVisibility(View.GONE);
        llVerifyOTP.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the retailer id, trimmed mobile and trimmed name to create the customer. Only a
     * success status is acted on: a non-success status just hides the dialog and leaves the verify
     * step on screen.
     */
    private void callCreateDmtNewCustomerApi() {
        DialogUtil.ShowProgressDialog(DMTRegisterActivity.this);
        try {
            CryptLib cryptLib = new CryptLib();
            String customerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("retailer_id", customerId);
            jsonObject.put("customer_mobile", etMobileNumber.getText().toString().trim());
            jsonObject.put("customer_name", etName.getText().toString().trim());

            AppUtility.printResponseLog("UrlUtils.CREATE_DMT_NEW_CUSTOMER => REQUEST : " + jsonObject);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CREATE_DMT_NEW_CUSTOMER, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.CREATE_DMT_NEW_CUSTOMER => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                    if (baseModel.getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(DMTRegisterActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        // Returns RESULT_OK with an empty intent, so an activity that started this
                        // screen for a result can tell that a customer was created.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.CREATE_DMT_NEW_CUSTOMER => ERROR : " + error.getMessage());
                Toast.makeText(DMTRegisterActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return AppUtility.getRental(DMTRegisterActivity.this);
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            MySingleton.getInstance(DMTRegisterActivity.this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the verify step is showing (llSendOTP is gone), back returns to the send step and
     * clears the OTP and mobile fields, leaving the name as typed. From the send step, back leaves
     * the activity as usual.
     */
    @Override
    public void onBackPressed() {
        // The send layout being gone means the verify step is on screen, because layoutVisibility
        // always leaves one of the two visible.
        if (llSendOTP.getVisibility() == View.GONE) {
            layoutVisibility(llSendOTP);
            etMobileNumber.setEnabled(true);
            etOTP.setText("");
            etMobileNumber.setText("");
        } else {
            super.onBackPressed();
        }
    }
}
