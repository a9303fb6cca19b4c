/*
 * Lists the user's shipping orders for a date range. When the view is created, the range runs from
 * one month before today to today, the label shows it and callingOrderHistoryApi posts the user id
 * and the range. The reply is parsed by Gson; on success its data fills a fresh list that
 * setAdapter shows, otherwise a no-data panel and the server message appear. The calendar dialog's
 * pickers rewrite strFromDate and strToDate, and OK fetches again with them.
 */
package com.shop.flashdeal.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.ShippingOrderHistoryAdapter;
import com.shop.flashdeal.model.BaseShippingOrderHistory;
import com.shop.flashdeal.model.ShippingOrderHistoryData;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ShippingOrderHistoryFragment extends MainBaseFragment {

    private View view;
    private RecyclerView rvOrder;
    public static String order_id = "";
    private TextView tvRecordDate;
    private ImageView ivSelectDate;
    /**
     * Rebuilt on every response, so it only ever holds the most recent reply's rows.
     */
    private ArrayList<ShippingOrderHistoryData> list;
    private LinearLayout linNoFound;
    /**
     * yyyy-MM-dd strings shared by the pickers, the label and the request body.
     */
    private String strToDate = "", strFromDate = "";
    private ShippingOrderHistoryAdapter orderHistoryAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_history, container, false);
        AppUtility.printFragmentLog(this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();

        SimpleDateFormat df_selected_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date today_date = new Date();

        strToDate = df_selected_date.format(today_date);

        Calendar calendar = Calendar.getInstance();
        // Stepping back one month clamps the day when the earlier month is shorter, e.g. day 31
        // becomes that month's last day.
        calendar.add(Calendar.MONTH, -1);
        strFromDate = df_selected_date.format(calendar.getTime());


        tvRecordDate.setText("Record from " + strFromDate + " to " + strToDate + ".");
        ivSelectDate.setOnClickListener(v -> calenderDialog());
        callingOrderHistoryApi();

    }

    /**
     * An empty date shows the no-data panel without a request; otherwise the label is refreshed
     * first, since the dialog may have changed the range.
     */
    private void callingOrderHistoryApi() {
        if (TextUtils.isEmpty(strFromDate) || TextUtils.isEmpty(strToDate)) {
            nothingFound(true);
        } else {
            tvRecordDate.setText("Record from " + strFromDate + " to " + strToDate + ".");
            callOrderHistoryApi();
        }

    }

    private void findViews() {
        tvRecordDate = view.findViewById(R.id.tvRecordDate);
        ivSelectDate = view.findViewById(R.id.ivSelectDate);
        linNoFound = view.findViewById(R.id.linNoFound);
        rvOrder = view.findViewById(R.id.rvOrder);
    }

    private void callOrderHistoryApi() {

        DialogUtil.ShowProgressDialog(mActivity);

        Map<String, String> params = new HashMap<>();

        // This endpoint takes the customer id under the key "user_id".
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));

        // Appending the start and end of day makes both end dates count in full.
        params.put("from_date", strFromDate + " 00:00:00");
        params.put("to_date", strToDate + " 23:59:59");

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SHIPPING_ORDER_LIST_HISTORY, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.SHIPPING_ORDER_LIST_HISTORY => RESPONSE : " + response.toString());
                    list = new ArrayList<>();
                    DialogUtil.HideProgressDialog();
                    // Gson maps the whole reply onto one model, and its success flag alone picks
                    // the branch below.
                    BaseShippingOrderHistory baseShippingOrderHistory = new Gson().fromJson(response.toString(), BaseShippingOrderHistory.class);
                    if (baseShippingOrderHistory.getSuccess()) {
                        // Rows are copied into the fresh list, and setAdapter builds a new adapter
                        // around it on every successful reply.
                        list.addAll(baseShippingOrderHistory.getData());
                        setAdapter();
                        nothingFound(false);
                    } else {
                        nothingFound(true);
                        // The server's message is shown as given.
                        Toast.makeText(mActivity, baseShippingOrderHistory.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Unlike a failure reply, a network error shows no toast; the order list is
                    // hidden and the no-data panel shown in its place.
                    DialogUtil.HideProgressDialog();
                    nothingFound(true);
                    AppUtility.printResponseLog("UrlUtils.SHIPPING_ORDER_LIST_HISTORY => ERROR : " + error.getMessage());
                });
        // Initial timeout of 500000 ms (500 seconds), with Volley's default retries and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter() {
        rvOrder.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Row clicks do nothing here; the inherited fragmentInteractionCallback and currentTab are
        // passed to the adapter unchanged.
        orderHistoryAdapter = new ShippingOrderHistoryAdapter(mActivity, list, (position, check) -> {
        }, fragmentInteractionCallback, currentTab);
        rvOrder.setAdapter(orderHistoryAdapter);
    }


    /**
     * Exactly one of the no-data panel and the order list is visible after each call.
     */
    private void nothingFound(boolean isNothingFound) {
        if (isNothingFound) {
            linNoFound.setVisibility(View.VISIBLE);
            rvOrder.setVisibility(View.GONE);
        } else {
            linNoFound.setVisibility(View.GONE);
            rvOrder.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens a two-field range dialog. Picking a date updates the field at once, OK dismisses the
     * dialog and fetches the range, and Cancel only dismisses it, so a date already picked is
     * still used by the next fetch.
     */
    public void calenderDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.select_date_dialog_layout);

        final EditText etFromDate = dialog.findViewById(R.id.etFromdate);
        final EditText etToDate = dialog.findViewById(R.id.etTodate);

        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        });

        dialog.findViewById(R.id.tvOk).setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            callingOrderHistoryApi();
        });


        etFromDate.setOnClickListener(v -> {
            DatePickerDialog dpd = DatePickerDialog.newInstance((datePicker, year, monthOfYear, dayOfMonth) -> {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                DecimalFormat formatter = new DecimalFormat("00", symbols);
                // The picker's zero-based month gets +1, and "00" pads month and day to two
                // digits: month index 0 and day 9 give "01" and "09".
                strFromDate = String.format("%s-%s-%s", formatter.format(year),
                        formatter.format(monthOfYear + 1), formatter.format(dayOfMonth));
                etFromDate.setText(strFromDate);
            });

            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            // The distinct tags keep the from-date and to-date picker fragments separate in the
            // fragment manager.
            dpd.show(getParentFragmentManager(), "DatePickerDialog1");
        });

        etToDate.setOnClickListener(v -> {
            DatePickerDialog dpd = DatePickerDialog.newInstance((datePicker, year, monthOfYear, dayOfMonth) -> {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                DecimalFormat formatter = new DecimalFormat("00", symbols);
                strToDate = String.format("%s-%s-%s", formatter.format(year),
                        formatter.format(monthOfYear + 1), formatter.format(dayOfMonth));
                etToDate.setText(strToDate);
            });

            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            dpd.show(getParentFragmentManager(), "DatePickerDialog2");
        });

        dialog.show();
    }


}
