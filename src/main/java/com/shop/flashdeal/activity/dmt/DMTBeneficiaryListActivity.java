/*
 * Shows one money-transfer customer's account summary and saved beneficiaries, using the customer
 * record passed in the intent extra "data". On creation two POST requests run: an account check
 * that fills the name, limit and KYC labels, and a beneficiary fetch that fills the RecyclerView
 * through setAdapter. Every request sends the stored customer_id, encrypted with the stored
 * encryption_key, as retailer_id, with headers from AppUtility.getRental, a progress dialog and a
 * long timeout. When the add-beneficiary screen or the KYC web view returns RESULT_OK, the list or
 * the account check is fetched again. Deleting goes through a confirm dialog, then the delete
 * request, and on success the row is removed locally.
 */
package com.shop.flashdeal.activity.dmt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.WebViewActivity;
import com.shop.flashdeal.adapter.DMTBeneficiaryListAdapter;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.model.DMTBeneficiaryModel;
import com.shop.flashdeal.model.DMTBeneficiaryParentModel;
import com.shop.flashdeal.model.DMTCustomerAccountDatum;
import com.shop.flashdeal.model.DMTCustomerAccountParentModel;
import com.shop.flashdeal.model.DMTVerifyOTP;
import com.shop.flashdeal.model.DMTVerifyOTPParentModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DMTBeneficiaryListActivity extends AppCompatActivity {

    /**
     * Backing list handed to the adapter at construction; rows reach it only through the adapter's
     * addDataList and removeDataList calls.
     */
    ArrayList<DMTBeneficiaryModel> list = new ArrayList<>();
    private DMTBeneficiaryListAdapter mAdater;
    /**
     * Customer record from the intent; its id and mobile feed every request here, so it must be
     * read before findId runs.
     */
    private DMTVerifyOTP model;

    private TextView tvNoBeneficiaryFound, tvEnableKYC;
    private RecyclerView rvBeneficiary;


    /**
     * Registered during field initialisation, which meets the AndroidX rule that launchers be
     * registered before the activity starts; a RESULT_OK from the KYC web view re-runs the account
     * check so the KYC label updates.
     */
    ActivityResultLauncher<Intent> webViewResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    callCheckDmtCustomerAccountApi();
                }
            });

    /**
     * Used by the Add New button; a RESULT_OK from the add screen fetches the beneficiary list
     * again.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    callGetBeneficiaryApi();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_beneficiary_list);

        // The cast assumes the caller stored a DMTVerifyOTP under "data"; findId below starts a
        // request that reads model.getMobile(), so this assignment must stay first.
        model = (DMTVerifyOTP) getIntent().getSerializableExtra("data");

        findId();

        // Runs alongside the account check that findId started, so two requests and two progress
        // dialog calls overlap.
        callGetBeneficiaryApi();

        findViewById(R.id.btnAddNew).setOnClickListener(view -> {
            Intent intent = new Intent(DMTBeneficiaryListActivity.this, DMTAddNewBeneficiaryActivity.class);
            intent.putExtra("data", model);
            resultLauncher.launch(intent);
        });

        findViewById(R.id.btnTransactionHistory).setOnClickListener(view -> {
            // Unlike Add New, only the customer id is passed on, not the whole record.
            startActivity(new Intent(DMTBeneficiaryListActivity.this, DMTTransactionHistoryActivity.class).putExtra("data", model.getId()));
        });

        findViewById(R.id.tvEnableKYC).setOnClickListener(v -> calldmtCreateSignzyUrlAPI());
    }

    /**
     * Asks the server for a KYC web page for this customer and opens it in WebViewActivity through
     * webViewResultLauncher.
     */
    private void calldmtCreateSignzyUrlAPI() {

        DialogUtil.ShowProgressDialog(DMTBeneficiaryListActivity.this);

        try {

            CryptLib _crypt = new CryptLib();
            // The retailer's stored customer_id is encrypted with the stored encryption_key; every
            // request in this class builds retailer_id the same way.
            String retailerId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(DMTBeneficiaryListActivity.this, "customer_id"), SharedPreference.getString(DMTBeneficiaryListActivity.this, "encryption_key"));


            Map<String, String> params = new HashMap<>();
            // Built from an empty map, so the object holds only the keys put below.
            JSONObject parameters = new JSONObject(params);
            parameters.put("retailer_id", retailerId);
            // Here customer_id is the transfer customer's id from the intent record, not the
            // retailer's stored customer_id used above.
            parameters.put("customer_id", model.getId());

            AppUtility.printResponseLog("UrlUtils.DMT_CREATE_SIGNZY_URL => REQUEST : " + parameters);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_CREATE_SIGNZY_URL, parameters, response -> {

                AppUtility.printResponseLog("UrlUtils.DMT_CREATE_SIGNZY_URL => RESPONSE : " + response.toString());

                DialogUtil.HideProgressDialog();

                // Inside this callback the local model is the parsed response and hides the
                // DMTVerifyOTP field of the same name.
                BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);

                // The status compare ignores case; any status other than "success" only shows the
                // server message and opens nothing.
                if (model.getStatus().equalsIgnoreCase("success")) {
                    DMTVerifyOTPParentModel dmtVerifyOTPParentModel = new Gson().fromJson(response.toString(), DMTVerifyOTPParentModel.class);

                    Intent intent = new Intent(DMTBeneficiaryListActivity.this, WebViewActivity.class);
                    intent.putExtra("URL", "" + dmtVerifyOTPParentModel.getData().getUrl());
                    // OPEN_FROM_DMT marks the web view as opened from this flow; the result it
                    // returns is what decides whether the account check re-runs.
                    intent.putExtra("OPEN_FROM_DMT", true);
                    webViewResultLauncher.launch(intent);

                } else {
                    Toast.makeText(DMTBeneficiaryListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_CREATE_SIGNZY_URL => ERROR : " + error.getMessage());
                Toast.makeText(DMTBeneficiaryListActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTBeneficiaryListActivity.this);
                }
            };

            // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, so 500000
            // gives each attempt 500 seconds, with Volley's default retry count and backoff.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off so a repeat fetch after an add or delete always reaches the server.
            jsObjRequest.setShouldCache(false);
            MySingleton.getInstance(DMTBeneficiaryListActivity.this).addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            // Only exceptions thrown while building the request land here; network and server
            // failures arrive in the error listener instead.
            e.printStackTrace();
        }

    }

    /**
     * Binds the views, starts the account check and wires the adapter callbacks; the request is
     * asynchronous, so its response comes after the adapter is in place.
     */
    private void findId() {

        tvEnableKYC = findViewById(R.id.tvEnableKYC);
        tvNoBeneficiaryFound = findViewById(R.id.tvNoBeneficiaryFound);
        rvBeneficiary = findViewById(R.id.rvBeneficiary);

        callCheckDmtCustomerAccountApi();

        // Hidden until the beneficiary response decides between the list and the empty text.
        tvNoBeneficiaryFound.setVisibility(View.GONE);

        rvBeneficiary.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A row tap opens the transfer screen with that beneficiary; a delete tap goes through the
        // confirm dialog, carrying the row position to remove later.
        mAdater = new DMTBeneficiaryListAdapter(DMTBeneficiaryListActivity.this, list, new DMTBeneficiaryListAdapter.OnDMTBeneficiaryClickListner() {
            @Override
            public void onDMTBeneficiaryClick(DMTBeneficiaryModel model) {
                Intent intent = new Intent(DMTBeneficiaryListActivity.this, DMTTransferMoneyActivity.class);
                intent.putExtra("data", model);
                startActivity(intent);
            }

            @Override
            public void onDMTBeneficiaryDelete(DMTBeneficiaryModel model, int position) {
                deleteBeneficiaryDialog(model, position);
            }
        });
        rvBeneficiary.setAdapter(mAdater);

        findViewById(R.id.ivBack).setOnClickListener(v -> {
            onBackPressed();
        });

    }

    /**
     * Fills the header labels from the account data; only kyc values "0" and "1" are handled, so
     * for example "2" leaves the status text blank and the Enable KYC link as it was.
     */
    private void parseData(DMTCustomerAccountDatum accountModel) {

        ((TextView) findViewById(R.id.tvName)).setText(accountModel.getName());
        ((TextView) findViewById(R.id.tvLimit)).setText(accountModel.getMonthlyLimit());
        ((TextView) findViewById(R.id.tvRemainingLimit)).setText(accountModel.getRemainingLimit());

        String kycStatus = "";

        // A kyc of "0" shows the Enable KYC link, whose click starts calldmtCreateSignzyUrlAPI.
        if (accountModel.getKyc().equalsIgnoreCase("0")) {
            kycStatus = getString(R.string.txt_not_verified);
            tvEnableKYC.setVisibility(View.VISIBLE);
        } else if (accountModel.getKyc().equalsIgnoreCase("1")) {
            kycStatus = getString(R.string.txt_verified);
            tvEnableKYC.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tvKYCStatus)).setText(kycStatus);

    }

    /**
     * Fetches the customer's account summary by mobile number and passes the data part to
     * parseData; on a non-success status the labels keep their previous text.
     */
    private void callCheckDmtCustomerAccountApi() {

        DialogUtil.ShowProgressDialog(DMTBeneficiaryListActivity.this);

        try {

            CryptLib _crypt = new CryptLib();
            String retailerId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(DMTBeneficiaryListActivity.this, "customer_id"), SharedPreference.getString(DMTBeneficiaryListActivity.this, "encryption_key"));

            Map<String, String> params = new HashMap<>();
            JSONObject parameters = new JSONObject(params);
            parameters.put("retailer_id", retailerId);
            parameters.put("customer_mobile", model.getMobile());

            AppUtility.printResponseLog("UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT => REQUEST : " + parameters);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT, parameters, response -> {

                AppUtility.printResponseLog("UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT => RESPONSE : " + response.toString());

                DialogUtil.HideProgressDialog();

                // Parsed first as BaseModel to read status and message; the full account model is
                // parsed only after success.
                BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);

                if (model.getStatus().equalsIgnoreCase("success")) {

                    DMTCustomerAccountParentModel gsonModel = new Gson().fromJson(response.toString(), DMTCustomerAccountParentModel.class);
                    parseData(gsonModel.getData());

                } else {
                    Toast.makeText(DMTBeneficiaryListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.CHECK_DMT_CUSTOMER_ACCOUNT => ERROR : " + error.getMessage());
                Toast.makeText(DMTBeneficiaryListActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTBeneficiaryListActivity.this);
                }
            };

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            MySingleton.getInstance(DMTBeneficiaryListActivity.this).addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs from onCreate and again after a beneficiary is added; the success data goes to
     * setAdapter.
     */
    private void callGetBeneficiaryApi() {

        DialogUtil.ShowProgressDialog(DMTBeneficiaryListActivity.this);

        try {

            CryptLib _crypt = new CryptLib();
            String retailerId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(DMTBeneficiaryListActivity.this, "customer_id"), SharedPreference.getString(DMTBeneficiaryListActivity.this, "encryption_key"));


            Map<String, String> params = new HashMap<>();
            JSONObject parameters = new JSONObject(params);
            parameters.put("retailer_id", retailerId);
            // Beneficiaries are looked up by the transfer customer's id from the intent record.
            parameters.put("customer_id", model.getId());

            AppUtility.printResponseLog("UrlUtils.DMT_GET_BENEFICIARY_LIST => REQUEST : " + parameters);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_GET_BENEFICIARY_LIST, parameters, response -> {

                AppUtility.printResponseLog("UrlUtils.DMT_GET_BENEFICIARY_LIST => RESPONSE : " + response.toString());

                DialogUtil.HideProgressDialog();

                // Only a success status carries the data array that setAdapter reads. Any other
                // status shows the server message.
                BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);

                if (baseModel.getStatus().equalsIgnoreCase("success")) {
                    // This local model hides the activity field of the same name within the
                    // callback.
                    DMTBeneficiaryParentModel model = new Gson().fromJson(response.toString(), DMTBeneficiaryParentModel.class);
                    setAdapter(model.getData());
                } else {
                    Toast.makeText(DMTBeneficiaryListActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_GET_BENEFICIARY_LIST => ERROR : " + error.getMessage());
                Toast.makeText(DMTBeneficiaryListActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTBeneficiaryListActivity.this);
                }
            };

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            MySingleton.getInstance(DMTBeneficiaryListActivity.this).addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the beneficiary's own customer id and beneficiary id, taken from the row model rather
     * than the intent record.
     */
    private void callDeleteBeneficiayApi(DMTBeneficiaryModel model, int position) {

        DialogUtil.ShowProgressDialog(DMTBeneficiaryListActivity.this);

        try {

            CryptLib _crypt = new CryptLib();
            String retailerId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(DMTBeneficiaryListActivity.this, "customer_id"), SharedPreference.getString(DMTBeneficiaryListActivity.this, "encryption_key"));


            Map<String, String> params = new HashMap<>();
            JSONObject parameters = new JSONObject(params);
            parameters.put("retailer_id", retailerId);
            parameters.put("customer_id", model.getCustomerId());
            parameters.put("beneficiary_id", model.getId());

            AppUtility.printResponseLog("UrlUtils.DMT_DELETE_BENEFICIARY => REQUEST : " + parameters);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_DELETE_BENEFICIARY, parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.DMT_DELETE_BENEFICIARY => RESPONSE : " + response.toString());

                    DialogUtil.HideProgressDialog();

                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);

                    if (baseModel.getStatus().equalsIgnoreCase("success")) {
                        // The position captured when delete was tapped is removed from the
                        // adapter; the list is not fetched again.
                        mAdater.removeDataList(position);
                    } else {
                        Toast.makeText(DMTBeneficiaryListActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_DELETE_BENEFICIARY => ERROR : " + error.getMessage());
                Toast.makeText(DMTBeneficiaryListActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTBeneficiaryListActivity.this);
                }
            };

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            MySingleton.getInstance(DMTBeneficiaryListActivity.this).addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-empty list goes to the adapter and the RecyclerView is shown; an empty one shows the
     * no-beneficiary text and hides the list.
     */
    private void setAdapter(ArrayList<DMTBeneficiaryModel> data) {

        if (data.size() > 0) {
            mAdater.addDataList(data);
            tvNoBeneficiaryFound.setVisibility(View.GONE);
            rvBeneficiary.setVisibility(View.VISIBLE);
        } else {
            tvNoBeneficiaryFound.setVisibility(View.VISIBLE);
            rvBeneficiary.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a confirm dialog at 90% of screen width; only Yes calls the delete request.
     */
    private void deleteBeneficiaryDialog(DMTBeneficiaryModel model, int position) {
        /*create an alert dailog*/
        final Dialog dialog = new Dialog(DMTBeneficiaryListActivity.this);
        /*set alert dialog layout*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither back nor an outside tap closes the dialog, so one of the two buttons must be
        // pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_confirm);
        // The width is 90% of the screen in pixels, e.g. 1080 × 0.90 = 972, truncated by the int
        // cast.
        final int width = (int) (DMTBeneficiaryListActivity.this.getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);

        tvHeader.setText("Delete");
        tvTitle.setText("Are you sure you want to delete this beneficiary ?");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, leaving the request's progress
                // dialog to cover the wait.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                callDeleteBeneficiayApi(model, position);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

}
