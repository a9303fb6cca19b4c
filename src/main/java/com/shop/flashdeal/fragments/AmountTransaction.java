/*
 * Lists the customer's amount transactions between two dates. On creation the range defaults to
 * one month back through today, in yyyy-MM-dd form, and loads at once. The calendar icon opens a
 * dialog whose two date pickers overwrite strFromDate and strToDate, and Ok reloads with them.
 * Each load posts the customer id and range through Volley, rebuilds list from the response and
 * hands it to a new adapter. nothingFound switches between the list and the empty layout, which
 * appears for an empty result, a non-success status, a parse error or a network error.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.AmountTranasactionAdapter;
import com.shop.flashdeal.model.AmountTransactionModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmountTransaction extends BaseFragment {
    private View view;

    private RecyclerView rvTransaction;
    private TextView tvRecordDate;
    private ImageView ivSelectDate;
    private LinearLayout linNoFound;
    /**
     * Reused across loads: it is cleared before each response fills it and is passed to the
     * adapter by reference.
     */
    ArrayList<AmountTransactionModel> list = new ArrayList<>();

    private String strToDate = "";
    private String strFromDate = "";

    public AmountTransaction() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_amount_transaction, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();

        Calendar cal = Calendar.getInstance();

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the server always
        // receives yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        strToDate = sdf.format(new Date());
        // Calendar moves back one month and clamps the day to the shorter month's end, so a 31st
        // becomes the 30th of a 30-day month.
        cal.add(Calendar.MONTH, -1);
        strFromDate = sdf.format(cal.getTime());

        tvRecordDate.setText("Record from " + strFromDate + " to " + strToDate + ".");
        ivSelectDate.setOnClickListener(view -> calenderDialog());

        callingAmountTransactionApi();
        return view;
    }

    private void findViews() {
        rvTransaction = view.findViewById(R.id.rvAmountTransaction);
        tvRecordDate = view.findViewById(R.id.tvRecordDate);
        ivSelectDate = view.findViewById(R.id.ivSelectDate);
        linNoFound = view.findViewById(R.id.linNoFound);
    }

    private void callingAmountTransactionApi() {
        // With either date empty, no request is made and the empty layout is shown; otherwise the
        // label is refreshed so it reflects any picked dates.
        if (!TextUtils.isEmpty(strFromDate) && !TextUtils.isEmpty(strToDate)) {
            tvRecordDate.setText("Record from " + strFromDate + " to " + strToDate + ".");
            callAmountTransactionApi();
        } else {
            nothingFound(true);
        }
    }

    private void callAmountTransactionApi() {
        // The progress dialog is hidden on each path: first thing in the success listener, before
        // any parsing that might throw, and in the error listener.
        DialogUtil.ShowProgressDialog(mActivity);

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));
        // Times are appended so both end days are included whole: from_date starts at 00:00:00 of
        // the first day and to_date ends at 23:59:59 of the last.
        params.put("from_date", strFromDate + " 00:00:00");
        params.put("to_date", strToDate + " 23:59:59");

        JSONObject parameter = new JSONObject(params);

        JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.AMOUNT_TRANSACTION, parameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("UrlUtils.AMOUNT_TRANSACTION => RESPONSE : " + response.toString());
                try {
                    DialogUtil.HideProgressDialog();

                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Success needs status equal to "success", ignoring case, and status_code 200;
                    // a missing status_code makes getInt throw, which the catch below turns into
                    // the empty layout.
                    if (jsonObject.optString("status").equalsIgnoreCase("success") && jsonObject.getInt("status_code") == 200) {

                        //get data object
                        JSONObject jsonObjData = jsonObject.getJSONObject("data");

                        //get transaction array from data object
                        JSONArray jsonArrayTransaction = jsonObjData.getJSONArray("amount_transaction");
                        // Cleared first so a reload doesn't append to the previous range's rows.
                        list.clear();
                        for (int index = 0; index < jsonArrayTransaction.length(); index++) {
                            JSONObject jsonObjTransaction = jsonArrayTransaction.optJSONObject(index);

                            AmountTransactionModel model = new AmountTransactionModel();
                            // optString gives an empty string for a missing key, so absent fields
                            // are stored as empty strings rather than failing the parse.
                            model.setTransactionId(jsonObjTransaction.optString("transaction_id"));
                            model.setTransactionNumber(jsonObjTransaction.optString("transaction_number"));
                            model.setTransactionFrom(jsonObjTransaction.optString("transaction_from"));
                            model.setTransactionCredit(jsonObjTransaction.optString("transaction_credit_amount"));
                            model.setTransactionDebit(jsonObjTransaction.optString("transaction_debit_amount"));
                            model.setTransactionAvailable(jsonObjTransaction.optString("transaction_available_amount"));
                            model.setTransactionDate(jsonObjTransaction.optString("transaction_created"));
                            list.add(model);

                        }

                        // An empty amount_transaction array ends here, with the empty layout.
                        if (list != null && list.size() > 0) {
                            // Each load sets a new layout manager and adapter rather than updating
                            // an existing one.
                            setAdapter(list);
                            nothingFound(false);
                        } else {
                            nothingFound(true);
                        }

                    } else {
                        // The server's message is shown; if message is absent, getString throws
                        // and the catch shows the empty layout.
                        Toast.makeText(mActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        nothingFound(true);
                    }

                } catch (JSONException e) {
                    nothingFound(true);
                    AppUtility.printResponseLog("UrlUtils.AMOUNT_TRANSACTION => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, e -> {
            // On a network failure or timeout the empty layout is shown, and rows from the
            // previous load stay in list but hidden.
            DialogUtil.HideProgressDialog();
            nothingFound(true);
            AppUtility.printResponseLog("UrlUtils.AMOUNT_TRANSACTION => ERROR : " + e.getMessage());
        });
        // Timeout is 500 000 ms with one retry; before retrying, Volley adds the current timeout ×
        // 1.0, so the retry may wait up to 1 000 000 ms.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 500,
                1,
                1.0f));
        // Not cached, so each reload asks the server again.
        mRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(mRequest);
    }

    private void setAdapter(ArrayList<AmountTransactionModel> list) {
        rvTransaction.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvTransaction.setAdapter(new AmountTranasactionAdapter(mActivity, list));
    }

    /**
     * true shows the empty layout and hides the list; false does the reverse, so exactly one of
     * them is visible.
     */
    private void nothingFound(boolean status) {
        if (status) {
            linNoFound.setVisibility(View.VISIBLE);
            rvTransaction.setVisibility(View.GONE);
        } else {
            linNoFound.setVisibility(View.GONE);
            rvTransaction.setVisibility(View.VISIBLE);
        }
    }


    //calender dialog
    public void calenderDialog() {
        // Picking a date writes strFromDate or strToDate at once; Ok then reloads with both fields
        // as they stand, while Cancel only closes the dialog and leaves any picked date in place
        // for the next load.
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.select_date_dialog_layout);

        final EditText etFromDate = dialog.findViewById(R.id.etFromdate);
        final EditText etToDate = dialog.findViewById(R.id.etTodate);
        final View tvCancel = dialog.findViewById(R.id.tvCancel);
        final View tvOk = dialog.findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            callingAmountTransactionApi();

        });

        etFromDate.setOnClickListener(view -> {

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((datePicker, year, monthOfYear, dayOfMonth) -> {
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                // The "00" pattern pads to two digits, and monthOfYear is zero-based: monthOfYear
                // 0 becomes "01", a day of 5 becomes "05", and a four-digit year passes unchanged.
                DecimalFormat df = new DecimalFormat("00", otherSymbols);
                strFromDate = String.format("%s-%s-%s", df.format(year),
                        df.format(monthOfYear + 1), df.format(dayOfMonth));

                etFromDate.setText(strFromDate);

            });
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
            // Each picker is shown in the parent fragment manager under its own tag.
            datePickerDialog.show(getParentFragmentManager(), "DatePickerDialog1");
        });

        etToDate.setOnClickListener(view -> {

            // Same formatting as the from-date picker, but it writes strToDate and the to-date
            // field.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((datePicker, year, monthOfYear, dayOfMonth) -> {
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                DecimalFormat df = new DecimalFormat("00", otherSymbols);
                strToDate = String.format("%s-%s-%s", df.format(year),
                        df.format(monthOfYear + 1), df.format(dayOfMonth));

                etToDate.setText(strToDate);
            });
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
            datePickerDialog.show(getParentFragmentManager(), "DatePickerDialog2");
        });

        dialog.show();
    }

}
