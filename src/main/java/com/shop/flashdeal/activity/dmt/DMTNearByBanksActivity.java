/*
 * Shows the admin bank accounts the server returns for the signed-in retailer. findId creates the
 * adapter over bankDataList before callAdminBankAccountAPI posts the retailer id to
 * DMT_GET_ADMIN_BANK_ACCOUNTS. A success status hands the returned list to setAdapter, which fills
 * the adapter or shows the empty-result label. Any other status toasts the server message.
 */
package com.shop.flashdeal.activity.dmt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.DMTNearByBanksAdapter;
import com.shop.flashdeal.model.DMTBankListDatumModel;
import com.shop.flashdeal.model.DMTBankListParentModel;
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

public class DMTNearByBanksActivity extends AppCompatActivity {

    private RecyclerView rvNearbyBanks;
    private TextView tvNoNearbyBanksFound;
    private DMTNearByBanksAdapter mAdater;
    /**
     * This list is handed to the adapter in findId, so the adapter is built on the same instance
     * before any data arrives. Rows come later through addDataList.
     */
    ArrayList<DMTBankListDatumModel> bankDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_near_by_banks);
        findId();
        callAdminBankAccountAPI();
    }

    private void findId() {
        tvNoNearbyBanksFound = findViewById(R.id.tvNoNearbyBanksFound);
        rvNearbyBanks = findViewById(R.id.rvNearbyBanks);

        // Hidden at start so the empty-result label cannot appear before the server has answered.
        tvNoNearbyBanksFound.setVisibility(View.GONE);
        rvNearbyBanks.setLayoutManager(new LinearLayoutManager(DMTNearByBanksActivity.this, RecyclerView.VERTICAL, false));
        // The adapter must exist before callAdminBankAccountAPI runs, because the success callback
        // calls mAdater.addDataList.
        mAdater = new DMTNearByBanksAdapter(DMTNearByBanksActivity.this, bankDataList);
        rvNearbyBanks.setAdapter(mAdater);

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
    }

    private void callAdminBankAccountAPI() {
        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib cryptLib = new CryptLib();
            String customerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            Map<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("retailer_id", customerId);

            AppUtility.printResponseLog("UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS => REQUEST : " + jsonObject);
            // Posts the retailer id as retailer_id. The response is parsed into
            // DMTBankListParentModel before the dialog is hidden.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS, jsonObject, response -> {
                AppUtility.printResponseLog("UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS => RESPONSE : " + response.toString());
                DMTBankListParentModel dmtBankListParentModel = new Gson().fromJson(response.toString(), DMTBankListParentModel.class);
                DialogUtil.HideProgressDialog();
                // Only the exact spellings "success" and "Success" count as success. A value such
                // as "SUCCESS" falls into the else branch and shows the message instead.
                if (dmtBankListParentModel.getStatus().equals("success") || dmtBankListParentModel.getStatus().equals("Success")) {
                    setAdapter(dmtBankListParentModel.getData());
                } else {
                    Toast.makeText(this, dmtBankListParentModel.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS => ERROR : " + error.getMessage());
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return AppUtility.getRental(DMTNearByBanksActivity.this);
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            MySingleton.getInstance(DMTNearByBanksActivity.this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between list and label by size. For example, three returned accounts are appended
     * and the list shows, while zero accounts hide the list and show tvNoNearbyBanksFound.
     */
    private void setAdapter(ArrayList<DMTBankListDatumModel> data) {
        if (data.size() > 0) {
            mAdater.addDataList(data);
            tvNoNearbyBanksFound.setVisibility(View.GONE);
            rvNearbyBanks.setVisibility(View.VISIBLE);
        } else {
            tvNoNearbyBanksFound.setVisibility(View.VISIBLE);
            rvNearbyBanks.setVisibility(View.GONE);
        }
    }
}
