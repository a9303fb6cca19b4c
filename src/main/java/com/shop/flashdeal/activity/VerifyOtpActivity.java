/*
 * Collects a four-box one-time code for the mobile number passed by the launching Intent and
 * checks it against VERIFY_OTP. The "msg" and "mobile_no" extras must be present, as onCreate and
 * both requests read them through getExtras(). Typing in a box moves focus to the next, and verify
 * sends the joined code once all four boxes hold text. Resend asks RESEND_OTP for a new code and
 * only shows the server's reply. A verify response with status "success" opens LoginActivity and
 * closes this screen.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class VerifyOtpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Their contents are joined in box order 1 to 4 to form the otp value.
     */
    EditText code1,code2,code3,code4;
    Button buttonVerify,resend;
    /**
     * Empty until onCreate copies the extras; both requests read the mobile number from the extras
     * again rather than from this field.
     */
    String mobile_no = "",msg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        findViews();
        handleListeners();
        msg = getIntent().getExtras().getString("msg");
        mobile_no = getIntent().getExtras().getString("mobile_no");
        TextView mobile_lable=findViewById(R.id.mobile_lable);
        mobile_lable.setText(msg);
    }

    private void findViews() {
        code1=findViewById(R.id.code1);
        code2=findViewById(R.id.code2);
        code3=findViewById(R.id.code3);
        code4=findViewById(R.id.code4);
        buttonVerify=findViewById(R.id.buttonVerify);
        resend=findViewById(R.id.resend);
    }

    private void handleListeners() {
        addTextChangeListener(code1, code2);
        addTextChangeListener(code2, code3);
        addTextChangeListener(code3, code4);
        // code4 has no successor, so text entered there leaves focus in place.
        addTextChangeListener(code4, null);

        buttonVerify.setOnClickListener(this);
        resend.setOnClickListener(this);

    }

    /**
     * onTextChanged fires on any change, deletions included, so erasing the character in code2
     * still moves focus to code3.
     */
    private void addTextChangeListener(final EditText code, final EditText codeNext ) {

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeNext != null){
                    codeNext.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id.
        switch (view.getId()) {

            case R.id.buttonVerify:
                if (isValidate()){
                    callVerifyOtpApi();
                }
                break;
            case R.id.resend:

                // Resend needs no input check; it uses only the mobile number from the extras.
                callResendOtpApi();
                break;
        }
    }

    private boolean isValidate() {
        boolean flag;
        // Only emptiness is tested, so any non-empty text in each box passes, whatever its
        // characters.
        if (TextUtils.isEmpty(code1.getText()) ||TextUtils.isEmpty(code2.getText()) || TextUtils.isEmpty(code3.getText()) || TextUtils.isEmpty(code4.getText())) {
            Toast.makeText(VerifyOtpActivity.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    private void callVerifyOtpApi() {

        DialogUtil.ShowProgressDialog(VerifyOtpActivity.this);

        Map<String, String> params = new HashMap<>();
        params.put("user_mobile", getIntent().getExtras().getString("mobile_no"));
        // Each box is trimmed, then concatenated; for example "1", " 2", "3", "4" gives "1234".
        params.put("otp", code1.getText().toString().trim()+code2.getText().toString().trim()+
                code3.getText().toString().trim()+code4.getText().toString().trim());

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.VERIFY_OTP, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppUtility.printResponseLog("UrlUtils.VERIFY_OTP => RESPONSE : " + response.toString());

                try {
                    // Hidden before parsing, so a malformed response still dismisses the dialog.
                    DialogUtil.HideProgressDialog();
                    JSONObject object = new JSONObject(response.toString());
                    // Only a success status leaves this screen for login; startActivity and finish
                    // run before "message" is read, so a success without that key still leaves,
                    // just without the toast. Otherwise the server message is shown here.
                    if (object.getString("status").equals("success")) {
                        startActivity(new Intent(VerifyOtpActivity.this,LoginActivity.class));
                        finish();
                    }
                    // For a non-success status the four boxes keep what was typed, so the user can
                    // correct them and verify again.
                    Toast.makeText(VerifyOtpActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.VERIFY_OTP => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Network errors only log and hide the dialog; no toast reports that the check failed.
            AppUtility.printResponseLog("UrlUtils.VERIFY_OTP => ERROR : " + error.getMessage());
            DialogUtil.HideProgressDialog();
        });
        // Initial timeout of 500000 ms with Volley's default retries and backoff, as in the resend
        // request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off, so a repeated attempt always reaches the server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyOtpActivity.this).addToRequestQueue(jsonObjectRequest);

    }

    private void callResendOtpApi() {

        DialogUtil.ShowProgressDialog(VerifyOtpActivity.this);

        Map<String, String> params = new HashMap<>();
        // Only the mobile number is sent; the boxes are not cleared, so an earlier code stays
        // until edited.
        params.put("user_mobile", getIntent().getExtras().getString("mobile_no"));

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.RESEND_OTP, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppUtility.printResponseLog("UrlUtils.RESEND_OTP => RESPONSE : " + response.toString());

                try {
                    DialogUtil.HideProgressDialog();
                    JSONObject object = new JSONObject(response.toString());
                    // Whatever the status, only the server message is shown and this screen stays
                    // open.
                    Toast.makeText(VerifyOtpActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.RESEND_OTP => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Apart from the log, a failed resend gives no feedback.
            AppUtility.printResponseLog("UrlUtils.RESEND_OTP => ERROR : " + error.getMessage());
            DialogUtil.HideProgressDialog();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyOtpActivity.this).addToRequestQueue(jsonObjectRequest);

    }
}
