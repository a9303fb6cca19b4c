/*
 * Shows the signed-in customer's rent history and starts payment of a listed rent. On create it
 * posts an encrypted customer id to fetch the history, parses it with Gson and binds it to a
 * RecyclerView. The list's pay-now callback encrypts the chosen rent id and requests a payment
 * order id. A success status opens the payment screen with the order id and rent details; other
 * statuses only show the server message. Both requests add headers from AppUtility.getRental and
 * read the customer id and encryption key from SharedPreference.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.RentHistoryAdapter;
import com.shop.flashdeal.listener.RentPayNow;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.model.BaseRentHistoryModel;
import com.shop.flashdeal.model.BaseRentPaymentOrderIdModel;
import com.shop.flashdeal.model.RentHistoryModel;
import com.shop.flashdeal.model.RentPaymentOrderIdModel;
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

public class RentalsActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvRental;
    private Button btnPayRent;
    private Button btnBeneficiary;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentals);
        findViews();

        btnPayRent.setOnClickListener(view -> {
            startActivity(new Intent(RentalsActivity.this, PayRentActivity.class));
        });
        btnBeneficiary.setOnClickListener(view -> {
            Intent intent = new Intent(RentalsActivity.this, BeneficiaryListActivity.class);
            // The "value" extra is set to "rental" for the beneficiary list screen.
            intent.putExtra("value", "rental");
            startActivity(intent);
        });

        handleListeners();
        callGetRentHistoryApi();
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Only the superclass runs here, so the history is fetched once in onCreate and is not
     * reloaded when the user returns from the pay screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the progress dialog, posts the encrypted customer id and hands the parsed list to
     * setAdapter.
     */
    private void callGetRentHistoryApi() {
        DialogUtil.ShowProgressDialog(RentalsActivity.this);
        try {
            CryptLib _crypt = new CryptLib();
            // The customer id is encrypted with the stored key and a random IV, so the same id
            // gives a different ciphertext on each call.
            String custId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            Map<String, String> paramMap = new HashMap<>();
            // Built from an empty map, so the body holds only the three keys put below.
            JSONObject params = new JSONObject(paramMap);
            params.put("user_id", custId);
            // Empty from and to dates are sent for both ends of the range.
            params.put("from_date", "");
            params.put("to_date", "");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_RENTAL_HISTORY, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.GET_RENTAL_HISTORY => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    // The whole response is mapped onto BaseRentHistoryModel, and its data list
                    // becomes the adapter's rows.
                    ArrayList<RentHistoryModel> list = new Gson()
                            .fromJson(response.toString(), BaseRentHistoryModel.class)
                            .getData();
                    setAdapter(list);
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.GET_RENTAL_HISTORY => ERROR : " + error.getMessage());
            }) {
                // Every attempt of this request carries the headers returned by
                // AppUtility.getRental.
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(RentalsActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(RentalsActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new layout manager and adapter replace the old ones on each call.
     */
    private void setAdapter(ArrayList<RentHistoryModel> list) {
        rvRental.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRental.setAdapter(new RentHistoryAdapter(this, list, new RentPayNow() {
            @Override
            public void payNowClick(int pos) {
                // pos indexes the same list that was given to the adapter.
                RentHistoryModel model = list.get(pos);
                String rent_id = null;
                try {
                    CryptLib _crypt = new CryptLib();
                    rent_id = _crypt.encryptPlainTextWithRandomIV(model.getId(), SharedPreference.getString(RentalsActivity.this, "encryption_key"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The row's account name, address and charged amount travel through the order
                // request to the payment screen.
                callCreateRentPaymentOrderId(model.getAcc_name(), rent_id, model.getProperty_address(), model.getCharged_amount());
            }

        }));
    }

    private void callCreateRentPaymentOrderId(String rental_name, String rent_id, String property_address, String amount) {
        DialogUtil.ShowProgressDialog(RentalsActivity.this);
        try {
            CryptLib _crypt = new CryptLib();
            String custId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            // The body holds the encrypted rent id and a freshly encrypted customer id.
            JSONObject params = new JSONObject();
            params.put("rent_id", rent_id);
            params.put("user_id", custId);
            AppUtility.printResponseLog("UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID => REQUEST : " + params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID, params, response -> {
                AppUtility.printResponseLog("UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();
                // A failed status (for example a rent paid since the list loaded) carries no data:
                // its message is shown instead.
                BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                // The status is read through BaseModel first, so a non-success reply never reaches
                // the order-id parse below.
                if (!baseModel.getStatus().equalsIgnoreCase("success")) {
                    Toast.makeText(RentalsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same response text is parsed a second time, now as
                // BaseRentPaymentOrderIdModel, to get the order id.
                RentPaymentOrderIdModel model = new Gson()
                        .fromJson(response.toString(), BaseRentPaymentOrderIdModel.class)
                        .getData();

                Intent intent = new Intent(RentalsActivity.this, PayRentPaymentsActivity.class);
                intent.putExtra("txn_id", model.getOrder_id());
                intent.putExtra("firstName", rental_name);
                // The encrypted rent id is forwarded, which is the same ciphertext that was sent
                // to the server.
                intent.putExtra("rent_id", rent_id);
                intent.putExtra("PayerAdd", property_address);
                intent.putExtra("TxnAmt", amount);
                startActivity(intent);
            }, error -> {
                // On a request error only the dialog is hidden and the error is logged; nothing is
                // shown to the user.
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID => ERROR : " + error.getMessage());
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(RentalsActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(RentalsActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        rvRental = findViewById(R.id.rvRental);
        ivBack = findViewById(R.id.ivBack);
        btnPayRent = findViewById(R.id.btnPayRent);
        btnBeneficiary = findViewById(R.id.btnBeneficiary);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
