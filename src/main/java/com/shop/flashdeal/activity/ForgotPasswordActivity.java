/*
 * Sends a password reset request for the mobile number or email the user enters. The send button
 * only checks that the field is not empty, then POSTs {"email_id": text} to FORGOT_PASSWORD
 * through the shared Volley queue while a progress dialog shows. A "success" status shows the
 * server message and closes the screen; any other status shows the message and stays open.
 */
package com.shop.flashdeal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells views apart by id.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    
    
    private EditText etMailId;
    private Button btnSendOtp;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        findViews();
        handleListeners();
    }
    
    private void findViews() {
        etMailId = findViewById(R.id.et_mailId);
        btnSendOtp = findViewById(R.id.btn_send_otp);
    }
    
    private void handleListeners() {
        btnSendOtp.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the send button is registered, so no other id reaches this branch.
        if (v.getId() == R.id.btn_send_otp) {
            if (isValidate()) {
                callForgotPasswordApi();
            }
        }
    }
    
    private boolean isValidate() {
        boolean status = false;
        // Only emptiness is checked; the text's format is left for the server to judge.
        if (etMailId.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Mobile No./Email Id", Toast.LENGTH_SHORT).show();
        } else {
            status = true;
        }
        return status;
    }
    
    private void callForgotPasswordApi() {
        DialogUtil.ShowProgressDialog(this);
        HashMap params = new HashMap();
        // Whatever the user typed, mobile or email, goes under the single key email_id.
        params.put("email_id", etMailId.getText().toString());
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, UrlUtils.FORGOT_PASSWORD,
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("UrlUtils.FORGOT_PASSWORD => RESPONSE : " + response.toString());
                JSONObject Obj_response = null;
                try {
                    // The dialog is hidden first, so a JSONException later in the block still
                    // leaves it closed.
                    DialogUtil.HideProgressDialog();
                    Obj_response = new JSONObject(response.toString());
                    // getString throws when status or message is missing, and that case is only
                    // logged, with no toast.
                    if (Obj_response.getString("status").equals("success")) {
                        Toast.makeText(ForgotPasswordActivity.this, Obj_response.getString("message"), Toast.LENGTH_SHORT).show();
                        // null if "data" is absent or not an object; finish() runs either way.
                        JSONObject jsonObj = Obj_response.optJSONObject("data");
                        finish();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, Obj_response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    
                } catch (JSONException e) {
                    
                    AppUtility.printResponseLog("UrlUtils.FORGOT_PASSWORD => ERROR : " + e.getMessage());
                    
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Network errors close the dialog and are logged with no message to the user.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.FORGOT_PASSWORD => ERROR : " + error.getMessage());
        });
        // Same Volley policy as the other requests: a 500000 ms timeout, 1 retry and no timeout
        // growth.
        request_json.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
        request_json.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request_json);
    }
}
