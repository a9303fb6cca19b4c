/*
 * Takes a pickup and a drop pincode and checks whether couriers serve that route. Proceed
 * validates both codes, pickup first, then sends a GET with both codes as query parameters. A
 * response that lists at least one courier opens CheckPriceByPincodeActivity with the two codes;
 * otherwise the server's error text is shown. Views are looked up in onViewCreated through the
 * view field set in onCreateView, so onCreateView must run first.
 */
package com.shop.flashdeal.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.CheckPriceByPincodeActivity;
import com.shop.flashdeal.model.BaseBookAvailability;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;

import org.json.JSONObject;

public class BookCourierFragment extends MainBaseFragment {

    private View view;
    private EditText etPickupPinCode, etDropPinCode;
    private Button btnProceed;

    public BookCourierFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_book_courier, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews();
    }

    private void findViews() {
        etPickupPinCode = view.findViewById(R.id.etPickupPinCode);
        etDropPinCode = view.findViewById(R.id.etDropPinCode);

        btnProceed = view.findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failing check shows two toasts: one from isValidate and this one naming the
                // field.
                if (!isValidate(mActivity, etPickupPinCode)) {
                    Toast.makeText(mActivity, "Please enter valid from pincode", Toast.LENGTH_SHORT).show();
                } else if (!isValidate(mActivity, etDropPinCode)) {
                    Toast.makeText(mActivity, "Please enter valid to pincode", Toast.LENGTH_SHORT).show();
                } else {
                    checkAvailabilityApi();
                }
            }
        });
    }


    /**
     * Checks length only. Raw empty text gets focus and the enter message; otherwise the trimmed
     * text must be 6 characters, so " 12345 " (trimmed length 5) fails and "123456" passes. Only
     * the empty case moves focus.
     */
    public boolean isValidate(Context mContext, EditText etPincode) {
        boolean flag = false;
        if (etPincode.getText().toString().equals("")) {
            etPincode.requestFocus();
            Toast.makeText(mContext, mContext.getString(R.string.txt_enter_pincode), Toast.LENGTH_SHORT).show();
        } else if (etPincode.getText().toString().trim().length() != 6) {
            Toast.makeText(mContext, mContext.getString(R.string.txt_enter_valid_pincode), Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private void checkAvailabilityApi() {
        DialogUtil.ShowProgressDialog(mActivity);

        // Empty body for a GET; the codes travel in the query string.
        JSONObject parameter = new JSONObject();

        // The codes go in untrimmed, as typed, and are read again from the fields when the
        // response arrives.
        JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.CHECK_AVAILABILITY + "?from_pincode=" + etPickupPinCode.getText().toString() + "&to_pincode=" + etDropPinCode.getText().toString(), parameter, response -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.CHECK_AVAILABILITY => RESPONSE : " + response.toString());
            try {
                BaseBookAvailability data = new Gson().fromJson(response.toString(), BaseBookAvailability.class);
                // A null or empty courier_list shows the server's err text instead of opening the
                // price screen.
                if (data.getCourier_list() != null && data.getCourier_list().size() > 0) {
                    // Started for a result with request code 564, passing the codes as pickupCode
                    // and dropCode.
                    startActivityForResult(new Intent(mActivity, CheckPriceByPincodeActivity.class)
                            .putExtra("pickupCode", etPickupPinCode.getText().toString())
                            .putExtra("dropCode", etDropPinCode.getText().toString()), 564);
                } else {
                    Toast.makeText(mActivity, data.getErr(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Parse failures are only logged; the user sees no message.
                AppUtility.printResponseLog("UrlUtils.CHECK_AVAILABILITY => ERROR : " + e.getMessage());
                e.printStackTrace();
            }
        }, e -> {
            // On a network failure the dialog is hidden and the error is only logged, with no
            // toast.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.CHECK_AVAILABILITY => ERROR : " + e.getMessage());
        });
        // 500 000 ms timeout with one retry, which Volley lengthens by the current timeout × 1.0.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 500,
                1,
                1.0f));
        mRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(mRequest);
    }


}
