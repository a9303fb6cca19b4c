/*
 * Loads a customer's DMT transaction history once, when the screen opens, and lists it in a
 * vertical RecyclerView. The customer id arrives as the data extra and is posted along with the
 * encrypted retailer id and blank filter fields. The adapter is attached to the shared list before
 * the request goes out. When the response arrives, setAdapter either fills the list or shows the
 * empty-state label.
 */
package com.shop.flashdeal.activity.dmt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.DMTTransactionHistoryAdapter;
import com.shop.flashdeal.model.DMTTransactionHistoryModel;
import com.shop.flashdeal.model.DMTTransactionHistoryParentModel;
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

public class DMTTransactionHistoryActivity extends AppCompatActivity {

    private String id;
    private TextView tvNoBeneficiaryFound;
    private RecyclerView rvBeneficiary;
    private DMTTransactionHistoryAdapter mAdater;
    /**
     * Given to the adapter at construction in findId; rows reach the adapter later through
     * addDataList, not by adding to this list here.
     */
    ArrayList<DMTTransactionHistoryModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_transaction_history);
        // This must be read before callGetTransactionHistoryApi, because it is sent as customer_id.
        id = getIntent().getStringExtra("data");
        findId();
        callGetTransactionHistoryApi();
    }

    private void findId() {
        tvNoBeneficiaryFound = findViewById(R.id.tvNoBeneficiaryFound);
        rvBeneficiary = findViewById(R.id.rvBeneficiary);
        // Hidden while the request is in flight, so the empty-state label appears only after a
        // response with no rows. A network error leaves it hidden and only shows a toast.
        tvNoBeneficiaryFound.setVisibility(View.GONE);

        // The adapter is set before any data exists, so the list starts empty and is filled from
        // the response.
        rvBeneficiary.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdater = new DMTTransactionHistoryAdapter(this, list);
        rvBeneficiary.setAdapter(mAdater);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    private void callGetTransactionHistoryApi() {
        DialogUtil.ShowProgressDialog(DMTTransactionHistoryActivity.this);
        try {
            CryptLib _cryptLib = new CryptLib();
            // The stored customer_id is passed through CryptLib with the stored encryption_key and
            // sent as retailer_id; the id from the intent goes separately as customer_id.
            String _retailerIDEnc = _cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            final Map<String, String> params = new HashMap<String, String>();
            JSONObject jsonBody = new JSONObject(params);
            jsonBody.put("retailer_id", _retailerIDEnc);
            jsonBody.put("customer_id", id);
            // The date, reference and utr filters are always sent as empty strings, since this
            // screen has no inputs for them.
            jsonBody.put("from_date", "");
            jsonBody.put("to_date", "");
            jsonBody.put("ref_id", "");
            jsonBody.put("utr", "");
            AppUtility.printResponseLog("UrlUtils.DMT_GET_CUSTOMER_TXN_HISTORY => REQUEST : " + jsonBody);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_GET_CUSTOMER_TXN_HISTORY,
                    jsonBody, response -> {
                AppUtility.printResponseLog("UrlUtils.DMT_GET_CUSTOMER_TXN_HISTORY => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();
                DMTTransactionHistoryParentModel historyModel = new Gson().fromJson(response.toString(), DMTTransactionHistoryParentModel.class);
                // The response goes to setAdapter without a status check. A response without a
                // data array reaches it as null, which shows the empty-state label.
                setAdapter(historyModel.getData());
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_GET_CUSTOMER_TXN_HISTORY => ERROR : " + error.getMessage());
                Toast.makeText(DMTTransactionHistoryActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTTransactionHistoryActivity.this);
                }
            };
            // The initial timeout is 500 seconds and the retry count and backoff are Volley's
            // defaults, the same as in the other DMT requests shown.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(DMTTransactionHistoryActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list is handed to the adapter and shown. A missing or empty list hides the
     * RecyclerView and shows tvNoBeneficiaryFound instead.
     */
    private void setAdapter(ArrayList<DMTTransactionHistoryModel> data) {
        if (data != null && data.size() > 0) {
            mAdater.addDataList(data);
            tvNoBeneficiaryFound.setVisibility(View.GONE);
            rvBeneficiary.setVisibility(View.VISIBLE);
        } else {
            tvNoBeneficiaryFound.setVisibility(View.VISIBLE);
            rvBeneficiary.setVisibility(View.GONE);
        }
    }
}
