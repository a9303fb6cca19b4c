/*
 * Lists the current user's notifications. onCreateView binds the RecyclerView and posts the stored
 * customer_id to the notification endpoint. The reply becomes NotificationModel items, its message
 * is toasted, and setAdapter shows the items through NotificationAdapter. A progress dialog covers
 * the request and is hidden both on a reply and on a network error.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.NotificationAdapter;
import com.shop.flashdeal.model.NotificationModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends BaseFragment {

    private View view;
    private RecyclerView rvNotification;

    public NotificationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();
        // Runs on every view creation, so notifications are reloaded each time the view is
        // rebuilt.
        callNotificationApi();
        return view;
    }

    private void findViews() {
        rvNotification = view.findViewById(R.id.rvNotification);
    }

    private void callNotificationApi() {
        DialogUtil.ShowProgressDialog(mActivity);

        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(mActivity,"customer_id"));
        // The body is a single user_id field taken from the customer_id preference.
        JSONObject jsonRequest = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.NOTIFICATION, jsonRequest,
                response ->
                {
                    AppUtility.printResponseLog("UrlUtils.NOTIFICATION => RESPONSE : " + response.toString());
                    try {
                        // Hidden before parsing, so a malformed reply cannot leave the dialog on
                        // screen.
                        DialogUtil.HideProgressDialog();
                        JSONObject responseObject = new JSONObject(response.toString());
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        // A missing data object or notification_list array throws, and the list
                        // never gets an adapter.
                        JSONArray  jsonArray = dataObject.getJSONArray("notification_list");

                        ArrayList<NotificationModel> notificationModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject notificationObject = jsonArray.optJSONObject(i);
                            NotificationModel notificationModel = new NotificationModel();
                            notificationModel.setId(notificationObject.optString("id"));
                            notificationModel.setNotification(notificationObject.optString("notification"));
                            // The server's created field is stored as the model's date.
                            notificationModel.setDate(notificationObject.optString("created"));
                            notificationModelList.add(notificationModel);
                        }
                        // Read after the loop: if message is missing, this throws, and the parsed
                        // list is never shown.
                        Toast.makeText(mActivity, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                        setAdapter(notificationModelList);
                    } catch (JSONException e) {
                        AppUtility.printResponseLog("UrlUtils.NOTIFICATION => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                },
                error ->
                {
                    // A network error only logs and hides the dialog; the list stays empty and the
                    // user sees no message.
                    AppUtility.printResponseLog("UrlUtils.NOTIFICATION => ERROR : " + error.getMessage());
                    DialogUtil.HideProgressDialog();
                });

        // The initial timeout is 500000 ms, which is 500 seconds per attempt, with Volley's
        // default retries and backoff.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter(ArrayList<NotificationModel> notificationModelList)
    {
        // Even an empty list gets an adapter here, so the screen simply shows no rows; each call
        // replaces the layout manager and the adapter.
        rvNotification.setLayoutManager(new LinearLayoutManager(
                mActivity, LinearLayoutManager.VERTICAL, false));
        rvNotification.setAdapter(new NotificationAdapter(mActivity, notificationModelList));
    }

}
