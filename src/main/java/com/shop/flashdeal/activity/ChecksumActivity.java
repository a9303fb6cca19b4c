/*
 * Obtains a checksum for an order from the app's server, then hands the order to the Paytm
 * production gateway and reports the outcome to the caller as an activity result. onCreate takes
 * order_id and amount from the intent and the customer's email, id and mobile from
 * SharedPreference, then runs sendUserDetailTOServerdd. That task posts the details off the main
 * thread and, back on it, builds the gateway parameter map and starts the transaction with this
 * activity as callback. Every callback ends the activity: success or pending yields RESULT_OK with
 * the gateway's fields plus ORDERID, and everything else yields RESULT_CANCELED.
 */
package com.shop.flashdeal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.shop.flashdeal.R;
import com.shop.flashdeal.payment.JSONParser;
import com.shop.flashdeal.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChecksumActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback {
    String email = "", custid = "", orderId = "", amount = "", mid = "", mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent i = getIntent();
        orderId = i.getExtras().getString("order_id");
        amount = i.getExtras().getString("amount");
        email = SharedPreference.getString(this, "customer_email");
        custid = SharedPreference.getString(this, "customer_id");
        mobile = SharedPreference.getString(this, "customer_mobile");
        mid = "YOUR_PAYTM_MERCHANT_ID";

        // The task must be created after orderId is set, because its field initialisers build the
        // callback URL from orderId when the instance is constructed. It runs on the shared thread
        // pool rather than AsyncTask's serial executor.
        new sendUserDetailTOServerdd().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {

        // Both TXN_SUCCESS and PENDING count as success, compared ignoring case. The order id is
        // added to the gateway's bundle so the caller receives it alongside the gateway fields.
        if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS") || inResponse.getString("STATUS").equalsIgnoreCase("PENDING")) {
            Intent i = new Intent();
            inResponse.putString("ORDERID", orderId);
            i.putExtras(inResponse);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Like each failure callback below, this logs what the gateway reported and ends with
     * RESULT_CANCELED, so the caller sees one cancelled result however the payment fails.
     */
    @Override
    public void networkNotAvailable() {
        Log.e("paytm_response", "network_error");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        Log.e("paytm_response", "clientAuthenticationFailed: " + inErrorMessage);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Log.e("paytm_response", "someUIErrorOccurred: " + inErrorMessage);
        setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Log.e("paytm_response", "onErrorLoadingWebPage: " + iniErrorCode + "==" + inErrorMessage + "==" + inFailingUrl);
        setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    public void onBackPressedCancelTransaction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Log.e("paytm_response ", "  onTransactionCancel: " + inErrorMessage + "==" + inResponse.toString());
        setResult(RESULT_CANCELED);
        finish();
    }

    public class sendUserDetailTOServerdd extends AsyncTask<ArrayList<String>, Void, String> {
        private final ProgressDialog dialog = new ProgressDialog(ChecksumActivity.this);
        String CHECKSUMHASH = "";
        /**
         * The endpoint URL is the stored prod_base_url followed by the stored checksum path, both
         * read once when the task is constructed.
         */
        String baseUrl = SharedPreference.getString(ChecksumActivity.this, "prod_base_url");
        String checksum = SharedPreference.getString(ChecksumActivity.this, "checksum");
        String url = baseUrl + checksum;

        String varifyUrl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId;

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.pleaseWait));
            this.dialog.show();
        }

        /**
         * Posts the order and customer details as JSON and returns the CHECKSUMHASH from the
         * reply. A null reply, a reply without that key or a JSONException all leave it as the
         * empty string.
         */
        protected String doInBackground(ArrayList<String>... alldata) {

            JSONParser jsonParser = new JSONParser(ChecksumActivity.this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("orderAmount", amount);
                jsonObject.put("user_id", custid);
                jsonObject.put("mobile_no", mobile);
                jsonObject.put("email", email);
                JSONObject jsonobject = jsonParser.makeHttpRequest(url, "POST", jsonObject.toString());
                if (jsonobject != null) {
                    Log.e("CheckSum result >>", jsonobject.toString());
                    if (jsonobject.has("CHECKSUMHASH")) {
                        CHECKSUMHASH = jsonobject.getString("CHECKSUMHASH");
                    } else {
                        CHECKSUMHASH = "";
                    }
                    Log.e("Fetched CheckSum >>", CHECKSUMHASH);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return CHECKSUMHASH;
        }

        /**
         * Runs on the main thread, which is why the dialog can be dismissed and the payment
         * started from here.
         */
        protected void onPostExecute(String result) {
            Log.e(" setup acc ", "  signup result  " + result);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // With no checksum the payment cannot go through, so it is given up as cancelled.
            if (TextUtils.isEmpty(result)) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            PaytmPGService Service = PaytmPGService.getProductionService();

            HashMap<String, String> paramMap = new HashMap<String, String>();
            // The CHECKSUMHASH field equals result at this point, because doInBackground returned
            // that same field. The other values match those sent to the server, and the callback
            // URL carries orderId.
            paramMap.put("MID", mid);
            paramMap.put("ORDER_ID", orderId);
            paramMap.put("CUST_ID", custid);
            paramMap.put("CHANNEL_ID", "WAP");
            paramMap.put("TXN_AMOUNT", amount);
            paramMap.put("WEBSITE", "DEFAULT");
            paramMap.put("CALLBACK_URL", varifyUrl);
            paramMap.put("EMAIL", email);
            paramMap.put("MOBILE_NO", mobile);
            paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
            paramMap.put("INDUSTRY_TYPE_ID", "Retail");

            PaytmOrder Order = new PaytmOrder(paramMap);

            Log.e("checksum ", "param " + paramMap.toString());
            Service.initialize(Order, null);

            // start payment service call here
            Service.startPaymentTransaction(ChecksumActivity.this, true, true,
                    ChecksumActivity.this);

        }
    }
}
