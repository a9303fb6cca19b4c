/*
 * Verifies the one-time password sent after login. It takes the message, mobile number and push
 * token from the starting intent, shows a two-minute countdown, and closes the screen when time
 * runs out. Verify posts the code with the device's Android ID, then either opens the KYC web
 * page, opens image KYC, or saves the user session and opens home in a fresh task. The timer is
 * cancelled on each of those exits and in onDestroy.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerifyOTPActivity extends AppCompatActivity implements View.OnClickListener {
    private Button buttonVerify;
    /**
     * Only the mobile number and push token come from the intent; device_id is read in onCreate.
     * All three are sent in the verify request.
     */
    private String mobile_no = "", fcm_token = "", device_id = "";
    private EditText etOTP;
    private TextView tvOTPLeftTime;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify_otp_activity);

        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        findViews();

        // getExtras() is not checked, so the screen must be started with extras, as LoginActivity
        // does.
        String msg = getIntent().getExtras().getString("msg");
        mobile_no = getIntent().getExtras().getString("mobile_no");
        fcm_token = getIntent().getExtras().getString("fcm_token");

        ((TextView) findViewById(R.id.mobile_lable)).setText(msg + " " + mobile_no);

        // Runs for 120000 ms and ticks once per second.
        countDownTimer = new CountDownTimer((1000 * 60) * 2, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into mm:ss. For example, 95000 ms gives 95 s, so 1
                // minute and 35 seconds, shown as 01:35.
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                int seconds = (int) (totalSeconds % 60);
                NumberFormat f = new DecimalFormat("00");
                tvOTPLeftTime.setText("Time left : " + f.format(minutes) + ":" + (f.format(seconds)));
            }

            @Override
            public void onFinish() {
                Toast.makeText(LoginVerifyOTPActivity.this, "Time out, Please login again!!", Toast.LENGTH_SHORT).show();
                // When time runs out the screen closes without a server call, returning to
                // whatever started it.
                LoginVerifyOTPActivity.this.finish();
            }
        }.start();


    }

    private void findViews() {
        tvOTPLeftTime = findViewById(R.id.tvOTPLeftTime);
        etOTP = findViewById(R.id.etOTP);
        buttonVerify = findViewById(R.id.buttonVerify);
        buttonVerify.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonVerify:
                if (isValidate()) {
                    callVerifyOtpApi();
                }
                break;
        }
    }

    private boolean isValidate() {
        // Any non-blank code passes; length and digits are left for the server to check.
        if (TextUtils.isEmpty(etOTP.getText().toString().trim())) {
            Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts user_mobile, otp, fcm_token and device_id as a JSON body. The progress dialog is
     * hidden at the start of both the reply and the error handler.
     */
    private void callVerifyOtpApi() {
        DialogUtil.ShowProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_mobile", mobile_no);
        params.put("otp", etOTP.getText().toString().trim());
        params.put("fcm_token", fcm_token);
        params.put("device_id", device_id);
        JSONObject jsonRequest = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.VERIFY_LOGIN_OTP, jsonRequest,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.VERIFY_LOGIN_OTP => RESPONSE : " + response.optString("status"));
                    DialogUtil.HideProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());

                        // The message text is checked before status, so these two KYC replies are
                        // handled whatever status they carry.
                        if (jsonObject.optString("message").equalsIgnoreCase("incomplete-api-kyc")) {
                            countDownTimer.cancel();

                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String mWebViewUrl = jsonData.optString("url");
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("URL", mWebViewUrl);
                            intent.putExtra("OPEN_FROM_DMT", false);
                            startActivity(intent);
                            finish();

                        } else if (jsonObject.optString("message").equalsIgnoreCase("incomplete-user-kyc")) {

                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String is_kyc_approved = jsonData.optString("is_kyc_approved");
                            // Approval values 0 and 2 cancel the timer and open image KYC, and 2
                            // also shows the rejection reason. Any other value does nothing, so
                            // the countdown keeps running.
                            if (is_kyc_approved.equalsIgnoreCase("0") || is_kyc_approved.equalsIgnoreCase("2")) {
                                countDownTimer.cancel();
                                if (is_kyc_approved.equalsIgnoreCase("2")) {
                                    Toast.makeText(this, jsonData.optString("kyc_rejection_reason"), Toast.LENGTH_SHORT).show();
                                }
                                // These keys are the ones LoginActivity checks at startup to send
                                // the user straight to image KYC.
                                SharedPreference.setString(this, "1", "is_verify_adhar");
                                SharedPreference.setString(this, jsonData.optString("user_type"), "customer_type");
                                SharedPreference.setString(this, jsonData.optString("user_id"), "customer_id");
                                startActivity(new Intent(this, ImageKYCActivity.class));
                                finish();
                            }


                        } else if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            countDownTimer.cancel();
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Stores the same fields under the same keys as LoginActivity.toHome.
                            // The first missing field throws, leaving earlier fields saved and
                            // has_login unset.
                            SharedPreference.setString(this, jsonData.getString("user_id"), "customer_id");
                            SharedPreference.setString(this, jsonData.getString("user_name"), "customer_name");
                            SharedPreference.setString(this, jsonData.getString("user_mobile"), "customer_mobile");
                            SharedPreference.setString(this, jsonData.getString("user_email"), "customer_email");
                            SharedPreference.setString(this, jsonData.getString("user_type"), "customer_type");
                            SharedPreference.setString(this, jsonData.getString("user_wallet_amount"), "wallet_amount");
                            SharedPreference.setString(this, jsonData.getString("user_referral_message"), "customer_refer_msg");
                            SharedPreference.setString(this, jsonData.getString("is_wallet_blocked"), "is_wallet_blocked");
                            SharedPreference.setString(this, jsonData.getString("token"), "token");
                            SharedPreference.setString(this, "true", "has_login");
                            Intent intent = new Intent(this, HomeActivity.class);
                            // Clearing the task removes both login screens from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // A wrong code shows the server's message and leaves the timer
                            // running, so the user can try again.
                            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the dialog is already hidden and the
                        // screen stays open.
                        AppUtility.printResponseLog("UrlUtils.VERIFY_LOGIN_OTP => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                },
                error -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.VERIFY_LOGIN_OTP => ERROR : " + error.getMessage());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish cannot show a toast or call finish after the screen
        // is gone.
        countDownTimer.cancel();
    }


}
