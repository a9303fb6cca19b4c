/*
 * Runs a two-step sign-up. A form collects mobile, e-mail, password, account type and two
 * consents, and a second panel takes the one-time code the server sends. Registering validates the
 * form and posts mobile and e-mail to request a code; a success status swaps the form panel for
 * the OTP panel through setVisibility. Verifying checks the form fields again, which are hidden
 * but still filled, then posts them with the code, account type, device id, shop name and referral
 * id, and closes the screen on success. The user-type string is set by the radio listener and read
 * only when the code is verified.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFormActivity extends AppCompatActivity {
    private LinearLayout lin_registration_form, lin_otp, lin_shop_name;
    private EditText ed_phone, ed_mail, ed_password, ed_re_password, ed_shop_name, ed_otp, ed_refer_id;
    private CheckBox chkTermsAccept, chkTransPromotionalEmailSMS;
    private TextView tvTCAndPrivacy;
    private Button btn_register, btn_verify_otp;
    /**
     * Sent as user_type: "1" for a user, "2" for a retailer. It starts as "1" and the radio
     * listener rewrites it on each change.
     */
    private String str_user_type = "1";

    private RadioGroup radio_group;
    private RadioButton radioUser, radioRetailer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_form);
        init();

        // Picking user also clears the shop name, so a name typed before switching back is not
        // sent with a user account. Picking retailer keeps whatever was typed and shows the
        // shop-name row.
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioUser:
                    str_user_type = "1";
                    ed_shop_name.setText("");
                    lin_shop_name.setVisibility(View.GONE);
                    break;
                case R.id.radioRetailer:
                    str_user_type = "2";
                    lin_shop_name.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // A code is requested only when every form check passes; a failing check shows its own
        // toast and sends nothing.
        btn_register.setOnClickListener(view -> {
            if (isValidate())
                callRegistrationOtp();
        });

        // The form panel is hidden but its fields keep their text, so they are checked again
        // before the code is. isValidate runs first, so a form problem is reported before a
        // missing code.
        btn_verify_otp.setOnClickListener(view -> {
            if (isValidate())
                if (isValidateOTP())
                    callVerifyOTP();
        });
    }

    private void init() {
        ed_phone = findViewById(R.id.ed_phone);
        ed_mail = findViewById(R.id.ed_mail);
        ed_password = findViewById(R.id.ed_password);
        ed_re_password = findViewById(R.id.ed_re_password);
        ed_shop_name = findViewById(R.id.ed_shop_name);
        btn_register = findViewById(R.id.btn_register);
        ed_otp = findViewById(R.id.ed_otp);
        chkTermsAccept = findViewById(R.id.chkTermsAccept);
        chkTransPromotionalEmailSMS = findViewById(R.id.chkTransPromotionalEmailSMS);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        lin_registration_form = findViewById(R.id.lin_registration_form);
        lin_otp = findViewById(R.id.lin_otp);
        radioUser = findViewById(R.id.radioUser);
        radioRetailer = findViewById(R.id.radioRetailer);
        lin_shop_name = findViewById(R.id.lin_shop_name);
        radio_group = findViewById(R.id.radio_group);
        ed_refer_id = findViewById(R.id.ed_refer_id);
        tvTCAndPrivacy = findViewById(R.id.tvTCAndPrivacy);
        SpannableStringBuilder ss = new SpannableStringBuilder("I agree to ");
        ss.append("Terms and Conditions");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.shop.example/terms-and-conditions.php"));
                startActivity(intent);
            }
        }, ss.length() - 20, ss.length(), 0);
        ss.append(" and ");
        // After " and " is appended the length is 36. Offset 32 skips the leading space at 31, so
        // black covers "and " (32 to 36).
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 32, ss.length(), 0);
        ss.append("Privacy Policy");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.shop.example/privacy.php"));
                startActivity(intent);
            }
        }, ss.length() - 14, ss.length(), 0);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvTCAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvTCAndPrivacy.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. True is
     * returned only when every field and both checkboxes pass.
     */
    private boolean isValidate() {
        boolean isValidate = false;
        // The mobile must be exactly ten characters once surrounding whitespace is trimmed. For
        // example, " 9876543210 " passes, while a nine-digit entry falls through to the "Please
        // Enter Mobile" toast at the end.
        if (!ed_phone.getText().toString().equals("") && ed_phone.getText().toString().trim().length() == 10) {
            if (ed_mail.getText().toString().equals("")) {
                Toast.makeText(this, "Please Enter E-mail", Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(ed_mail.getText().toString()).matches()) {
                Toast.makeText(this, "Please Valid Email", Toast.LENGTH_SHORT).show();
            } else if (ed_password.getText().toString().equals("")) {
                Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            } else if (ed_re_password.getText().toString().equals("")) {
                Toast.makeText(this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
            } else if (!ed_password.getText().toString().equals(ed_re_password.getText().toString())) {
                Toast.makeText(this, "Password Does Not Match", Toast.LENGTH_SHORT).show();
            } else if (radioRetailer.isChecked() && ed_shop_name.getText().toString().equals("")) {
                Toast.makeText(this, "Please Enter Shop Name", Toast.LENGTH_SHORT).show();
            } else {
                // Both consent boxes must be ticked; the terms box is checked first.
                if (!chkTermsAccept.isChecked()) {
                    Toast.makeText(this, "Please accept terms and condition and privacy policy", Toast.LENGTH_SHORT).show();
                } else if (!chkTransPromotionalEmailSMS.isChecked()) {
                    Toast.makeText(this, "Please accept to receive Transaction/Promotioal Email/SMS from Acme Retail or its affiliates.", Toast.LENGTH_SHORT).show();
                } else {
                    isValidate = true;
                }
            }
        } else {
            Toast.makeText(this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
        }
        return isValidate;
    }

    /**
     * Only emptiness is checked here, not length or digits.
     */
    private boolean isValidateOTP() {
        boolean isValidate = false;
        if (ed_otp.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Sends only mobile and e-mail. The rest of the form is sent later with the code.
     */
    private void callRegistrationOtp() {
        DialogUtil.ShowProgressDialog(RegistrationFormActivity.this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_mobile", ed_phone.getText().toString());
        paramMap.put("user_email", ed_mail.getText().toString());

        JSONObject params = new JSONObject(paramMap);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SEND_REGISTRATION_OTP, params, response -> {
            AppUtility.printResponseLog("UrlUtils.SEND_REGISTRATION_OTP => RESPONSE : " + response.toString());
            try {
                DialogUtil.HideProgressDialog();
                // getString throws JSONException when "message" or "status" is absent, which lands
                // in the catch and leaves the form panel showing.
                final JSONObject responseObj = new JSONObject(response.toString());
                Toast.makeText(RegistrationFormActivity.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                // A case-insensitive "success" shows the OTP panel. Any other status keeps or
                // restores the form, and the server message is toasted either way.
                boolean status = responseObj.getString("status").equalsIgnoreCase("success");
                setVisibility(status);
            } catch (JSONException je) {
                setVisibility(false);
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.SEND_REGISTRATION_OTP => ERROR : " + je.getMessage());
                je.printStackTrace();
            }
        }, error -> {
            // On a network or HTTP error the dialog is hidden and the form panel is shown again.
            DialogUtil.HideProgressDialog();
            setVisibility(false);
            AppUtility.printResponseLog("UrlUtils.SEND_REGISTRATION_OTP => ERROR : " + error.getMessage());
        });
        // Sets an initial timeout of 500000 ms (500 s), with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so a repeated POST always goes to the server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(RegistrationFormActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    private void callVerifyOTP() {
        // The ANDROID_ID value is sent as device_id with the registration.
        String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        DialogUtil.ShowProgressDialog(RegistrationFormActivity.this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_mobile", ed_phone.getText().toString());
        paramMap.put("user_email", ed_mail.getText().toString());
        paramMap.put("user_password", ed_password.getText().toString());
        paramMap.put("user_type", str_user_type);
        paramMap.put("otp", ed_otp.getText().toString());
        paramMap.put("device_id", androidId);
        // Always sent. It is empty for users who cleared it by switching back to the user type.
        paramMap.put("shop_name", ed_shop_name.getText().toString());
        paramMap.put("refer_id", ed_refer_id.getText().toString());

        JSONObject params = new JSONObject(paramMap);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.VERIFY_REGISTRATION_OTP, params, response -> {
            AppUtility.printResponseLog("UrlUtils.VERIFY_REGISTRATION_OTP => RESPONSE : " + response.toString());
            try {
                DialogUtil.HideProgressDialog();
                final JSONObject responseObj = new JSONObject(response.toString());
                Toast.makeText(RegistrationFormActivity.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                boolean status = responseObj.getString("status").equalsIgnoreCase("success");
                // On success the activity closes. A non-success status leaves the OTP panel up so
                // the code can be entered again.
                if (status) {
                    finish();
                }
            } catch (JSONException je) {
                // If the response cannot be read, the screen goes back to the form panel and the
                // parse message is toasted.
                setVisibility(false);
                DialogUtil.HideProgressDialog();
                Toast.makeText(RegistrationFormActivity.this, je.getMessage(), Toast.LENGTH_SHORT).show();
                AppUtility.printResponseLog("UrlUtils.VERIFY_REGISTRATION_OTP => ERROR : " + je.getMessage());
                je.printStackTrace();
            }
        }, error -> {
            // On a request error the screen also returns to the form, and Volley's error message
            // is toasted.
            DialogUtil.HideProgressDialog();
            setVisibility(false);
            Toast.makeText(RegistrationFormActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            AppUtility.printResponseLog("UrlUtils.VERIFY_REGISTRATION_OTP => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(RegistrationFormActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * True shows the OTP panel and hides the form, false does the reverse, so only one of the two
     * is visible after each call.
     */
    private void setVisibility(boolean status) {
        if (status) {
            lin_registration_form.setVisibility(View.GONE);
            lin_otp.setVisibility(View.VISIBLE);
        } else {
            lin_registration_form.setVisibility(View.VISIBLE);
            lin_otp.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back from the OTP step returns to the registration form
        if (lin_otp.getVisibility() == View.VISIBLE) {
            setVisibility(false);
        } else {
            // Otherwise normal back handling runs, followed by finish().
            super.onBackPressed();
            finish();
        }
    }
}
