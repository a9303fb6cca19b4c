/*
 * Shows the signed-in user's profile in six editable fields, filled from the GET_PROFILE endpoint
 * on open and sent to UPDATE_PROFILE on save. The customer_id stored in SharedPreference
 * identifies the user in both requests, and each parsed response also writes profile values back
 * to SharedPreference. A profile whose user_status is "0" instead gets a blocking dialog that
 * wipes the preferences and restarts the app at SplashActivity. Both requests go through the
 * MySingleton queue, with a progress dialog shown until their callback runs.
 */
package com.shop.flashdeal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileUpdate extends AppCompatActivity {

    /**
     * Filled from the profile response and read back both for validation and for the update
     * request body, so findViews must set them before any network callback can run.
     */
    private EditText name,phone,email,city,address,zip;
    private Button saveAndContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_update);
        // findViews has to come before callGetProfileApi, because the response listener calls
        // setText on these fields.
        findViews();
        callGetProfileApi();
    }

    private void findViews() {
        name=findViewById(R.id.name);
        phone=findViewById(R.id.phone);
        email=findViewById(R.id.email);
        city=findViewById(R.id.city);
        address=findViewById(R.id.address);
        zip=findViewById(R.id.zip);

        saveAndContinue=findViewById(R.id.saveAndContinue);
        // The update is sent only when every field is non-empty; otherwise isValidate has already
        // toasted the first missing one.
        saveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()){
                    callUpdateProfileApi();
                }

            }
        });

        // The back arrow closes with RESULT_CANCELED and an empty Intent, sending nothing to the
        // server.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    private void callGetProfileApi() {

        DialogUtil.ShowProgressDialog(UserProfileUpdate.this);

        Map<String, String> params = new HashMap<>();
        // The request body is just {"user_id": ...}, taken from the cached customer_id.
        params.put("user_id", SharedPreference.getString(UserProfileUpdate.this,"customer_id"));

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_PROFILE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppUtility.printResponseLog("UrlUtils.GET_PROFILE => RESPONSE : " + response.toString());

                try {
                    // The dialog is hidden before parsing, so a JSONException from a missing key
                    // still dismisses it; the form then stays as it was and the error only reaches
                    // the log.
                    DialogUtil.HideProgressDialog();
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject dataObject = object.getJSONObject("data");
                    JSONObject profile_detail=dataObject.getJSONObject("profile_detail");
                    // user_status is read as a string and compared to "0"; for that status the
                    // form stays empty and nothing is cached.
                    if (profile_detail.getString("user_status").equalsIgnoreCase("0")){
                        InactiveUserDialog();
                    }else {
                        name.setText(profile_detail.getString("user_name"));
                        phone.setText(profile_detail.getString("user_mobile"));
                        email.setText(profile_detail.getString("user_email"));
                        city.setText(profile_detail.getString("user_city"));
                        address.setText(profile_detail.getString("user_address"));
                        zip.setText(profile_detail.getString("user_zipcode"));

                        // Name, mobile, email, referral message, wallet amount and wallet-block
                        // flag are cached; city, address and zip are only displayed here.
                        SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_name"),"customer_name");
                        SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_mobile"),"customer_mobile");
                        SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_email"),"customer_email");
                        SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_referral_message"),"customer_refer_msg");
                        SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_wallet_amount"),"wallet_amount");
                        SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("is_wallet_blocked"),"is_wallet_blocked");
                    }
                }catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.GET_PROFILE => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Network or HTTP errors only log and hide the dialog; no message is shown and the
            // form keeps whatever it held.
            AppUtility.printResponseLog("UrlUtils.GET_PROFILE => ERROR : " + error.getMessage());
            DialogUtil.HideProgressDialog();
        });
        // Volley's initial timeout here is 500000 ms, with the default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off, so each opening of the screen reaches the server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(UserProfileUpdate.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Back and outside taps cannot close this untitled, transparent-background dialog, so btnYes
     * is the only way out.
     */
    public void InactiveUserDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.inactive_user_dialog_layout);

        dialog.findViewById(R.id.btnYes).setOnClickListener(view -> {
            if(dialog.isShowing())
                dialog.dismiss();

            // Clearing all preferences drops the cached customer_id and profile; NEW_TASK with
            // CLEAR_TASK then removes every activity in the task, so back cannot return here.
            SharedPreference.clear(this);
            Intent i = new Intent(this, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        });

        dialog.show();
    }
    /**
     * Fields are checked in a fixed order (name, email, phone, address, city, zip) and only the
     * first empty one is toasted. The test is exact equality with "", so a name of " " with the
     * rest filled returns true.
     */
    private boolean isValidate() {
        boolean flag;
        if (name.getText().toString().equals("")) {
            Toast.makeText(UserProfileUpdate.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (email.getText().toString().equals("")) {
            Toast.makeText(UserProfileUpdate.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            flag = false;
        }else if (phone.getText().toString().equals("")) {
            flag = false;
            Toast.makeText(UserProfileUpdate.this,"Please Enter Mobile", Toast.LENGTH_SHORT).show();

        } else if (address.getText().toString().equals("")) {
            Toast.makeText(UserProfileUpdate.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (city.getText().toString().equals("")) {
            Toast.makeText(UserProfileUpdate.this, "Please Enter City", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (zip.getText().toString().equals("")) {
            Toast.makeText(UserProfileUpdate.this, "Please Enter ZipCode", Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    private void callUpdateProfileApi() {

        DialogUtil.ShowProgressDialog(UserProfileUpdate.this);

        Map<String, String> params = new HashMap<>();
        // The body carries the same user_id, the untrimmed text of all six fields and a fixed
        // fcm_token value.
        params.put("user_id", SharedPreference.getString(UserProfileUpdate.this,"customer_id"));
        params.put("user_name", name.getText().toString());
        params.put("user_email", email.getText().toString());
        params.put("user_mobile", phone.getText().toString());
        params.put("user_address", address.getText().toString());
        params.put("user_city", city.getText().toString());
        params.put("user_zipcode", zip.getText().toString());
        params.put("fcm_token","1234");
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.UPDATE_PROFILE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppUtility.printResponseLog("UrlUtils.UPDATE_PROFILE => RESPONSE : " + response.toString());

                try {
                    // As in the fetch, the dialog hides first; the fields are then overwritten
                    // with the values the server sends back.
                    DialogUtil.HideProgressDialog();
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject dataObject = object.getJSONObject("data");
                    JSONObject profile_detail=dataObject.getJSONObject("profile_detail");
                    name.setText(profile_detail.getString("user_name"));
                    phone.setText(profile_detail.getString("user_mobile"));
                    email.setText(profile_detail.getString("user_email"));
                    city.setText(profile_detail.getString("user_city"));
                    address.setText(profile_detail.getString("user_address"));
                    zip.setText(profile_detail.getString("user_zipcode"));

                    // This path caches name, mobile, email, city and zip, while the fetch caches
                    // the referral and wallet values instead; address is cached by neither.
                    SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_name"),"customer_name");
                    SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_mobile"),"customer_mobile");
                    SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_email"),"customer_email");
                    SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_city"),"customer_city");
                    SharedPreference.setString(UserProfileUpdate.this,profile_detail.getString("user_zipcode"),"customer_zip");
                    // If the top-level "message" key is missing, the JSONException skips the
                    // finish below, leaving the form open after the values were already cached.
                    Toast.makeText(UserProfileUpdate.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    // Finishes with RESULT_CANCELED, the same code the back arrow returns.
                    setResult(RESULT_CANCELED, intent);
                    finish();

                }catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.UPDATE_PROFILE => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // On failure the form stays open with the user's edits intact, so Save can be pressed
            // again.
            AppUtility.printResponseLog("UrlUtils.UPDATE_PROFILE => ERROR : " + error.getMessage());
            DialogUtil.HideProgressDialog();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(UserProfileUpdate.this).addToRequestQueue(jsonObjectRequest);
    }
}
