/*
 * Lets the user send money to a saved beneficiary, either a bank account or a UPI ID, passed in
 * the launching intent. Each edit of the amount asks the server for the total charge to the
 * customer and shows it as the settled amount. The transfer button then runs three requests in a
 * chain: create a debit-wallet order for that total, debit the wallet once the user enters a PIN
 * in a timed dialog, and request the fund transfer for the typed amount against that order. The
 * fields strAmount, strTotalCharges, walletOrderID and walletPin carry values between these steps,
 * so each step relies on the one before it having filled them. The chain ends on a result screen
 * opened with "success" or "fail".
 */
package com.shop.flashdeal.activity.dmt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.RegeneratePinActivity;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.model.DMTBeneficiaryModel;
import com.shop.flashdeal.model.DMTPaymentChargesModel;
import com.shop.flashdeal.model.DMTPaymentChargesParentModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers every response and error callback here on the main thread, so the callbacks can
 * touch views and fields directly. The one exception is the amount watcher's TimerTask, which
 * posts back with runOnUiThread.
 */
public class DMTTransferMoneyActivity extends AppCompatActivity {

    /**
     * Beneficiary read from the intent extra "data". Its account type chooses the layout and is
     * sent as payment_mode, and its customer id and id go into the transfer request.
     */
    DMTBeneficiaryModel mModel;
    private TextView tvSettledAmount;
    private RelativeLayout rlAmountDetails;
    private EditText etAmount;
    /**
     * Total charge quoted by the server, formatted to two decimals; empty means there is no valid
     * quote. The debit order and the wallet debit both send this value, not strAmount.
     */
    private String strTotalCharges = "";
    /**
     * Trimmed text of the amount field at the last edit. It is sent both to the charges request
     * and to the final transfer request.
     */
    private String strAmount = "";
    private TextView tvBankName;
    private TextView tvName;
    private TextView tvIfsc;
    private TextView tvAccNumber;
    private LinearLayout llPayFrom;
    private LinearLayout llAcNo;
    private LinearLayout llIfscCode;
    private TextView tvAccNumberTitle;
    private ProgressBar progressAmount;
    /**
     * Set only when a non-empty PIN is submitted in the PIN dialog, just before the wallet debit
     * is sent.
     */
    private String walletPin = "";
    /**
     * Order id returned by the debit-wallet creation call. It links the wallet debit and the fund
     * transfer to the same order.
     */
    private String walletOrderID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_transfer_money);

        // The launching intent must carry the beneficiary under "data", because parceData
        // dereferences mModel straight away.
        mModel = (DMTBeneficiaryModel) getIntent().getSerializableExtra("data");
        findId();
        // Must run after findId, since it writes into the views that findId looks up.
        parceData();

        findViewById(R.id.btnCheckSlabImage).setOnClickListener(view -> {
            startActivity(new Intent(DMTTransferMoneyActivity.this, DMTSlabImageScreen.class));
        });

        findViewById(R.id.btnTransferMoney).setOnClickListener(view -> {
            if (isValidate()) {
                // A stored flag of exactly 1 lets the transfer start. Any other value shows the
                // stored payment error text instead, and no request is made.
                if (SharedPreference.getInt(DMTTransferMoneyActivity.this, "money_transfer_payment_enable") == 1) {
                    callCreateDebitWalletId();
                } else {
                    AppUtility.alertDialog(DMTTransferMoneyActivity.this, SharedPreference.getString(DMTTransferMoneyActivity.this, "payment_error_msg"));
                }
            }
        });

    }

    /**
     * strTotalCharges is filled only by a successful charges response for the amount still typed
     * and is cleared on every edit. So a total quoted for an earlier amount can never pass this
     * check.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(strTotalCharges)) {
            Toast.makeText(DMTTransferMoneyActivity.this, "Please enter valid amount", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void parceData() {
        tvName.setText(mModel.getAccName());
        // Only an account type equal to "upi", ignoring case, gets the UPI layout; every other
        // value is shown as a bank account.
        if (mModel.getAccountType().equalsIgnoreCase("upi")) {
            //UPI
            llAcNo.setVisibility(View.VISIBLE);
            tvAccNumberTitle.setText("UPI ID : ");
            tvAccNumber.setText("" + mModel.getVpa());

        } else {
            //Bank
            llPayFrom.setVisibility(View.VISIBLE);
            llAcNo.setVisibility(View.VISIBLE);
            llIfscCode.setVisibility(View.VISIBLE);

            tvBankName.setText(mModel.getBankName());
            tvAccNumberTitle.setText("A/C no. : ");
            tvAccNumber.setText("" + mModel.getAccNo());
            tvIfsc.setText(mModel.getIfsc());
        }
    }

    private void findId() {
        tvSettledAmount = findViewById(R.id.tvSettledAmount);
        progressAmount = findViewById(R.id.progressAmount);
        rlAmountDetails = findViewById(R.id.rlAmountDetails);
        tvAccNumberTitle = findViewById(R.id.tvAccNumberTitle);
        tvBankName = findViewById(R.id.tvBankName);
        tvName = findViewById(R.id.tvName);
        tvIfsc = findViewById(R.id.tvIfsc);
        tvAccNumber = findViewById(R.id.tvAccNumber);
        llPayFrom = findViewById(R.id.llPayFrom);
        llAcNo = findViewById(R.id.llAcNo);
        llIfscCode = findViewById(R.id.llIfscCode);
        etAmount = findViewById(R.id.etAmount);

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        // Each edit clears the quoted total and asks for a new one, so the transfer button is only
        // accepted after a fresh quote arrives.
        etAmount.addTextChangedListener(new TextWatcher() {
            // A Timer cannot take new tasks once cancelled, so the watcher replaces it on every
            // edit. Only the task from the most recent edit can still run.
            private Timer timer = new Timer();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the details row and spinner as soon as the text changes. If the field ends
                // up empty, afterTextChanged hides them again.
                rlAmountDetails.setVisibility(View.VISIBLE);
                progressAmount.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Clearing happens before the new request, so isValidate rejects the button while
                // any request is outstanding. "00.00" stands in for the total until the response
                // arrives.
                strTotalCharges = "";
                tvSettledAmount.setText("00.00");
                if (etAmount.getText().length() > 0) {
                    strAmount = etAmount.getText().toString().trim();
                    // A request is sent on every edit, with no debounce. Typing "1", "10", "100"
                    // sends three requests, and the callback drops the first two responses because
                    // their amounts no longer match the field.
                    callFundTransferChargesAPI();
                    timer.cancel();
                    timer = new Timer();
                    // After 200 ms the settled amount is made visible, but only when a non-empty
                    // "rental_charged_amount" is stored.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer's background thread, so the view change is
                            // posted to the main thread.
                            if (!TextUtils.isEmpty(SharedPreference.getString(DMTTransferMoneyActivity.this, "rental_charged_amount"))) {
                                runOnUiThread(() -> tvSettledAmount.setVisibility(View.VISIBLE));
                            }
                        }
                    }, 200);
                } else {
                    // With an empty field no request is sent and the total stays empty, so the
                    // button keeps being rejected.
                    rlAmountDetails.setVisibility(View.GONE);
                    progressAmount.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Fetches the charges for the current amount and payment mode. Only a "success" status fills
     * strTotalCharges; any other status shows the server message. A response for an amount that
     * is no longer typed is dropped, since a later edit has cleared the total or asked again.
     */
    private void callFundTransferChargesAPI() {
        // The spinner stays visible until a matching response or an error hides it.
        progressAmount.setVisibility(View.VISIBLE);
        try {
            CryptLib cryptLib = new CryptLib();
            // The stored customer id is encrypted with the stored key before it is sent as
            // retailer_id.
            String enRetailerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            JSONObject data = new JSONObject();
            data.put("retailer_id", enRetailerId);
            data.put("payment_mode", mModel.getAccountType());
            data.put("amount", strAmount);
            AppUtility.printResponseLog("UrlUtils.DMT_GET_FUND_TRANSFER_CHARGES => REQUEST : " + data);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_GET_FUND_TRANSFER_CHARGES, data,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.DMT_GET_FUND_TRANSFER_CHARGES => RESPONSE : " + response.toString());
                        // Compares the amount this request carried with the field's current text.
                        // For example, a reply for "10" that arrives after the user has typed
                        // "100" returns here without hiding the spinner; the reply for "100" hides
                        // it.
                        if (!data.optString("amount").equals(etAmount.getText().toString().trim())) {
                            return;
                        }
                        BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                        if (model.getStatus().equalsIgnoreCase("success")) {
                            // The charges payload is parsed a second time, into the charges model,
                            // only after the base status check passes.
                            parceChargesData(new Gson().fromJson(response.toString(), DMTPaymentChargesParentModel.class).getData());
                        } else {
                            Toast.makeText(DMTTransferMoneyActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        progressAmount.setVisibility(View.GONE);
                    }, error -> {
                progressAmount.setVisibility(View.GONE);
                AppUtility.printResponseLog("UrlUtils.DMT_GET_FUND_TRANSFER_CHARGES => ERROR : " + error.getMessage());
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    // Charges and fund-transfer requests use the rental headers, while both wallet
                    // calls use the general headers.
                    return AppUtility.getRental(DMTTransferMoneyActivity.this);
                }
            };
            // The initial timeout is 500 seconds, with Volley's default retry count and backoff.
            // Caching is off, so each POST goes to the network.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjReq);

        } catch (Exception e) {
            // A failure while building the request is only printed. The spinner stays visible and
            // the total stays empty.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to open a debit order for strTotalCharges and, on success, shows the PIN
     * dialog. The progress dialog is hidden on every response and error path, but not when
     * building the request throws.
     */
    private void callCreateDebitWalletId() {
        try {
            DialogUtil.ShowProgressDialog(this);
            CryptLib cryptLib = new CryptLib();
            String enUserId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            JSONObject data = new JSONObject();
            data.put("user_id", enUserId);
            data.put("amount", strTotalCharges);
            AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => REQUEST : " + data);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.CREATE_DEBIT_WALLET_ID, data,
                    response -> {
                        try {
                            DialogUtil.HideProgressDialog();
                            AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => RESPONSE : " + response);
                            JSONObject mObjectResponse = new JSONObject(response.toString());
                            // A missing "is_token_valid" counts as true, so only an explicit false
                            // shows the session-expired dialog.
                            if (!mObjectResponse.optBoolean("is_token_valid", true)) {
                                AppUtility.sessionExpireDialog(DMTTransferMoneyActivity.this);
                                return;
                            }
                            // The server message "4th-try-blocked" also leads to the
                            // session-expired dialog, and no PIN dialog is shown.
                            if (mObjectResponse.optString("message").equalsIgnoreCase("4th-try-blocked")) {
                                AppUtility.sessionExpireDialog(DMTTransferMoneyActivity.this);
                            } else {
                                // Success is either a "success" status or a status_code of 200.
                                // When the status is "success", status_code is not read; otherwise
                                // a missing status_code throws JSONException, and the catch below
                                // only prints it.
                                if (mObjectResponse.optString("status").equalsIgnoreCase("success") || mObjectResponse.getInt("status_code") == 200) {
                                    // On success both timeout fields are required. If either is
                                    // missing, the catch is reached and no PIN dialog opens.
                                    int timeOutSeconds = mObjectResponse.getInt("time_out_seconds");
                                    String timeOutMessage = mObjectResponse.getString("time_out_message");
                                    walletOrderID = mObjectResponse.getJSONObject("data").optString("order_id");
                                    // The PIN dialog opens only with a non-empty order id;
                                    // otherwise the server message is shown.
                                    if (!TextUtils.isEmpty(walletOrderID)) {
                                        dialogWalletPin(timeOutMessage, timeOutSeconds);
                                    } else {
                                        Toast.makeText(DMTTransferMoneyActivity.this, "" + mObjectResponse.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(DMTTransferMoneyActivity.this, "" + mObjectResponse.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            DialogUtil.HideProgressDialog();
                            e.printStackTrace();
                        }
                    }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => ERROR : " + error.getMessage());
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(DMTTransferMoneyActivity.this);
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a non-cancellable PIN dialog that counts down from the given number of seconds. It
     * ends in one of three ways: a non-empty PIN is submitted, the user chooses to regenerate the
     * PIN, or time runs out.
     */
    private void dialogWalletPin(String msg, int second) {
        Dialog dialogWalletPin = new Dialog(this);
        dialogWalletPin.setContentView(R.layout.dialog_wallet_pin);
        dialogWalletPin.setCancelable(false);
        dialogWalletPin.setCanceledOnTouchOutside(false);
        dialogWalletPin.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWalletPin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText etWalletPin = dialogWalletPin.findViewById(R.id.etWalletPin);
        TextView tvSubmit = dialogWalletPin.findViewById(R.id.tvSubmit);
        TextView tvRegenerate = dialogWalletPin.findViewById(R.id.tvRegenerate);
        TextView tvCoundown = dialogWalletPin.findViewById(R.id.tvCoundown);

        // Multiplying by 1000L keeps the millisecond total in long arithmetic, so a large seconds
        // value cannot overflow int. The countdown ticks once a second.
        CountDownTimer timer = new CountDownTimer(second * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives s = 125, mins = 2 and secs = 5, shown as "Time
                // left : 02:05". The "00" pattern pads to two digits and does not cap minutes
                // above 99.
                long s = millisUntilFinished / 1000;
                long mins = s / 60;
                int secs = (int) (s % 60);
                NumberFormat f = new DecimalFormat("00");
                tvCoundown.setText("Time left : " + f.format(mins) + ":" + f.format(secs));
            }

            // When time runs out, the server's timeout message is shown and the app goes to the
            // home screen with the task cleared, so this screen and those beneath it are dropped.
            public void onFinish() {
                Toast.makeText(DMTTransferMoneyActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                if (dialogWalletPin.isShowing()) {
                    dialogWalletPin.dismiss();
                }
                startActivity(new Intent(DMTTransferMoneyActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        };
        timer.start();

        // The dialog stays open on an empty PIN, so the PIN can still be entered before the
        // countdown ends.
        tvSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etWalletPin.getText().toString().trim())) {
                Toast.makeText(DMTTransferMoneyActivity.this, "Please enter your pin!!", Toast.LENGTH_SHORT).show();
            } else {
                if (dialogWalletPin.isShowing()) {
                    dialogWalletPin.dismiss();
                }
                // The countdown is cancelled so that its onFinish cannot send the user home while
                // the debit is in progress.
                timer.cancel();
                walletPin = etWalletPin.getText().toString().trim();
                callDebitWalletAmountApi();
            }
        });
        // Regenerating closes the dialog and stops the countdown. A new PIN dialog here only comes
        // from pressing transfer again, which creates a new order.
        tvRegenerate.setOnClickListener(v -> {
            if (dialogWalletPin.isShowing()) {
                dialogWalletPin.dismiss();
            }
            timer.cancel();
            startActivity(new Intent(DMTTransferMoneyActivity.this, RegeneratePinActivity.class));
        });

        // The dialog is not shown when the activity is already finishing.
        if (!dialogWalletPin.isShowing() && !isFinishing()) {
            dialogWalletPin.show();
        }
    }

    /**
     * Debits strTotalCharges from the wallet using the PIN and the current order id, then starts
     * the fund transfer. On success the progress dialog is left up and callFundTransferAPI takes
     * it over.
     */
    private void callDebitWalletAmountApi() {
        try {
            DialogUtil.ShowProgressDialog(this);
            CryptLib cryptLib = new CryptLib();
            String enUserId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            JSONObject data = new JSONObject();
            data.put("user_id", enUserId);
            data.put("wallet_amount", strTotalCharges);
            data.put("pin", walletPin);
            data.put("payment_for", "dmt_fund_transfer");
            data.put("debit_wallet_id", walletOrderID);

            // the pin is left out of the logged request
            JSONObject logData = new JSONObject(data.toString());
            logData.remove("pin");
            AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => REQUEST : " + logData);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.DEBIT_WALLET_AMOUNT_API, data,
                    response -> {
                        try {
                            JSONObject mObjectResponse = new JSONObject(response.toString());
                            // As in the order call, only an explicit "is_token_valid" of false
                            // ends the session.
                            if (!mObjectResponse.optBoolean("is_token_valid", true)) {
                                AppUtility.sessionExpireDialog(DMTTransferMoneyActivity.this);
                                return;
                            }
                            // The same success test as the order call. A missing status_code on a
                            // non-success status throws, and the catch hides the dialog and shows
                            // the response message, or an empty toast if there is none.
                            if (mObjectResponse.optString("status").equalsIgnoreCase("success") || mObjectResponse.getInt("status_code") == 200) {
                                AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => RESPONSE : " + response);
                                // The new balance from data.wallet_amount is stored under
                                // "wallet_amount", the same key the wallet screen reads. If data
                                // or wallet_amount is missing, the catch is reached and the
                                // transfer is not called.
                                SharedPreference.setString(DMTTransferMoneyActivity.this, mObjectResponse.getJSONObject("data").getString("wallet_amount"), "wallet_amount");
                                callFundTransferAPI();//debit wallet success then call fund transfer api
                            } else {
                                DialogUtil.HideProgressDialog();
                                Toast.makeText(DMTTransferMoneyActivity.this, "" + mObjectResponse.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            DialogUtil.HideProgressDialog();
                            Toast.makeText(DMTTransferMoneyActivity.this, "" + response.optString("message"), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => ERROR : " + error.getMessage());
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(DMTTransferMoneyActivity.this);
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed amount, not the charged total, against the debit order. For example, with
     * "1000" typed and a quoted total of 1010.0, the wallet is debited "1010.00" and the transfer
     * asks for "1000".
     */
    private void callFundTransferAPI() {
        try {
            DialogUtil.ShowProgressDialog(this);
            CryptLib cryptLib = new CryptLib();
            String enRetailerId = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            JSONObject data = new JSONObject();
            data.put("retailer_id", enRetailerId);
            // The customer id comes from the beneficiary, while retailer_id is the encrypted id of
            // the signed-in user.
            data.put("customer_id", mModel.getCustomerId());
            data.put("beneficiary_id", mModel.getId());
            data.put("amount", strAmount);
            data.put("debit_wallet_id", walletOrderID);

            AppUtility.printResponseLog("UrlUtils.DMT_FUND_TRANSFER => REQUEST : " + data);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_FUND_TRANSFER, data,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.DMT_FUND_TRANSFER => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                        // Any parsed response opens the result screen, with "response" set to
                        // "success" or "fail" and the server message passed along. A network error
                        // hides the progress dialog, says that the transfer went wrong and opens it
                        // with "fail" and the amount already debited from the wallet.
                        Intent intent = new Intent(DMTTransferMoneyActivity.this, DMTSuccessActivity.class);
                        if (model.getStatus().equalsIgnoreCase("success")) {
                            intent.putExtra("response", "success");
                        } else {
                            intent.putExtra("response", "fail");
                        }
                        // The result screen receives the beneficiary's customer id as "data" and
                        // the message text as "ATTR_PAYMENT_FOR".
                        intent.putExtra("data", mModel.getCustomerId());
                        intent.putExtra("ATTR_PAYMENT_FOR", model.getMessage());
                        startActivity(intent);
                    }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DMT_FUND_TRANSFER => ERROR : " + error.getMessage());
                Toast.makeText(DMTTransferMoneyActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(DMTTransferMoneyActivity.this, DMTSuccessActivity.class);
                intent.putExtra("response", "fail");
                intent.putExtra("data", mModel.getCustomerId());
                // The message quotes strTotalCharges because that is the amount sent in the wallet
                // debit that succeeded before this call.
                intent.putExtra("ATTR_PAYMENT_FOR", "₹ " + strTotalCharges + " was debited from your wallet, but the transfer could not be confirmed. Please check the transaction history before trying again.");
                startActivity(intent);
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTTransferMoneyActivity.this);
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the quoted total to two decimal places, so 1010.5 becomes "1010.50". Both the
     * settled-amount text and the value later debited come from this string.
     */
    private void parceChargesData(DMTPaymentChargesModel dataModel) {
        strTotalCharges = String.format("%.2f", dataModel.getTotalChargeToCustomer());
        tvSettledAmount.setText(strTotalCharges);
    }

}
