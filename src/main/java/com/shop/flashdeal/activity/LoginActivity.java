/*
 * Runs the sign-in screen. It checks a mobile number or email and a password, then posts them to
 * the login endpoint together with the device's Android ID and Firebase push token, and sends the
 * user on according to the reply. A successful reply leads to a KYC web page, the image KYC
 * screen, the OTP screen or straight to home, depending on the message text and the
 * is_otp_required flag. The server's mobile number and password text are saved as a Gson list in
 * SharedPrefLogin, and that list feeds the autofill prompt shown when the password field gains
 * focus.
 */
package com.shop.flashdeal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.UserLoginPrefModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPrefLogin;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Button buttonLogin;
    private TextView buttonSignUp;
    private EditText ed_name, ed_password;
    private Button forgot_txt;
    /**
     * Used only by ValidatePreviousLogin to turn the saved-login list back into JSON before it is
     * stored.
     */
    private final Gson gson = new Gson();

    private Button skip_txt;
    /**
     * Filled in onCreate and sent as device_id with every login request.
     */
    private String device_id = "";
    /**
     * Stays empty until the Firebase token task succeeds, so a login tapped before then, or after
     * a failed task, sends an empty fcm_token and passes that empty value on to the OTP screen.
     */
    private String push_token = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The token arrives asynchronously, so onCreate carries on without waiting for it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get the FCM token
                    push_token = task.getResult();
                });

        findViews();
        handleListeners();



        // Changes the username length limit while the user types, so a phone number stops at 10
        // characters and other input can run to 100.
        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String data = s.toString();
                // Only input made entirely of digits and longer than 8 characters gets the tighter
                // limit. For example, 987654321 (9 digits) caps the field at 10, so one more digit
                // is allowed; 12345678 or any text containing a letter or @ keeps the 100 limit.
                if (data.matches("[0-9]+") && data.length() > 8) {
                    int maxChar = 10;
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(maxChar);
                    ed_name.setFilters(filterArray);
                } else {
                    int maxChar = 100;
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(maxChar);
                    ed_name.setFilters(filterArray);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only gaining focus triggers the lookup; losing focus does nothing.
        ed_password.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {

                ArrayList<UserLoginPrefModel> userLoginPrefList = AppUtility.getPreviousLoginData(LoginActivity.this);
                String UserNumber = "";
                String UserPassword = "";
                // Compares against the trimmed username, ignoring case; if several saved entries
                // match, the last one in the list is the one offered.
                for (int i = 0; i < userLoginPrefList.size(); i++) {
                    if (userLoginPrefList.get(i).getUserNumber().equalsIgnoreCase(ed_name.getText().toString().trim())) {
                        UserNumber = userLoginPrefList.get(i).getUserNumber();
                        UserPassword = userLoginPrefList.get(i).getUserPassword();
                    }
                }
                // Both values must be non-empty for the prompt to appear, so an unknown username
                // shows no dialog.
                if (!TextUtils.isEmpty(UserNumber) && !TextUtils.isEmpty(UserPassword)) {
                    AutofillPasswordDialog(UserNumber, UserPassword);
                }
            }
        });


        // These keys are written by the incomplete-user-kyc branch of the login reply, so a user
        // who was sent to image KYC before is sent there again on the next launch.
        String is_verify_adhar = SharedPreference.getString(this, "is_verify_adhar");
        String customer_type = SharedPreference.getString(this, "customer_type");
        String customer_id = SharedPreference.getString(this, "customer_id");

        if (is_verify_adhar.equalsIgnoreCase("1")) {
            // The KYC flag alone is not enough; the stored customer type and id must also be
            // non-empty before this screen is skipped.
            if (!TextUtils.isEmpty(customer_type) && !TextUtils.isEmpty(customer_id)) {
                startActivity(new Intent(this, ImageKYCActivity.class));
                // Closing here means the back button from the KYC screen does not return to login.
                finish();

            }
        }
    }


    /**
     * Asks whether to fill in the saved password for the matched number. Only the Yes button
     * writes to the password field; No just closes the dialog.
     */
    private void AutofillPasswordDialog(String UserNumber, String UserPassword) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside the dialog does not close it. The back key is not blocked here, unlike in
        // InactiveUserDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_confirm);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_header = dialog.findViewById(R.id.tv_header);
        tv_header.setText("Autofill Password");
        tv_title.setText("Autofill password for login user : " + UserNumber + " ?");

        dialog.findViewById(R.id.btnYes).setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ed_password.setText(UserPassword);
        });

        dialog.findViewById(R.id.btnNo).setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void findViews() {
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonSignUp = findViewById(R.id.buttonSignUp);
        ed_name = findViewById(R.id.ed_name);
        ed_password = findViewById(R.id.ed_password);
        forgot_txt = findViewById(R.id.forgot_txt);
        // The login button is enabled from the start; the generic-success branch of the reply
        // enables it again.
        buttonLogin.setEnabled(true);
    }




    private void handleListeners() {
        buttonLogin.setOnClickListener(this);
        buttonSignUp.setOnClickListener(this);
        forgot_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. Only the three views registered in handleListeners reach this
        // switch.
        switch (v.getId()) {
            case R.id.forgot_txt:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.buttonLogin:
                if (isValidate()) {
                    callLoginApi();
                }
                break;

            case R.id.buttonSignUp:
                startActivity(new Intent(this, RegistrationFormActivity.class));
                break;
        }
    }

    /**
     * Returns false and shows a toast at the first failed check, in this order: empty username,
     * digits-only username shorter than 10, other username failing the Android email pattern,
     * empty password. Checks use the untrimmed text, while callLoginApi sends trimmed text.
     */
    private boolean isValidate() {
        if (ed_name.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Username", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (ed_name.getText().toString().matches("[0-9]+")) {
                // With the 10-character filter from the text watcher, an all-digit username passes
                // only when it has exactly 10 digits; 9 digits fails here.
                if (ed_name.getText().toString().length() < 10) {
                    Toast.makeText(this, "Please Valid Number", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (!Patterns.EMAIL_ADDRESS.matcher(ed_name.getText().toString()).matches()) {
                    Toast.makeText(this, "Please Valid Email", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        if (ed_password.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Shows the progress dialog, builds the JSON body and queues a POST. Every outcome handled
     * below either hides the dialog or starts another screen. A JSONException while building the
     * body is only printed, and in that case the dialog is not hidden.
     */
    private void callLoginApi() {

        try {

            DialogUtil.ShowProgressDialog(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_login", ed_name.getText().toString().trim());
            jsonObject.put("user_password", ed_password.getText().toString().trim());
            jsonObject.put("device_id", device_id);
            jsonObject.put("fcm_token", push_token);
            // The password is kept out of the log
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("user_password");
            AppUtility.printResponseLog("UrlUtils.LOGIN_USER => REQUEST : " + logObject);


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.LOGIN_USER, jsonObject,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.LOGIN_USER => RESPONSE : " + response.optString("status"));
                        try {
                            DialogUtil.HideProgressDialog();
                            // Handling depends on status first and then on the message text; a
                            // failure status only shows the server's message.
                            JSONObject responseObject = new JSONObject(response.toString());
                            if (responseObject.getString("status").equals("success")) {
                                JSONObject jsonData = responseObject.getJSONObject("data");

                                // Opens the KYC web page on top of this screen. LoginActivity is
                                // not finished and no saved-login data is written in this case.
                                if(responseObject.optString("message").equalsIgnoreCase("incomplete-api-kyc")){

                                    String mWebViewUrl = jsonData.optString("url");
                                    Intent intent = new Intent(this, WebViewActivity.class);
                                    intent.putExtra("URL", mWebViewUrl);
                                    intent.putExtra("OPEN_FROM_DMT", false);
                                    startActivity(intent);

                                }else if(responseObject.optString("message").equalsIgnoreCase("incomplete-user-kyc")){

                                    String is_kyc_approved = jsonData.optString("is_kyc_approved");
                                    // Approval values 0 and 2 lead to image KYC, and 2 also shows
                                    // the rejection reason. Any other value ends the branch
                                    // silently with the progress dialog already hidden.
                                    if(is_kyc_approved.equalsIgnoreCase("0") || is_kyc_approved.equalsIgnoreCase("2")){
                                        if(is_kyc_approved.equalsIgnoreCase("2")){
                                            Toast.makeText(this, jsonData.optString("kyc_rejection_reason"), Toast.LENGTH_SHORT).show();
                                        }
                                        // Preference calls pass the value before the key. These
                                        // three entries are what the check at the end of onCreate
                                        // reads on later launches.
                                        SharedPreference.setString(this, "1", "is_verify_adhar");
                                        SharedPreference.setString(this, jsonData.optString("user_type"), "customer_type");
                                        SharedPreference.setString(this, jsonData.optString("user_id"), "customer_id");
                                        startActivity(new Intent(this, ImageKYCActivity.class));
                                    }


                                }else{

                                    buttonLogin.setEnabled(true);
                                    // The saved-login list is updated before choosing OTP or home,
                                    // so both paths record the credentials returned in data.
                                    ValidatePreviousLogin(responseObject.getJSONObject("data"));
                                    // A reply without is_otp_required counts as true, so only an
                                    // explicit false skips the OTP screen and goes to toHome.
                                    if (responseObject.optBoolean("is_otp_required", true)) {
                                        Intent intent = new Intent(this, LoginVerifyOTPActivity.class);
                                        intent.putExtra("msg", responseObject.optString("message"));
                                        // Falls back to the typed username when data has no
                                        // user_mobile; the OTP screen posts this value as
                                        // user_mobile.
                                        intent.putExtra("mobile_no", jsonData.optString("user_mobile", ed_name.getText().toString().trim()));
                                        intent.putExtra("fcm_token", push_token);
                                        startActivity(intent);
                                    } else {

                                        toHome(responseObject,jsonData);

                                    }

                                }


                            } else {
                                Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            // A missing status, data or message key ends here: the dialog is
                            // hidden and the stack trace printed, with no toast.
                            DialogUtil.HideProgressDialog();
                            e.printStackTrace();
                        }

                    },
                    error -> {
                        // Network or server errors are only logged; the user sees the progress
                        // dialog close and nothing else.
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.LOGIN_USER => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Login headers come from AppUtility rather than Volley's defaults.
                    return AppUtility.getHeadersLogin(LoginActivity.this);
                }
            };

            // Sets a 500000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off so each login is sent to the server.
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the user fields from data into SharedPreference under the app's own key names, marks
     * has_login, and opens home in a new task. getString throws on the first missing field, so
     * fields before it stay stored, has_login is not set and the screen does not change.
     */
    private void toHome(JSONObject responseObject,JSONObject jsonObject) {
        try {
            Toast.makeText(this, "" + responseObject.getString("message"), Toast.LENGTH_SHORT).show();
            SharedPreference.setString(this, jsonObject.getString("user_id"), "customer_id");
            SharedPreference.setString(this, jsonObject.getString("user_name"), "customer_name");
            SharedPreference.setString(this, jsonObject.getString("user_mobile"), "customer_mobile");
            SharedPreference.setString(this, jsonObject.getString("user_email"), "customer_email");
            SharedPreference.setString(this, jsonObject.getString("user_type"), "customer_type");
            SharedPreference.setString(this, jsonObject.getString("user_wallet_amount"), "wallet_amount");
            SharedPreference.setString(this, jsonObject.getString("user_referral_message"), "customer_refer_msg");
            SharedPreference.setString(this, jsonObject.getString("is_wallet_blocked"), "is_wallet_blocked");
            SharedPreference.setString(this, jsonObject.getString("token"), "token");
            SharedPreference.setString(this, "true", "has_login");
            Intent intent = new Intent(this, HomeActivity.class);
            // Clearing the task removes LoginActivity and anything below it, so back from home
            // does not return to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the server's user_mobile and user_password_text to the saved list, or updates the
     * matching entry, then writes the whole list back. If a field is missing, the JSONException
     * stops it before the write, so the stored list stays as it was.
     */
    private void ValidatePreviousLogin(JSONObject jsonObject) {
        try {
            ArrayList<UserLoginPrefModel> userLoginPrefList = AppUtility.getPreviousLoginData(LoginActivity.this);
            boolean mPrefDataAdded = false;
            for (int i = 0; i < userLoginPrefList.size(); i++) {
                // Every entry matching the number, ignoring case, is updated, not just the first
                // one.
                if (userLoginPrefList.get(i).getUserNumber().equalsIgnoreCase(jsonObject.getString("user_mobile"))) {
                    mPrefDataAdded = true;
                    userLoginPrefList.get(i).setUserNumber(jsonObject.getString("user_mobile"));
                    userLoginPrefList.get(i).setUserPassword(jsonObject.getString("user_password_text"));
                } else {
                    // Added only after the last saved entry, once none of them matched
                    if (!mPrefDataAdded && i == userLoginPrefList.size() - 1) {
                        mPrefDataAdded = true;
                        UserLoginPrefModel userLoginPrefModel = new UserLoginPrefModel();
                        userLoginPrefModel.setUserNumber(jsonObject.getString("user_mobile"));
                        userLoginPrefModel.setUserPassword(jsonObject.getString("user_password_text"));
                        userLoginPrefList.add(userLoginPrefModel);
                    }
                }
            }

            // The loop never runs on an empty list, so the first saved login is added here.
            if (userLoginPrefList.size() == 0) {
                UserLoginPrefModel userLoginPrefModel = new UserLoginPrefModel();
                userLoginPrefModel.setUserNumber(jsonObject.getString("user_mobile"));
                userLoginPrefModel.setUserPassword(jsonObject.getString("user_password_text"));
                userLoginPrefList.add(userLoginPrefModel);
            }
            // The list is stored under user_login_list, which getPreviousLoginData reads in the
            // password focus listener.
            SharedPrefLogin.setString(LoginActivity.this, gson.toJson(userLoginPrefList), "user_login_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a notice that cannot be closed with back or an outside tap; only its button closes it.
     */
    public void InactiveUserDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.inactive_user_dialog_layout);
        dialog.findViewById(R.id.btnYes).setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }
}
