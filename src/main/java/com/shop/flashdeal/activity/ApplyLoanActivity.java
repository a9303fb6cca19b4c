package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.LoanListsAdapter;
import com.shop.flashdeal.model.LoanListModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loan home, opened from the home loan banner. Lists the user's loan applications and starts a
 * new one (ApplyLoanStep1Activity). A row whose service fee is unpaid has Pay Now: the fee is
 * asked from the server and paid through RechargePaymentActivity's loan branch, which debits the
 * wallet and reports it with LOAN_SERVICE_PAYMENT_CHACK.
 */
public class ApplyLoanActivity extends AppCompatActivity implements View.OnClickListener, LoanListsAdapter.OnLoanItemClick {

    private ImageView ivBack;
    private Button btnApplyLoan;
    private TextView tvNoRecord;
    private RecyclerView rvLoanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan);
        findViews();
        handleListeners();
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnApplyLoan.setOnClickListener(this);
    }

    /**
     * The list loads on every resume, so an application or a fee paid on the screens opened from
     * here shows when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callGetUserLoanApplicationsApi();
    }

    /**
     * Posts the customer id and lists data[] of the reply. Like the other loan calls it carries
     * the getHeadersLogin headers, and the status must be exactly "success".
     */
    private void callGetUserLoanApplicationsApi() {
        try {
            DialogUtil.ShowProgressDialog(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPreference.getString(this, "customer_id"));
            AppUtility.printResponseLog("UrlUtils.POST_GET_USER_LOAN_APPLICATIONS => REQUEST : " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.POST_GET_USER_LOAN_APPLICATIONS, jsonObject,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.POST_GET_USER_LOAN_APPLICATIONS => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        ArrayList<LoanListModel> list = new ArrayList<>();
                        if (response.optString("status").equals("success") && response.optJSONArray("data") != null) {
                            Type listType = new TypeToken<ArrayList<LoanListModel>>() {
                            }.getType();
                            list = new Gson().fromJson(response.optJSONArray("data").toString(), listType);
                        } else {
                            Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                        setAdapter(list);
                    },
                    error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.POST_GET_USER_LOAN_APPLICATIONS => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeadersLogin(ApplyLoanActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            DialogUtil.HideProgressDialog();
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<LoanListModel> list) {
        if (list.isEmpty()) {
            tvNoRecord.setVisibility(View.VISIBLE);
            rvLoanList.setVisibility(View.GONE);
        } else {
            tvNoRecord.setVisibility(View.GONE);
            rvLoanList.setVisibility(View.VISIBLE);
            rvLoanList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            LoanListsAdapter loanListsAdapter = new LoanListsAdapter(this, list);
            loanListsAdapter.onLoanItemClick(this);
            rvLoanList.setAdapter(loanListsAdapter);
        }
    }

    /**
     * The row already shows every field the list reply carries, so a tap opens nothing more.
     */
    @Override
    public void onLoanItemClick(int position, LoanListModel model) {
    }

    @Override
    public void onPayNowClick(LoanListModel model) {
        callLoanChargeServiceFeeApi(model.getOrder_id());
    }

    /**
     * Asks the server for the service fee of one application (data.service_charges), then opens
     * RechargePaymentActivity for that amount with the loan order id as client_order_id.
     */
    private void callLoanChargeServiceFeeApi(String orderId) {
        try {
            DialogUtil.ShowProgressDialog(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPreference.getString(this, "customer_id"));
            jsonObject.put("order_id", orderId);
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_CHARGE_SERVICE_FEE => REQUEST : " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.POST_LOAN_CHARGE_SERVICE_FEE, jsonObject,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.POST_LOAN_CHARGE_SERVICE_FEE => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        JSONObject data = response.optJSONObject("data");
                        if (response.optString("status").equals("success") && data != null) {
                            Intent intent = new Intent(this, RechargePaymentActivity.class);
                            intent.putExtra("amount", data.optString("service_charges"));
                            intent.putExtra("client_order_id", orderId);
                            // RechargePaymentActivity only checks that this key is present: it
                            // selects the loan branch (paymentFor 3). The wallet debit id itself
                            // comes from its own CREATE_DEBIT_WALLET_ID call.
                            intent.putExtra("debit_wallet_id", true);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    },
                    error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.POST_LOAN_CHARGE_SERVICE_FEE => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeadersLogin(ApplyLoanActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            DialogUtil.HideProgressDialog();
            e.printStackTrace();
        }
    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        btnApplyLoan = findViewById(R.id.btnApplyLoan);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        rvLoanList = findViewById(R.id.rvLoanList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.btnApplyLoan) {
            startActivity(new Intent(this, ApplyLoanStep1Activity.class));
        }
    }
}
