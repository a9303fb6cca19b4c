/*
 * Lets the user set a new password. A button tap runs isValidate, and only when both fields are
 * filled and equal does callChangePasswordApi post the customer id and both values as JSON through
 * the shared Volley queue. A progress dialog is shown before the request and hidden in both the
 * response and the error listener. On a success status with status_code 200, ValidatePreviousLogin
 * writes the new password into the matching saved login entry and the screen is closed with
 * onBackPressed. The server message is toasted whether or not the change succeeded.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read twice: once by isValidate and the request body, and again by ValidatePreviousLogin when
     * the response arrives, so the text present at that later moment is what gets saved.
     */
    private EditText new_pass, conf_pass;
    private Button btnChangePassword;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_change_password, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());

        // findViews has to run first because handleListeners attaches the listener to
        // btnChangePassword, which is null until it is bound.
        findViews();
        handleListeners();
        return view;
    }


    private void findViews() {
        new_pass = view.findViewById(R.id.new_pass);
        conf_pass = view.findViewById(R.id.conf_pass);
        btnChangePassword = view.findViewById(R.id.button8);
    }

    private void handleListeners() {
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // button8 is the only view given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.button8:
                if (isValidate()) {
                    callChangePasswordApi();
                }
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. For example,
     * "abc" and "abd" pass both emptiness checks and fail the match. Comparison is exact and
     * case-sensitive with no trimming, so a single space counts as a filled field.
     */
    private boolean isValidate() {
        boolean checkValidation = false;

        if (new_pass.getText().toString().equals("")) {
            Toast.makeText(mActivity, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else if (conf_pass.getText().toString().equals("")) {
            Toast.makeText(mActivity, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else if (!new_pass.getText().toString().equals(conf_pass.getText().toString())) {
            Toast.makeText(mActivity, "Password Does Not Match", Toast.LENGTH_SHORT).show();
        } else {
            checkValidation = true;
        }
        return checkValidation;
    }

    private void callChangePasswordApi() {
        // Both Volley listeners hide this dialog, so each request path closes it.
        DialogUtil.ShowProgressDialog(mActivity);
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the "customer_id" preference, not from this screen.
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));
        params.put("user_password", new_pass.getText().toString());
        params.put("user_confirm_password", conf_pass.getText().toString());

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                UrlUtils.CHANGE_PASSWORD,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.CHANGE_PASSWORD => RESPONSE : " + response.toString());
                        try {
                            DialogUtil.HideProgressDialog();
                            JSONObject main = new JSONObject(response.toString());
                            // Both checks must pass. "SUCCESS" with 200 passes because of
                            // equalsIgnoreCase, while a missing status_code reads as 0 through
                            // optInt and fails.
                            if (main.optString("status").equalsIgnoreCase("success") && main.optInt("status_code") == 200) {
                                // Runs before leaving the screen because it reads new_pass.
                                ValidatePreviousLogin();
                                mActivity.onBackPressed();
                            }
                            // This sits outside the success branch, so failure messages are shown
                            // too. If "message" is missing, getString throws, the catch below logs
                            // it, and no toast appears.
                            Toast.makeText(mActivity, "" + main.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.CHANGE_PASSWORD => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            // Network errors only hide the dialog and log; the user sees no toast.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.CHANGE_PASSWORD => ERROR : " + error.getMessage());
        });

        // Timeout of 500000 ms with one retry and a backoff multiplier of 1.0, so the retry waits
        // the same 500000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);

        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }


    // Stores the new password in the saved login entry of the current mobile number
    private void ValidatePreviousLogin() {
        Gson gson = new Gson();
        ArrayList<UserLoginPrefModel> prevList = AppUtility.getPreviousLoginData(mActivity);
        String user_mobile = SharedPreference.getString(mActivity, "customer_mobile");

        // Every entry whose number matches case-insensitively is updated, so duplicates all get
        // the new password. With no match the list is written back unchanged.
        for (int i = 0; i < prevList.size(); i++) {
            if (prevList.get(i).getUserNumber().equalsIgnoreCase(user_mobile)) {
                prevList.get(i).setUserPassword(new_pass.getText().toString());
            }
        }
        // The whole list is serialized again and replaces the stored "user_login_list" value.
        String json = gson.toJson(prevList);
        SharedPrefLogin.setString(mActivity, json, "user_login_list");
    }
}
