/*
 * Collects an operator, a number and an amount for one recharge service and hands them to
 * RechargePaymentActivity. onCreate reads the service, a prefilled number, an amount and an
 * operator id from the launching intent, then shapes the number field by service id. It also
 * starts callRechargeOperatorApi, which fills operatorModelList and operatorArr in the same order,
 * so an index from getOperatorPos picks the matching model. Proceed runs isValidate; for the
 * "Pre-Paid" service it first posts to the last-recharge-time check, and otherwise it opens the
 * payment screen directly. The contact picker fills the number field, and a successful result from
 * the payment screen finishes this activity.
 */
package com.shop.flashdeal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.RechargeOperatorBaseModel;
import com.shop.flashdeal.model.RechargeOperatorModel;
import com.shop.flashdeal.model.RechargeServiceModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends AppCompatActivity {
    /**
     * Request code that ties requestPermissions to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 5555;
    TextView tvToolbar, tvPlus91;
    AutoCompleteTextView spinOperator;
    EditText etNo, etAmount;
    Button btnProceed;
    RechargeServiceModel rechargeServiceModel;
    /**
     * Operator id from the intent, compared with each loaded operator's id to preselect one in the
     * dropdown.
     */
    String operator = "";
    ImageView ivContact;
    /**
     * Replaced by the server list on a successful operator response; its indexes line up with
     * operatorArr.
     */
    List<RechargeOperatorModel> operatorModelList = new ArrayList<>();
    /**
     * Stays null until a successful operator response, so getOperatorPos returns -1 and validation
     * fails until then.
     */
    String[] operatorArr;
    /**
     * Request code for the payment screen; onActivityResult finishes this activity when that
     * screen returns RESULT_OK.
     */
    int REQUEST_CODE_PAYMENT = 4397;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Later lines call methods on this model with no check, so the launching intent must carry
        // the "rechargeService" extra.
        rechargeServiceModel = (RechargeServiceModel) getIntent().getSerializableExtra("rechargeService");
        String no = getIntent().getStringExtra("number");
        String amount = getIntent().getStringExtra("amount");
        operator = getIntent().getStringExtra("operator");
        tvToolbar = findViewById(R.id.tvToolbar);
        tvPlus91 = findViewById(R.id.tvPlus91);
        spinOperator = findViewById(R.id.spinOperator);
        etNo = findViewById(R.id.etNo);
        etNo.setText(no);
        etAmount = findViewById(R.id.etAmount);
        // A null or empty amount leaves the field blank; otherwise the string is parsed as a
        // double and formatted through AppUtility.parsePrice.
        etAmount.setText(TextUtils.isEmpty(amount) ? "" : AppUtility.parsePrice(Double.parseDouble(amount)));
        btnProceed = findViewById(R.id.btnProceed);
        ivContact = findViewById(R.id.ivContact);
        findViewById(R.id.ivDropdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinOperator.showDropDown();
            }
        });
        // Service id "1" gets mobile rules: +91 prefix, digits only, at most 10 characters and the
        // contact picker. Id "4" gets upper-case text input and no picker. Any other id gets
        // numeric input with no length cap.
        if (rechargeServiceModel.getServiceId().equalsIgnoreCase("1")) {
            tvPlus91.setVisibility(View.VISIBLE);
            etNo.setInputType(InputType.TYPE_CLASS_NUMBER);
            // mobileNoFilter rejects any inserted text that holds a non-digit, and LengthFilter
            // caps the field at 10 characters.
            etNo.setFilters(new InputFilter[]{mobileNoFilter, new InputFilter.LengthFilter(10)});
            etNo.setHint("Mobile number *");
            ivContact.setVisibility(View.VISIBLE);
        } else if (rechargeServiceModel.getServiceId().equalsIgnoreCase("4")) {
            tvPlus91.setVisibility(View.GONE);
            etNo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            etNo.setHint("CA Number *");
            ivContact.setVisibility(View.GONE);
        } else {
            tvPlus91.setVisibility(View.GONE);
            etNo.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNo.setHint("Number *");
            ivContact.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbar.setText(rechargeServiceModel.getServiceName());
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    // Only a service named "Pre-Paid" (any case) runs the server check before
                    // payment; every other service goes straight to GotoRechargePayment.
                    if (rechargeServiceModel.getServiceName().equalsIgnoreCase("Pre-Paid"))
                        checkUserLastRechargeTime();
                    else
                        GotoRechargePayment();
                }
            }
        });
        // Fired once per onCreate; the operator dropdown stays empty and validation fails until
        // the response arrives.
        callRechargeOperatorApi();
        ivContact.setOnClickListener(view -> {
            // Without permission, the request is made instead; on grant,
            // onRequestPermissionsResult clicks this icon again so the picker opens without a
            // second tap.
            if (checkPermissionReadContact()) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is matched by the contact branch of onActivityResult.
                startActivityForResult(intent, 1);
            } else {
                requestPermissionReadContact();
            }
        });
    }

    /*** Request for READ CONTACT Permission from User*/
    private void requestPermissionReadContact() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
    }

    /*** Receiving the Response after asking for READ CONTACT Permission from User*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            // grantResults can be empty when the permission request is interrupted, so the length
            // is checked before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ivContact.performClick();
            }
        }
    }

    /*** Checking For Read Contact Permission*/
    public Boolean checkPermissionReadContact() {
        int readContact = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        return readContact == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs on each edit of the number field. Returning "" drops the whole inserted range if any
     * character is not a digit, and returning null keeps the input unchanged. For example, pasting
     * "98 76" is rejected entirely because of the space, while "9876" is accepted.
     */
    InputFilter mobileNoFilter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            // Each character is tested on its own against a digit class, so one non-digit is
            // enough to reject the insertion.
            if (!Pattern.compile("[1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                // Not allowed
                return "";
            }
        }
        // Allowed
        return null;
    };

    /**
     * Posts the stored customer_id and the entered number. The progress dialog stays up until the
     * response or error callback hides it.
     */
    private void checkUserLastRechargeTime() {
        DialogUtil.ShowProgressDialog(RechargeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(RechargeActivity.this, "customer_id"));
        params.put("number", etNo.getText().toString());
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_USER_LAST_RECHARGE_TIME, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppUtility.printResponseLog("UserLastRechargeTime => RESPONSE : " + response.toString());
                            DialogUtil.HideProgressDialog();
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Both status "success" and status_code 200 are needed to go straight
                            // to payment. Otherwise the server message, or the fallback string, is
                            // shown, and the listener passed to the alert also calls
                            // GotoRechargePayment.
                            if (jsonObject.optString("status").equalsIgnoreCase("success") && jsonObject.getInt("status_code") == 200)
                                GotoRechargePayment();
                            else
                                AppUtility.alertMessage(RechargeActivity.this, "", jsonObject.optString("message", getString(R.string.please_try_again)), getString(R.string.txt_ok), true, view -> {
                                    GotoRechargePayment();
                                });
                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UserLastRechargeTime => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UserLastRechargeTime => ERROR : " + error.getMessage());
        });

        // First attempt waits up to 500000 ms, with one retry whose timeout DefaultRetryPolicy
        // grows by the default backoff multiplier.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Caching is off, so each check reaches the server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Reads the operator by getOperatorPos, which relies on isValidate having already confirmed a
     * position of 0 or more; every caller reaches this only after that check passed.
     */
    private void GotoRechargePayment() {
        AppUtility.hideKeyBoardIfItOpened(this);
        Intent intent = new Intent(this, RechargePaymentActivity.class);
        intent.putExtra("rechargeService", rechargeServiceModel);
        intent.putExtra("operatorModel", operatorModelList.get(getOperatorPos()));
        intent.putExtra("number", etNo.getText().toString());
        intent.putExtra("amount", etAmount.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Looks for an exact, case-insensitive match of the typed text among the operator names, and
     * the first match wins. For example, typed "airtel" matches "Airtel" at index 2 and returns 2,
     * while a partial name such as "Air" returns -1.
     */
    public int getOperatorPos() {
        String operatorName = spinOperator.getText().toString();
        // Operators are not loaded yet
        if (operatorArr == null) {
            return -1;
        }
        for (int i = 0; i < operatorArr.length; i++) {
            if (operatorArr[i].equalsIgnoreCase(operatorName)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: known operator, non-empty
     * number, non-empty amount, then the length rule. The amount is not checked for a numeric
     * value here.
     */
    private boolean isValidate() {
        if (getOperatorPos() < 0) {
            Toast.makeText(this, "Please select or enter valid operator", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etNo.getText().toString())) {
            Toast.makeText(this, "Please Enter number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etAmount.getText().toString())) {
            Toast.makeText(this, "Please Enter amount", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isEmpty(etNo.getText().toString()) && (rechargeServiceModel.getServiceName().equalsIgnoreCase("Pre-Paid") || rechargeServiceModel.getServiceName().equalsIgnoreCase("Post-Paid")) && etNo.getText().toString().trim().length() != 10) {
            Toast.makeText(this, "Please Enter Valid number", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the service id and, on a usable response, rebuilds the operator list, the name array
     * and the dropdown adapter.
     */
    private void callRechargeOperatorApi() {
        DialogUtil.ShowProgressDialog(RechargeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("service_id", rechargeServiceModel.getServiceId());
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.RECHARGE_OPERATOR_API, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.RECHARGE_OPERATOR_API => RESPONSE : " + response.toString());
                        RechargeOperatorBaseModel baseModel = new Gson().fromJson(response.toString(), RechargeOperatorBaseModel.class);
                        // The status is matched case-sensitively. A non-success status or an empty
                        // or missing data list leaves the previous arrays and adapter untouched.
                        if (baseModel.getStatus().equals("success") &&
                                baseModel.getData() != null && baseModel.getData().size() > 0) {
                            operatorArr = new String[baseModel.getData().size()];
                            operatorModelList = baseModel.getData();
                            int selectedPos = -1;
                            for (int i = 0; i < baseModel.getData().size(); i++) {
                                // With several matching ids, the last one wins because the loop
                                // keeps going. A null intent operator never matches, so nothing is
                                // preselected.
                                if (baseModel.getData().get(i).getOperatorId().equals(operator)) {
                                    selectedPos = i;
                                }
                                operatorArr[i] = baseModel.getData().get(i).getOperatorName();
                            }
                            spinOperator.setAdapter(new ArrayAdapter<String>(RechargeActivity.this, R.layout.row_auto_complete_dropdown_item, operatorArr));
                            if (selectedPos != -1) {
                                // setText on an AutoCompleteTextView can run filtering and pop up
                                // suggestions, so the dropdown is dismissed right after
                                // preselecting.
                                spinOperator.setText(operatorArr[selectedPos]);
                                spinOperator.dismissDropDown();
                            }
                        }
                    }
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.RECHARGE_OPERATOR_API => ERROR : " + error.getMessage());
        });

        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("PANTAG", "RechargeActivity onActivityResult called");
        //If Request code is 1 when contact picker is called
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //the intent data contains the uri of the selected contact.
                Uri uri = data.getData();
                // Reads _ID and HAS_PHONE_NUMBER from the first row of the picked contact.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Log.e("Names", cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    // This is necessary to get the selected contact number
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor phnCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                                null, null);
                        // Visits every phone number of the contact. Each number that is 10 or more
                        // characters after removing spaces overwrites the field, so the last such
                        // number wins and shorter ones are ignored. For example, "+91 98765 43210"
                        // becomes "+919876543210" (13 characters), and its last 10 give
                        // "9876543210".
                        while (phnCursor.moveToNext()) {
                            String number = phnCursor.getString(phnCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            number = number.replaceAll(" ", "");
                            if (number.length() == 10) {
                                etNo.setText(number);
                            } else if (number.length() > 10) {
                                etNo.setText(number.substring(number.length() - 10));
                            }
                            Log.e("Number", number);

                        }
                        phnCursor.close();
                    }
                }
                cursor.close();
            }
        } else if (requestCode == REQUEST_CODE_PAYMENT) {
            // Closes this screen once payment reports success, so going back skips the recharge
            // form.
            if (resultCode == RESULT_OK)
                finish();
        }
    }
}
