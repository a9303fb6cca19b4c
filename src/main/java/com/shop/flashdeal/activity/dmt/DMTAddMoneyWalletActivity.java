/*
 * Collects an amount, a transaction ID and one of the admin bank accounts, and sends them as a
 * wallet recharge request. On create it binds the views and posts an encrypted customer id to
 * fetch the admin bank accounts. A success reply fills bankDataList, and the spinner is built from
 * that list. Choosing a spinner item shows that bank's logo and name, and tapping the name opens
 * the spinner. Submit runs isValidate and, if it passes, posts the form with the id of the bank at
 * the selected spinner position. Both requests share the same encryption, headers, retry policy
 * and progress dialog handling.
 */
package com.shop.flashdeal.activity.dmt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.CustomSpinnerAdapter;
import com.shop.flashdeal.model.DMTBankListDatumModel;
import com.shop.flashdeal.model.DMTBankListParentModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DMTAddMoneyWalletActivity extends AppCompatActivity {

    private Button btnSubmit;
    private EditText etAmount, etTxnID;
    private ImageView ivSelectedBank;
    private TextView tvSelectedBank;
    Spinner spinBank;
    /**
     * Spinner positions index this list directly, because initBankSpinner builds the adapter
     * arrays in the same order. The list is replaced whenever a successful bank-list reply
     * arrives.
     */
    ArrayList<DMTBankListDatumModel> bankDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_add_money_wallet);


        // Must run before the request and the listeners below, since they all use the view fields
        // it assigns.
        findId();
        // The request is asynchronous, so the spinner stays empty until a reply arrives.
        // isValidate covers that gap by rejecting a missing selection.
        callAdminBankAccountAPI();

        spinBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                initSelectedBankInfo(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvSelectedBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank label stands in for the spinner, so tapping it opens the spinner's
                // dropdown.
                spinBank.performClick();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValidate())
                {
                    callRequestWalletRechargeAPI();
                }
            }
        });

    }

    /**
     * Checks that the trimmed amount and transaction ID are non-empty and that a bank is selected.
     * The first empty field gets the error and stops the check.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
            etAmount.setError("Required");
            return false;
        } else if (TextUtils.isEmpty(etTxnID.getText().toString().trim())) {
            etTxnID.setError("Required");
            return false;
        } else if (spinBank.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            // Before the bank list has loaded, or when it could not, no bank is selected.
            Toast.makeText(this, R.string.select_bank, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void findId() {

        btnSubmit = findViewById(R.id.btnSubmit);
        etAmount = findViewById(R.id.etAmount);
        etTxnID = findViewById(R.id.etTxnID);
        ivSelectedBank = findViewById(R.id.ivSelectedBank);
        tvSelectedBank = findViewById(R.id.tvSelectedBank);
        spinBank = findViewById(R.id.spinBank);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    private void callAdminBankAccountAPI() {

        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib cryptLib = new CryptLib();

            // The stored customer id is encrypted with the stored key, and the result is sent as
            // retailer_id.
            String cusMerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            Map<String, String> mParams = new HashMap<>();
            // The map is empty, so this starts an empty JSON object that the put calls then fill.
            JSONObject jsonObject = new JSONObject(mParams);
            jsonObject.put("retailer_id", cusMerId);
            AppUtility.printResponseLog("UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS => REQUEST : " + jsonObject);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS, jsonObject, response -> {

                AppUtility.printResponseLog("UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS => RESPONSE : " + response.toString());
                DMTBankListParentModel model = new Gson().fromJson(response.toString(), DMTBankListParentModel.class);
                // The dialog is hidden before branching, so it closes on both success and failure
                // replies.
                DialogUtil.HideProgressDialog();
                // Only these two spellings count as success. For example, "SUCCESS" would take the
                // else branch and toast the server message.
                if (model.getStatus().equals("success") || model.getStatus().equals("Success")) {
                    bankDataList = model.getData();

                    initBankSpinner();
                } else {
                    Toast.makeText(DMTAddMoneyWalletActivity.this, model.getMessage(), Toast.LENGTH_LONG).show();
                }
            }, error -> {
                // A network or parse failure only closes the dialog and logs. No message is shown
                // and the spinner stays empty.
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_GET_ADMIN_BANK_ACCOUNTS => ERROR : " + error.getMessage());

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Volley asks for headers on each attempt, so every attempt gets the current
                    // headers from AppUtility.getRental.
                    return AppUtility.getRental(DMTAddMoneyWalletActivity.this);
                }
            };
            // The timeout is 500000 ms with one retry. With a backoff multiplier of 1.0, Volley
            // adds the full current timeout, so the retry may wait up to 1000000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    1,
                    1.0f));
            // Caching is off, so every load asks the server for the current account list.
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(stringRequest);

        } catch (Exception ex) {
            // If encryption or building the JSON throws, the stack trace is printed and nothing is
            // queued.
            ex.printStackTrace();
        }
    }


    private void callRequestWalletRechargeAPI() {

        DialogUtil.ShowProgressDialog(this);
        try {
            CryptLib cryptLib = new CryptLib();

            String cusMerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            Map<String, String> mParams = new HashMap<>();
            JSONObject jsonObject = new JSONObject(mParams);
            jsonObject.put("retailer_id", cusMerId);
            jsonObject.put("amount", etAmount.getText().toString().trim());
            jsonObject.put("txn_numer", etTxnID.getText().toString().trim());
            // isValidate has already rejected INVALID_POSITION, so get receives a real index into
            // bankDataList.
            jsonObject.put("bank_account_id", bankDataList.get(spinBank.getSelectedItemPosition()).getId());
            AppUtility.printResponseLog("UrlUtils.DMT_REQUEST_WALLET_RECHARGE => REQUEST : " + jsonObject);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_REQUEST_WALLET_RECHARGE, jsonObject, response -> {

                AppUtility.printResponseLog("UrlUtils.DMT_REQUEST_WALLET_RECHARGE => RESPONSE : " + response.toString());
                // The bank-list model is reused here, and only its status and message fields are
                // read.
                DMTBankListParentModel model = new Gson().fromJson(response.toString(), DMTBankListParentModel.class);
                DialogUtil.HideProgressDialog();
                if (model.getStatus().equals("success") || model.getStatus().equals("Success")) {
                    // Only the two text fields are cleared. The selected bank stays, ready for
                    // another request.
                    setClear();
                }

                // The server's message is toasted on both success and failure.
                Toast.makeText(DMTAddMoneyWalletActivity.this, model.getMessage(), Toast.LENGTH_LONG).show();

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_REQUEST_WALLET_RECHARGE => ERROR : " + error.getMessage());

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTAddMoneyWalletActivity.this);
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    1,
                    1.0f));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(stringRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setClear() {
        etAmount.setText("");
        etTxnID.setText("");
    }


    private void initBankSpinner() {
        // Two parallel arrays with one slot per bank. For example, with two banks, position 1
        // holds the second bank's name and logo URL.
        String[] stringArray = new String[bankDataList.size()];
        String[] stringImageArray = new String[bankDataList.size()];

        for (int i = 0; i < bankDataList.size(); i++) {
            stringArray[i] = bankDataList.get(i).getBankName();
            stringImageArray[i] = bankDataList.get(i).getBankLogo();
        }
        CustomSpinnerAdapter customAdapter = new CustomSpinnerAdapter(this, stringArray, stringImageArray);
        spinBank.setAdapter(customAdapter);
        // After a new adapter is set, the header goes back to the default icon and prompt text
        // until onItemSelected reports a choice.
        initSelectedBankInfo(AdapterView.INVALID_POSITION);
    }

    /**
     * The position is a bankDataList index, or INVALID_POSITION when nothing is chosen.
     */
    private void initSelectedBankInfo(int position) {

        // INVALID_POSITION means no bank chosen: default icon and the "select bank" text.
        if (position == AdapterView.INVALID_POSITION) {

            ivSelectedBank.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_default));
            tvSelectedBank.setText(R.string.select_bank);
        } else {

            // The default icon shows while Picasso loads the bank's logo from its URL.
            Picasso.get().load(bankDataList.get(position).getBankLogo()).placeholder(R.drawable.ic_default).into(ivSelectedBank);
            tvSelectedBank.setText(bankDataList.get(position).getBankName());
        }


    }

}
