/*
 * Collects a rental beneficiary's name, mobile and bank details and registers them with the
 * server. The add button runs validationAdd over the six fields and, if they pass,
 * callAddBeneficiaryApi posts them together with the encrypted customer id, using headers from
 * AppUtility.getRental. A success response clears the form and closes the screen; a failure shows
 * the server's message and keeps the input. The back icon closes the screen through onClick.
 */
package com.shop.flashdeal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddNewBeneficiaryActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etName, etMobileNumber, etBankName, etAccName, etAccNumber, etIfsc;
    private Button btnAddNow;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_beneficiary);

        findViews();

        btnAddNow.setOnClickListener(view -> {
            // Validation stops at the first bad field and marks only that one. For example, with a
            // name filled in and the mobile "98765", the mobile field gets the error and the bank
            // fields are not checked.
            if (validationAdd(etName, etMobileNumber, etBankName, etAccName, etAccNumber, etIfsc)) {
                callAddBeneficiaryApi(
                        etName.getText().toString()
                        , etMobileNumber.getText().toString()
                        , etBankName.getText().toString()
                        , etAccName.getText().toString()
                        , etAccNumber.getText().toString()
                        , etIfsc.getText().toString()
                );
            }
        });

        handleListeners();
    }

    private void callAddBeneficiaryApi(String name, String mobile, String bankName, String accName, String accNumber, String ifsc) {
        DialogUtil.ShowProgressDialog(this);
        try {

            CryptLib _crypt = new CryptLib();
            // Only the customer id is encrypted, using the stored encryption_key with a random IV;
            // the form values are sent as typed.
            String encryptTag = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            Map<String, String> map = new HashMap<>();
            // The map is empty, so the body starts as an empty JSON object and is filled by the
            // puts below.
            JSONObject jsonObject = new JSONObject(map);
            jsonObject.put("user_id", encryptTag);
            jsonObject.put("landlord_mobile", mobile);
            jsonObject.put("landlord_name", name);
            jsonObject.put("acc_number", accNumber);
            jsonObject.put("acc_name", accName);
            jsonObject.put("ifsc", ifsc);
            jsonObject.put("bank_name", bankName);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.ADD_RENTAL_BENEFICIARY, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.GET_RENTAL_HISTORY => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    // A failed status adds nothing: its message is shown and the form stays filled.
                    if (!response.optString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(AddNewBeneficiaryActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The fields are cleared before finish, so the entered bank details are gone
                    // from the form even before the activity is destroyed.
                    etName.setText("");
                    etMobileNumber.setText("");
                    etBankName.setText("");
                    etAccName.setText("");
                    etAccNumber.setText("");
                    etIfsc.setText("");
                    Toast.makeText(AddNewBeneficiaryActivity.this, "Added Successfully..", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppUtility.printResponseLog("UrlUtils.GET_RENTAL_HISTORY => ERROR : " + error.getMessage());
                    DialogUtil.HideProgressDialog();
                    // On a network failure the Volley error message is shown and the form keeps
                    // its input for a retry.
                    Toast.makeText(AddNewBeneficiaryActivity.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers for this request come from AppUtility.getRental, not from the
                    // general header helper.
                    return AppUtility.getRental(AddNewBeneficiaryActivity.this);
                }
            };
            // Initial timeout of 500000 ms (500 seconds) with Volley's default retries and
            // backoff; caching is off so every tap reaches the server.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(AddNewBeneficiaryActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validationAdd(EditText etName, EditText etMobileNumber, EditText etBankName, EditText etAccName, EditText etAccNumber, EditText etIfsc) {
        if (etName.length() == 0) {
            etName.setError("This field is required");
            return false;
        }
        if (etMobileNumber.length() == 0) {
            etMobileNumber.setError("This field is required");
            return false;
        } else if (etMobileNumber.length() < 10) {
            etMobileNumber.setError("Password must be minimum 10 characters");
            return false;
        }
        // The remaining fields are only checked for being non-empty.
        if (etBankName.length() == 0) {
            etBankName.setError("This field is required");
            return false;
        }
        if (etAccName.length() == 0) {
            etAccName.setError("This field is required");
            return false;
        }
        if (etAccNumber.length() == 0) {
            etAccNumber.setError("This field is required");
            return false;
        }
        if (etIfsc.length() == 0) {
            etIfsc.setError("This field is required");
            return false;
        }
        return true;
    }

    private void handleListeners() {
        // Only the back icon goes through onClick; the add button uses its own lambda set in
        // onCreate.
        ivBack.setOnClickListener(this);
    }

    private void findViews() {
        // The editable fields use tv-prefixed view ids in the layout.
        etName = findViewById(R.id.tvName);
        etMobileNumber = findViewById(R.id.tvMobileNumber);
        etBankName = findViewById(R.id.tvBankName);
        etAccName = findViewById(R.id.tvAccName);
        etAccNumber = findViewById(R.id.tvAccNumber);
        etIfsc = findViewById(R.id.tvIfsc);
        btnAddNow = findViewById(R.id.btnAddNow);
        ivBack = findViewById(R.id.ivBack);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
