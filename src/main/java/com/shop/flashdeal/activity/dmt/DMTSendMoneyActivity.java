/*
 * Walks a sender through a mobile number check, an OTP request and OTP verification, then opens
 * the beneficiary list. The account API checks the number first. If it succeeds, an OTP is
 * requested at once and the OTP panel is shown; if it fails, the register panel is shown.
 * Submitting the OTP posts the number and the code, and success opens DMTBeneficiaryListActivity
 * with the verified data and closes this screen. Three panels share the screen and
 * layoutVisibility keeps one of them visible. The back key and a successful registration both
 * return to the number panel with the fields cleared.
 */
package com.shop.flashdeal.activity.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.model.DMTVerifyOTPParentModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DMTSendMoneyActivity extends AppCompatActivity {

    private Button btnCheck, btnSubmit;
    private EditText etMobileNumber, etOTP;
    private LinearLayout llRegister, llVerifyOTP, llSendOTP;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. A RESULT_OK from DMTRegisterActivity calls onBackPressed. The
     * register panel is showing and llSendOTP is hidden at that point, so the screen resets to
     * number entry and the number can be checked again.
     */
    ActivityResultLauncher<Intent> registerActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    onBackPressed();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_send_money);
        findId();

        // Each button validates its own field first; invalid input only shows a toast and sends no
        // request.
        btnCheck.setOnClickListener(view -> {
            if (isValidateNumber()) {
                callCheckDmtCustomerAccountApi();
            }
        });
        btnSubmit.setOnClickListener(view -> {
            if (isValidateOTP()) {
                callVerifyDmtCustomerOtpApi();
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(view -> {
            registerActivityLauncher.launch(new Intent(this, DMTRegisterActivity.class));
        });
    }

    private void findId() {
        llRegister = findViewById(R.id.llRegister);
        llVerifyOTP = findViewById(R.id.llVerifyOTP);
        llSendOTP = findViewById(R.id.llSendOTP);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        btnSubmit = findViewById(R.id.btnSubmit);
        etOTP = findViewById(R.id.etOTP);
        btnCheck = findViewById(R.id.btnCheck);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    /**
     * First of three chained requests. A success status leads straight to callDmtCustomerOtpApi
     * with the same number, and any other status shows llRegister along with the server's message.
     * A network error only shows a toast and leaves the panels as they were.
     */
    private void callCheckDmtCustomerAccountApi() {
        DialogUtil.ShowProgressDialog(DMTSendMoneyActivity.this);
        try {
            CryptLib _cryptLib = new CryptLib();
            // The stored customer_id is passed through CryptLib with the stored encryption_key and
            // sent as retailer_id; every request in this file builds its body the same way.
            String _retailerIDEnc = _cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            final Map<String, String> params = new HashMap<String, String>();
            // Built from an empty map, so the body holds only the keys put below.
            JSONObject jsonBody = new JSONObject(params);
            jsonBody.put("retailer_id", _retailerIDEnc);
            // Trimmed here as in isValidateNumber, so the number that passed the length check is
            // the one sent.
            jsonBody.put("customer_mobile", etMobileNumber.getText().toString().trim());
            AppUtility.printResponseLog("UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT => REQUEST : " + jsonBody);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT,
                    jsonBody, response -> {
                        AppUtility.printResponseLog("UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        // The progress dialog is hidden before parsing. Only status and message
                        // are read through BaseModel, and status is compared to success without
                        // regard to case.
                        BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                        if (baseModel.getStatus().equalsIgnoreCase("success")) {
                            callDmtCustomerOtpApi();
                        } else {
                            layoutVisibility(llRegister);
                            Toast.makeText(DMTSendMoneyActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT => ERROR : " + error.getMessage());
                        Toast.makeText(DMTSendMoneyActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTSendMoneyActivity.this);
                }
            };
            // The initial timeout is 500,000 ms, or 500 seconds. With Volley's default of one
            // retry and a backoff multiplier of 1, the retry may wait 1,000,000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            // The call returns at once; the response or error handler above runs when the request
            // completes.
            MySingleton.getInstance(DMTSendMoneyActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all three panels and then shows the one given, so after each call only that panel of
     * the three is visible. Passing llSendOTP is how the screen returns to number entry.
     */
    private void layoutVisibility(LinearLayout ll) {
        llSendOTP.setVisibility(View.GONE);
        llVerifyOTP.setVisibility(View.GONE);
        llRegister.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * Called only after the account check succeeds. A success status swaps to llVerifyOTP. A
     * failure status or a network error keeps the current panel and shows a toast.
     */
    private void callDmtCustomerOtpApi() {
        DialogUtil.ShowProgressDialog(DMTSendMoneyActivity.this);
        try {
            CryptLib _cryptLib = new CryptLib();
            String _retailerIDEnc = _cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            final Map<String, String> params = new HashMap<String, String>();
            JSONObject jsonBody = new JSONObject(params);
            jsonBody.put("retailer_id", _retailerIDEnc);
            jsonBody.put("customer_mobile", etMobileNumber.getText().toString().trim());
            AppUtility.printResponseLog("UrlUtils.SEND_DMT_CUSTOMER_OTP => REQUEST : " + jsonBody);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SEND_DMT_CUSTOMER_OTP,
                    jsonBody, response -> {
                        AppUtility.printResponseLog("UrlUtils.SEND_DMT_CUSTOMER_OTP => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                        if (baseModel.getStatus().equalsIgnoreCase("success")) {
                            layoutVisibility(llVerifyOTP);
                        } else {
                            Toast.makeText(DMTSendMoneyActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.SEND_DMT_CUSTOMER_OTP => ERROR : " + error.getMessage());
                        Toast.makeText(DMTSendMoneyActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTSendMoneyActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(DMTSendMoneyActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the number and the OTP together. On success the response is parsed a second time, as
     * DMTVerifyOTPParentModel, to get its data, which is passed to DMTBeneficiaryListActivity
     * under the key data. finish removes this screen, so back from the list does not return to the
     * OTP step. A failure status leaves the OTP panel open for another attempt.
     */
    private void callVerifyDmtCustomerOtpApi() {
        DialogUtil.ShowProgressDialog(DMTSendMoneyActivity.this);
        try {
            CryptLib _cryptLib = new CryptLib();
            String _retailerIDEnc = _cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            final Map<String, String> params = new HashMap<String, String>();
            JSONObject jsonBody = new JSONObject(params);
            jsonBody.put("retailer_id", _retailerIDEnc);
            jsonBody.put("customer_mobile", etMobileNumber.getText().toString().trim());
            // The OTP is trimmed here, after isValidateOTP has checked the untrimmed text.
            jsonBody.put("otp", etOTP.getText().toString().trim());
            AppUtility.printResponseLog("UrlUtils.VERIFY_DMT_CUSTOMER_OTP => REQUEST : " + jsonBody);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.VERIFY_DMT_CUSTOMER_OTP,
                    jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.VERIFY_DMT_CUSTOMER_OTP => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                    if (baseModel.getStatus().equalsIgnoreCase("success")) {
                        DMTVerifyOTPParentModel verifyModel = new Gson().fromJson(response.toString(), DMTVerifyOTPParentModel.class);
                        Intent intent = new Intent(DMTSendMoneyActivity.this, DMTBeneficiaryListActivity.class);
                        intent.putExtra("data", verifyModel.getData());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(DMTSendMoneyActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.VERIFY_DMT_CUSTOMER_OTP => ERROR : " + error.getMessage());
                Toast.makeText(DMTSendMoneyActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTSendMoneyActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(DMTSendMoneyActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes when the trimmed text is exactly 10 characters long. Ten digits with spaces around
     * them pass, while 9 or 11 characters fail. The characters are not checked to be digits.
     */
    private boolean isValidateNumber() {
        if (TextUtils.isEmpty(etMobileNumber.getText().toString()) || etMobileNumber.getText().toString().trim().length() != 10) {
            Toast.makeText(DMTSendMoneyActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks that the field is not empty; the length and characters of the code are not
     * tested here.
     */
    private boolean isValidateOTP() {
        if (TextUtils.isEmpty(etOTP.getText().toString())) {
            Toast.makeText(DMTSendMoneyActivity.this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any panel other than the number panel counts as a step inside this screen. Back returns to
     * the number panel and clears both fields instead of leaving. Back closes the activity only
     * from the number panel.
     */
    @Override
    public void onBackPressed() {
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
