/*
 * Lists the user's recharge orders for a date range and lets the user ask the server for the
 * current status of one order. On view creation the range defaults to one month back up to today,
 * the label is filled and callingOrderHistoryApi fetches the orders. The calendar dialog lets the
 * user change either end of the range and fetch again with OK. Fetched rows are kept in list,
 * which setAdapter hands to the adapter. A row tap asks for confirmation, then callCheckStatusApi
 * writes that order's status remark into list and redraws only that row. strFromDate and strToDate
 * are shared by the pickers, the label and the request body.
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
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.RechargeOrderHistoryAdapter;
import com.shop.flashdeal.model.RechargeHistory;
import com.shop.flashdeal.model.RechargeOrderHistoryBaseModel;
import com.shop.flashdeal.model.RechargeStatusApi1Model;
import com.shop.flashdeal.model.RechargeStatusApi2Model;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrderHistoryFragment extends MainBaseFragment {

    private View view;
    private RecyclerView rvOrder;
    private TextView tvRecordDate;
    private ImageView ivSelectDate;
    /**
     * Replaced on every history response. callCheckStatusApi reads and updates rows here by
     * adapter position.
     */
    private List<RechargeHistory> list;
    private LinearLayout linNoFound;
    /**
     * Both hold yyyy-MM-dd strings. They start empty and are filled in onViewCreated before the
     * first fetch.
     */
    private String strToDate = "", strFromDate = "";
    /**
     * Assigned only in setAdapter; status responses use it to redraw one row, so a status check
     * can only follow a successful history load.
     */
    private RechargeOrderHistoryAdapter rechargeOrderHistoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge_order_history, container, false);
        AppUtility.printFragmentLog(this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, matching the picker
        // formatter's output.
        SimpleDateFormat df_selected_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date today_date = new Date();

        strToDate = df_selected_date.format(today_date);

        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day of the month when the earlier month is shorter, e.g. day 31
        // becomes that month's last day.
        calendar.add(Calendar.MONTH, -1);
        strFromDate = df_selected_date.format(calendar.getTime());


        tvRecordDate.setText("Record from " + strFromDate + " to " + strToDate + ".");
        ivSelectDate.setOnClickListener(v -> calenderDialog());

        callingOrderHistoryApi();

    }

    private void findViews() {
        rvOrder = view.findViewById(R.id.rvOrder);
        tvRecordDate = view.findViewById(R.id.tvRecordDate);
        ivSelectDate = view.findViewById(R.id.ivSelectDate);
        linNoFound = view.findViewById(R.id.linNoFound);
    }

    /**
     * If either date is empty, the no-data panel is shown and no request is made. Otherwise the
     * label is rewritten first, because the calendar dialog may have changed the dates since it
     * was last set.
     */
    private void callingOrderHistoryApi() {
        if (TextUtils.isEmpty(strFromDate) || TextUtils.isEmpty(strToDate)) {
            nothingFound(true);
        } else {
            tvRecordDate.setText("Record from " + strFromDate + " to " + strToDate + ".");
            callOrderHistoryApi();
        }
    }


    private void callOrderHistoryApi() {
        DialogUtil.ShowProgressDialog(mActivity);

        Map<String, String> params = new HashMap<>();
        // The server key is "userid", filled from the saved "customer_id".
        params.put("userid", SharedPreference.getString(mActivity, "customer_id"));

        // The times stretch the range to whole days: picking the same date for both ends fetches
        // that single day from 00:00:00 to 23:59:59.
        params.put("from_date", strFromDate + " 00:00:00");
        params.put("to_date", strToDate + " 23:59:59");

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.RECHARGE_ORDER_HISTORY, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.RECHARGE_ORDER_HISTORY => RESPONSE : " + response.toString());
                        try {
                            // list is reset before parsing, so after a failed or empty reply it is
                            // an empty list rather than the previous rows.
                            list = new ArrayList<>();
                            DialogUtil.HideProgressDialog();
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // optString returns an empty string when "status" is absent, so a
                            // reply without it takes the failure branch; case is ignored.
                            String status = jsonObject.optString("status");

                            if (status.equalsIgnoreCase("success")) {
                                // Gson maps the whole reply onto the base model; a null or empty
                                // history list shows the no-data panel instead of the adapter.
                                RechargeOrderHistoryBaseModel rechargeOrderHistoryBaseModel = new Gson().fromJson(response.toString(), RechargeOrderHistoryBaseModel.class);
                                list = rechargeOrderHistoryBaseModel.getRechargeHistory();
                                if (list != null && list.size() > 0) {
                                    setAdapter();
                                    nothingFound(false);
                                } else {
                                    nothingFound(true);
                                }
                            } else {
                                nothingFound(true);
                                // getString throws if "message" is absent; the catch then shows
                                // the no-data panel and logs, and no toast appears.
                                String msg = jsonObject.getString("message");
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            nothingFound(true);
                            AppUtility.printResponseLog("UrlUtils.RECHARGE_ORDER_HISTORY => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                },
                error -> {
                    // A network error only hides the dialog and logs, so the list or no-data panel
                    // already on screen stays as it was.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.RECHARGE_ORDER_HISTORY => ERROR : " + error.getMessage());
                });
        // Initial timeout of 500000 ms (500 seconds), with Volley's default retries and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Posts one order's id and api_status. The reply is parsed with the model that matches
     * api_status: "1" and "2" each yield a status, which becomes the remark of the row at
     * position, and notifyItemChanged rebinds only that row. Any other api_status value reloads
     * the whole history instead. position must be a valid index into list.
     */
    private void callCheckStatusApi(String orderid, String api_status, int position) {
        DialogUtil.ShowProgressDialog(mActivity);

        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("api_status", api_status);

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_RECHARGE_ORDER_STATUS, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.CHECK_RECHARGE_ORDER_STATUS => RESPONSE : " + response.toString());
                        try {
                            DialogUtil.HideProgressDialog();
                            JSONObject jsonObject = new JSONObject(response.toString());

                            if (api_status.equalsIgnoreCase("1")) {
                                RechargeStatusApi1Model rechargeStatusModel = new Gson().fromJson(jsonObject.toString(), RechargeStatusApi1Model.class);
                                list.get(position).setStatusRmk(rechargeStatusModel.getStatus());
                                rechargeOrderHistoryAdapter.notifyItemChanged(position);
                            } else if (api_status.equalsIgnoreCase("2")) {
                                RechargeStatusApi2Model rechargeStatusModel = new Gson().fromJson(jsonObject.toString(), RechargeStatusApi2Model.class);
                                list.get(position).setStatusRmk(rechargeStatusModel.getStatus());
                                rechargeOrderHistoryAdapter.notifyItemChanged(position);
                            } else {
                                // This reload reuses the current dates and shows its own progress
                                // dialog.
                                callOrderHistoryApi();
                            }

                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.CHECK_RECHARGE_ORDER_STATUS => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                },
                error -> {
                    // On a network error the row keeps its old remark.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.CHECK_RECHARGE_ORDER_STATUS => ERROR : " + error.getMessage());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }


    private void setAdapter() {
        rvOrder.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // The row callback only opens a confirmation alert; the status request runs from the
        // alert's yes action, which reads the order id and api status from list at that moment.
        rechargeOrderHistoryAdapter = new RechargeOrderHistoryAdapter(mActivity, list, (position, check) -> {
            AppUtility.alertMessage(mActivity, getString(R.string.text_alert), getString(R.string.txt_check_status), getString(R.string.txt_yes), true, v -> {
                callCheckStatusApi(list.get(position).getOrderUniqueId(), list.get(position).getApiStatus(), position);
            });

        });
        rvOrder.setAdapter(rechargeOrderHistoryAdapter);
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
     * Opens a two-field range dialog. Each field opens a date picker whose choice is written
     * straight into strFromDate or strToDate and shown in that field. OK dismisses the dialog and
     * fetches through callingOrderHistoryApi. Cancel only dismisses it, but a date already picked
     * stays in the field and is used by the next fetch.
     */
    public void calenderDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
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
                // monthOfYear from the picker is zero-based, hence the +1, and "00" pads to two
                // digits: month index 2 and day 7 give "03" and "07". A four-digit year passes
                // through whole, so the result matches the yyyy-MM-dd form used in onViewCreated.
                strFromDate = String.format("%s-%s-%s", formatter.format(year),
                        formatter.format(monthOfYear + 1), formatter.format(dayOfMonth));
                etFromDate.setText(strFromDate);
            });

            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            // Each picker gets its own tag so the two picker fragments are registered separately
            // in the fragment manager.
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
