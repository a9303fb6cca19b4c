/*
 * Shows the membership packs fetched from the server and lets the user buy one. onCreateView
 * inflates the layout, binds the views and posts the list request; its response becomes
 * MembershipModel items that setAdapter hands to MembershipAdapter, whose selectPlan callback
 * calls callPurchaseMembershipApi. A successful purchase reply stores the order id and price in
 * the static membership_id and pack_price fields. The startPayment task then reads them to fetch a
 * Cashfree order token on a worker thread and to open the Cashfree payment screen. The progress
 * dialog opened for the purchase stays up until a failure branch or startPayment.onPostExecute
 * hides it.
 */
package com.shop.flashdeal.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cashfree.pg.CFPaymentService;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.MembershipAdapter;
import com.shop.flashdeal.listener.MemberShipSelection;
import com.shop.flashdeal.model.MembershipModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipFragment extends BaseFragment {
    private View view;
    private RecyclerView rvMembership;
    private TextView tvNoOffers;
    /**
     * Written by the purchase reply and read by startPayment, so both must be set before that task
     * runs; being static, they are shared by every instance of this fragment.
     */
    public static String membership_id = "";
    /**
     * Kept as the string the server returned and sent unchanged as the order amount.
     */
    public static String pack_price = "";


    public MembershipFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_membership, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();
        // Called on every view creation, so the pack list is fetched again whenever the view is
        // rebuilt.
        callMembershipApi();
        return view;
    }

    private void findViews() {
        rvMembership = view.findViewById(R.id.rvMembership);
        tvNoOffers = view.findViewById(R.id.tvNoOffers);
        // Stays hidden unless the list request fails, its reply cannot be parsed, or it yields no
        // packs.
        tvNoOffers.setVisibility(View.GONE);
    }

    private void callMembershipApi() {
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> data = new HashMap<>();
        // An empty map gives the body {}, so the list request carries no parameters.
        JSONObject object = new JSONObject(data);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.MEMBERSHIP, object,
                response ->
                {
                    AppUtility.printResponseLog("UrlUtils.MEMBERSHIP => RESPONSE : " + response.toString());
                    try {
                        // Hidden before parsing, so the dialog also closes when the parsing below
                        // throws.
                        DialogUtil.HideProgressDialog();
                        JSONObject object1 = new JSONObject(response.toString());
                        JSONObject jsonObject = object1.getJSONObject("data");
                        // Expects data.offer_list; a missing data object or array throws, and the
                        // catch shows the no-offers text instead.
                        JSONArray  jsonArray = jsonObject.getJSONArray("offer_list");

                        ArrayList<MembershipModel> membershipModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // optString gives an empty string for any missing key, so a pack with
                            // absent fields is still listed.
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            MembershipModel membershipModel = new MembershipModel();
                            membershipModel.setPackName(jsonObj.optString("pack_name"));
                            membershipModel.setPackPrice(jsonObj.optString("pack_price"));
                            membershipModel.setPackDuration(jsonObj.optString("pack_time_duration"));
                            membershipModel.setPackDescription(jsonObj.optString("pack_desc"));
                            // The super_pack value is stored as the pack type.
                            membershipModel.setPackType(jsonObj.optString("super_pack"));
                            membershipModelList.add(membershipModel);
                        }
                        setAdapter(membershipModelList);
                    } catch (JSONException e) {
                        tvNoOffers.setVisibility(View.VISIBLE);
                        AppUtility.printResponseLog("UrlUtils.MEMBERSHIP => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                },
                error ->
                {
                    tvNoOffers.setVisibility(View.VISIBLE);
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.MEMBERSHIP => ERROR : " + error.getMessage());
                });
        // The initial timeout is in milliseconds: 500000 ms is 500 seconds per attempt, with
        // Volley's default retry count and backoff multiplier.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        // With caching off, every request goes to the server instead of being answered from
        // Volley's cache.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter(ArrayList<MembershipModel> membershipModelList)
    {
        // A null or empty list shows the no-offers text and leaves the RecyclerView without an
        // adapter.
        if(membershipModelList != null && membershipModelList.size()>0 )
        {
            rvMembership.setLayoutManager(new LinearLayoutManager(
                    mActivity, LinearLayoutManager.VERTICAL, false));
            rvMembership.setAdapter(new MembershipAdapter(mActivity, membershipModelList,
                    new MemberShipSelection() {
                        @Override
                        public void selectPlan(String membership_id, Dialog membershipDailog) {
                            // The adapter passes in its open plan dialog so that the purchase
                            // reply can dismiss it.
                            callPurchaseMembershipApi(membership_id,membershipDailog);
                        }
                    }));
        }
        else {
            tvNoOffers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers a purchase for the stored customer_id. When the reply carries a non-empty
     * membership_id, it starts Cashfree payment if the cashfree_payment_enable preference is 1.
     * The progress dialog shown here is hidden in every branch except the one that starts
     * startPayment, which hides it in onPostExecute.
     */
    private void callPurchaseMembershipApi(String membership_id, Dialog membershipDailog) {
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> data = new HashMap<>();
        data.put("user_id", SharedPreference.getString(mActivity,"customer_id"));
        data.put("pack_id", "1");
        JSONObject object = new JSONObject(data);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.PURCHASE_MEMBERSHIP, object,
                response ->
                {
                    AppUtility.printResponseLog("UrlUtils.PURCHASE_MEMBERSHIP => RESPONSE : " + response.toString());
                    // Starts empty, so a reply that fails to parse before message is read shows an
                    // empty toast.
                    String string = "";
                    try {
                        JSONObject object1 = new JSONObject(response.toString());
                        JSONObject jsonObject = object1.getJSONObject("data");
                        string = object1.getString("message");
                        // The plan dialog closes only after data and message have parsed; on a
                        // parse error it stays open.
                        membershipDailog.dismiss();
                        // An empty membership_id takes the else branch and toasts the server's
                        // message.
                        if(!jsonObject.getString("membership_id").equals("")){
                            // Both fields must be set before the task starts, because
                            // doInBackground and onPostExecute read them.
                            MembershipFragment.membership_id = jsonObject.getString("membership_id");
                            MembershipFragment.pack_price = jsonObject.getString("pack_price");
                            SharedPreference.setString(mActivity,
                                    "ATTR_PAYMENT_FOR_MEMEBERSHIP", "ATTR_PAYMENT_FOR");
                            // Any value other than 1 shows the stored payment_error_msg instead of
                            // paying.
                            if(SharedPreference.getInt(mActivity,"cashfree_payment_enable") == 1){
                                new startPayment().execute();
                            }
                            else {
                                DialogUtil.HideProgressDialog();
                                AppUtility.alertDialog(mActivity,
                                        SharedPreference.getString(mActivity, "payment_error_msg"));
                            }
                        } else {
                            DialogUtil.HideProgressDialog();
                            Toast.makeText(mActivity,
                                    string,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        DialogUtil.HideProgressDialog();
                        Toast.makeText(mActivity,
                                string,
                                Toast.LENGTH_SHORT).show();
                        AppUtility.printResponseLog("UrlUtils.PURCHASE_MEMBERSHIP => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                },
                error ->
                {
                    // A network failure only hides the progress dialog and logs; the plan dialog
                    // stays open and the user sees no message.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.PURCHASE_MEMBERSHIP => ERROR : " + error.getMessage());
                });
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches a Cashfree order token off the main thread, then launches the payment with it on the
     * main thread. It is an inner class so that it can use mActivity.
     */
    class startPayment extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String inputLine;
            String payload = "";
            try {
                // Posts orderAmount, orderId and orderCurrency as JSON, with client id and secret
                // headers and 15-second connect and read timeouts.
                URL url = new URL("https://api.cashfree.com/api/v2/cftoken/order");
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("x-client-id", UrlUtils.CASH_FREE_ID);
                con.setRequestProperty("x-client-secret", "YOUR_CASHFREE_CLIENT_SECRET");
                con.setRequestMethod("POST");

                con.connect();
                JSONObject postdata = new JSONObject();
                postdata.put("orderAmount", pack_price);
                postdata.put("orderId", membership_id);
                postdata.put("orderCurrency", "INR");
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(postdata.toString());
                writer.flush();
                writer.close();
                os.close();

                int responseCode = con.getResponseCode();
                // Only a body with status 200 is read; any other status leaves payload empty.
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    payload = response.toString();
                }

            } catch (Exception e) {
                // Toasts must be shown from the main thread
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(mActivity, "Error in payment: "+ e.getMessage(), Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            }
            Log.e("PANTAG", payload);
            // Returns an empty string after an exception or a non-200 status; onPostExecute then
            // fails to parse it and only prints the exception.
            return payload;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hides the dialog left open by callPurchaseMembershipApi before any parsing, so it
            // closes on every outcome.
            DialogUtil.HideProgressDialog();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                // Only the status OK starts payment; any other status toasts the reply's message.
                if (status.equals("OK")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("appId", UrlUtils.CASH_FREE_ID);
                    // The same id and amount that were sent with the token request, read from the
                    // static fields.
                    params.put("orderId", ""+ membership_id);
                    params.put("orderAmount", ""+ pack_price);
                    params.put("orderNote", "Payment to FlashDeal");
                    // Customer details are read from shared preferences under these keys.
                    params.put("customerName", SharedPreference.getString(mActivity, "customer_name"));
                    params.put("customerPhone", SharedPreference.getString(mActivity, "customer_mobile"));
                    params.put("customerEmail", SharedPreference.getString(mActivity, "customer_email"));
                    params.put("orderCurrency", "INR");
                    CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
                    cfPaymentService.setOrientation(0);
                    // The cftoken from the reply authorises this payment, which runs against the
                    // PROD environment.
                    cfPaymentService.doPayment(mActivity, params, obj.getString("cftoken"), "PROD");
                } else {
                    Toast.makeText(mActivity, ""+ obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // JSON errors here, including the empty-payload case, are only printed; no message
                // reaches the user.
                e.printStackTrace();
            }
        }
    }
}
