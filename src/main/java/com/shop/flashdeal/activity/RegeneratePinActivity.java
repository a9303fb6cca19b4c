/*
 * Lets the signed-in user reset their PIN in two steps: request an OTP, then submit it together
 * with a new PIN. Both calls encrypt the stored customer_id with the stored encryption_key through
 * CryptLib, send the result as user_id, and take their headers from AppUtility.getRental. A
 * successful OTP send swaps the Send OTP button for the verify form and starts a two-minute
 * countdown, and expiry swaps back so a new OTP must be requested. Verifying runs isValidateOTP,
 * cancels the countdown and calls the change-PIN endpoint; the activity finishes only when the
 * server reports success.
 */
package com.shop.flashdeal.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegeneratePinActivity extends AppCompatActivity {
    private Button btnVerify, btnSendOTP;
    private EditText etNewPin2, etNewPin, etOTP;
    private TextView tvOTPLeftTime;
    /**
     * Created only after an OTP send succeeds, so it is null before that and every cancel is
     * guarded.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout llVerifyOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regenerate_pin);
        findId();
        btnSendOTP.setOnClickListener(view -> {
            callSendForgetPinOtpAPI();
        });
        btnVerify.setOnClickListener(view -> {
            if (isValidateOTP()) {
                // Cancelled before the change request so onFinish cannot hide the form while that
                // call is pending.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                callChangePinAPI();
            }
        });
    }

    private void findId() {
        tvOTPLeftTime = findViewById(R.id.tvOTPLeftTime);
        llVerifyOTP = findViewById(R.id.llVerifyOTP);
        btnVerify = findViewById(R.id.btnVerify);
        btnSendOTP = findViewById(R.id.btnSendOTP);
        etOTP = findViewById(R.id.etOTP);
        etNewPin = findViewById(R.id.etNewPin);
        etNewPin2 = findViewById(R.id.etNewPin2);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    /**
     * API to send regenerate pin otp
     */
    private void callSendForgetPinOtpAPI() {
        DialogUtil.ShowProgressDialog(RegeneratePinActivity.this);
        try {
            // Any exception thrown while encrypting or building the JSON goes to the catch below,
            // and no request is queued.
            String encrypt = new CryptLib().encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"),
                    SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            // The map is empty, so the body starts empty and holds only user_id.
            JSONObject jsonRequest = new JSONObject(params);
            jsonRequest.put("user_id", encrypt);
            AppUtility.printResponseLog("UrlUtils.SEND_FORGET_PIN_OTP => REQUEST : " + jsonRequest);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SEND_FORGET_PIN_OTP, jsonRequest,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.SEND_FORGET_PIN_OTP => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                        // The status is compared case-insensitively, and the server message is
                        // toasted whether or not the send succeeded.
                        if (model.getStatus().equalsIgnoreCase("success")) {
                            otpSendSuccess();
                        }
                        Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    },
                    error -> {
                        AppUtility.printResponseLog("UrlUtils.SEND_FORGET_PIN_OTP => ERROR : " + error.getMessage());
                        DialogUtil.HideProgressDialog();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers come from AppUtility.getRental on each attempt, including the retry.
                    return AppUtility.getRental(RegeneratePinActivity.this);
                }
            };
            // Same policy as the change-PIN call: up to 500000 ms for the first attempt, then one
            // retry.
            int socketTimeout = 500000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides Send OTP and shows the OTP and PIN fields with the countdown label, so the user cannot
     * request another OTP while one is running.
     */
    private void otpSendSuccess() {
        btnSendOTP.setVisibility(View.GONE);
        btnVerify.setVisibility(View.VISIBLE);
        llVerifyOTP.setVisibility(View.VISIBLE);

        tvOTPLeftTime.setVisibility(View.VISIBLE);
        // 120000 ms countdown that ticks every second; e.g. 95000 ms left gives 95 s, which
        // displays as "01:35".
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                // The cast applies before the modulo; totalSeconds never exceeds 120 here, so the
                // int result always stays in the range 0 to 59.
                int seconds = (int) totalSeconds % 60;
                NumberFormat f = new DecimalFormat("00");
                tvOTPLeftTime.setText("Time left : " + f.format(minutes) + ":" + f.format(seconds));
            }

            // Restores the initial layout; any text typed into the OTP and PIN fields is kept.
            public void onFinish() {
                Toast.makeText(RegeneratePinActivity.this, "Time out, Please try again!!", Toast.LENGTH_SHORT).show();
                btnSendOTP.setVisibility(View.VISIBLE);
                btnVerify.setVisibility(View.GONE);
                llVerifyOTP.setVisibility(View.GONE);
                tvOTPLeftTime.setVisibility(View.GONE);
            }
        }.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep updating views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * API to verify otp and change pin
     */
    private void callChangePinAPI() {
        DialogUtil.ShowProgressDialog(RegeneratePinActivity.this);
        try {
            String encrypt = new CryptLib().encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"),
                    SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            JSONObject jsonRequest = new JSONObject(params);
            jsonRequest.put("user_id", encrypt);
            // OTP and new PIN are trimmed before sending; etNewPin2 is used only for the local
            // match check.
            jsonRequest.put("otp", etOTP.getText().toString().trim());
            jsonRequest.put("new_pin", etNewPin.getText().toString().trim());
            // Logs only the label, so the request with OTP and PIN is not printed.
            AppUtility.printResponseLog("UrlUtils.CHANGE_PIN => REQUEST");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHANGE_PIN, jsonRequest,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.CHANGE_PIN => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                        // On failure the screen stays open, but the countdown was already
                        // cancelled before this call, so the form remains visible with the timer
                        // stopped.
                        if (model.getStatus().equalsIgnoreCase("success")) {
                            finish();
                        }
                        Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    },
                    error -> {
                        AppUtility.printResponseLog("UrlUtils.CHANGE_PIN => ERROR : " + error.getMessage());
                        DialogUtil.HideProgressDialog();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(RegeneratePinActivity.this);
                }
            };
            int socketTimeout = 500000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks stop at the first failure. The OTP must be non-empty, each PIN must be at least 4
     * characters, and the two PINs must match, compared case-insensitively. For example, "1234"
     * and "1234" pass, while "123" fails at the first PIN check.
     */
    private boolean isValidateOTP() {
        if (TextUtils.isEmpty(etOTP.getText().toString())) {
            etOTP.setError("Please enter valid OTP");
            return false;
        } else if (etNewPin.getText().toString().length() < 4) {
            etNewPin.setError("Please enter valid Pin");
            return false;
        } else if (etNewPin2.getText().toString().length() < 4) {
            etNewPin2.setError("Please enter valid Pin");
            return false;
        } else if (!etNewPin.getText().toString().equalsIgnoreCase(etNewPin2.getText().toString())) {
            // An empty error string marks both PIN fields, and the toast gives the reason.
            etNewPin.setError("");
            etNewPin2.setError("");
            Toast.makeText(this, "Pin does'nt match", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
