/*
 * Runs the checkout screen for a mobile recharge, a shipping order or a loan-application payment,
 * splitting the amount between the cached wallet balance and the Paytm gateway. initPay recomputes
 * the two shares whenever either option changes, and the pay button picks a chain of Volley
 * requests from them. A wallet share creates a debit id, asks for the wallet PIN and debits the
 * wallet; a Paytm share fetches a gateway order id and continues in onActivityResult. The payment
 * is then recorded and followed by the recharge request, the shipping payment check or, for loans,
 * the loan payment check. Each chain that reaches the end passes through moveNext, which maps the
 * outcome to a status, and doNext, which adds a matching sound path, opens PaymentStatus and
 * finishes this screen.
 */
package com.shop.flashdeal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.PaymentStatusMP3;
import com.shop.flashdeal.model.RechargeApi1;
import com.shop.flashdeal.model.RechargeOperatorModel;
import com.shop.flashdeal.model.RechargeServiceModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole payment session in fields rather than passing values along the request chain;
 * the requests run asynchronously, and each callback reads the field values as they stand when it
 * builds the next request.
 */
public class RechargePaymentActivity extends AppCompatActivity {
    /**
     * Read from the launching Intent only when it lacks isFromShipping; on the shipping path they
     * stay null, and callRechargeApi reads operatorModel and number only in its non-shipping
     * branch.
     */
    RechargeServiceModel rechargeServiceModel;
    RechargeOperatorModel operatorModel;
    String number;
    private CheckBox chkWalletPay;
    private RadioButton radPayWithPaytm;
    /**
     * walletAmount is the balance cached in preferences and totalAmount the amount due; the two
     * share fields start at 0.0 and initPay rewrites them, rounded to two decimals, each time an
     * option changes.
     */
    Double walletAmount, totalAmount, totalWalletPayAmount = 0.0, totalPaytmPayAmount = 0.0;
    // 1 = recharge, 2 = shipping order, 3 = loan application
    private int paymentFor = 1;
    /**
     * Sent as order_payment_type and payment_type; only the Paytm branch of the pay button sets it
     * (to 4), so a wallet-only payment sends the int default 0.
     */
    int paymentType;
    /**
     * walletPin is set when the PIN dialog is submitted and walletOrderID from the create-debit
     * response; callDebitWalletAmountApi sends both, so it only makes sense after both steps have
     * run.
     */
    private String walletPin;
    private String walletOrderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_payment);

        // Any launch carrying the isFromShipping extra counts as a shipping order, whatever its
        // value; every other launch is treated as a recharge and must carry the service, operator
        // and number extras.
        if (getIntent().hasExtra("isFromShipping")) {
            paymentFor = 2;
        } else {
            paymentFor = 1;
            rechargeServiceModel = (RechargeServiceModel) getIntent().getSerializableExtra("rechargeService");
            operatorModel = (RechargeOperatorModel) getIntent().getSerializableExtra("operatorModel");
            number = getIntent().getStringExtra("number");
        }
        // Both the cached balance and the amount extra must be numeric strings; Double.parseDouble
        // throws for a missing or non-numeric value, so the screen cannot start without them.
        walletAmount = Double.parseDouble(SharedPreference.getString(this, "wallet_amount"));
        totalAmount = Double.parseDouble(getIntent().getStringExtra("amount"));

        chkWalletPay = findViewById(R.id.chkWalletPay);
        radPayWithPaytm = findViewById(R.id.radPayWithPaytm);

        // A wallet flagged with is_wallet_blocked equal to 1 forces the box back off and skips
        // initPay, so no wallet share can be formed. Otherwise, when the wallet alone covers the
        // amount, Paytm is cleared so the whole amount is taken from the wallet; e.g. total 200
        // with balance 500 leaves only the wallet selected.
        chkWalletPay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (SharedPreference.getString(this, "is_wallet_blocked").equalsIgnoreCase("1")) {
                chkWalletPay.setChecked(false);
                Toast.makeText(this, "Your wallet is locked. Please contact support team.", Toast.LENGTH_LONG).show();
            } else {
                // The comparison is strict: with total equal to the balance neither option is
                // cleared, and initPay then gives the wallet the whole amount and Paytm a share of
                // 0.
                if (isChecked && totalAmount < walletAmount) {
                    radPayWithPaytm.setChecked(false);
                }
                initPay();
            }
        });

        // Mirrors the wallet listener: picking Paytm while the wallet alone could cover the total
        // clears the wallet box, so the two options are never combined when the wallet is enough.
        radPayWithPaytm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && totalAmount < walletAmount) {
                chkWalletPay.setChecked(false);
            }
            initPay();
        });

        // Customer type 2 loses the Paytm option entirely, so such customers can pay only when the
        // wallet covers the full amount.
        if (SharedPreference.getString(this, "customer_type").equals("2")) {
            radPayWithPaytm.setVisibility(View.GONE);
        } else {
            radPayWithPaytm.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tvTotalAmount)).setText(String.format("%s%s", getString(R.string.rupee), AppUtility.parsePrice(totalAmount)));

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        // The button is disabled at once so a second tap cannot start another request chain; each
        // branch that stops before any request re-enables it, and later steps re-enable it on
        // failure or in moveNext.
        findViewById(R.id.btnPay).setOnClickListener(view -> {
            findViewById(R.id.btnPay).setEnabled(false);
            // Exact Double comparison of the rounded wallet share with the total, true only when
            // the wallet covers everything. A debit_wallet_id extra switches paymentFor to 3,
            // which sends the debit as a loan application and ends in the loan check instead of
            // the payment record.
            if (totalAmount.equals(totalWalletPayAmount)) {
                if (getIntent().hasExtra("debit_wallet_id")) {
                    paymentFor = 3;
                }
                callCreateDebitWalletId(null);
            } else if (radPayWithPaytm.getVisibility() == View.GONE) {
                findViewById(R.id.btnPay).setEnabled(true);
                Toast.makeText(this, "You haven't enough balance in wallet for these recharge", Toast.LENGTH_SHORT).show();
            } else if (!radPayWithPaytm.isChecked()) {
                findViewById(R.id.btnPay).setEnabled(true);
                Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show();
            } else {
                // Paytm payment
                paymentType = 4;
                // A full Paytm payment goes straight to the gateway. A split payment first debits
                // the wallet share through the PIN flow and reaches the gateway only after
                // callDebitWalletAmountApi succeeds; e.g. total 250 with 100 in the wallet debits
                // 100, then sends 150 to Paytm.
                if (totalAmount.equals(totalPaytmPayAmount)) {
                    getRechargePaytmOrderID();
                } else {
                    callCreateDebitWalletId(null);
                }
            }
        });

        // Sets the starting shares and option labels from the initial check states before the user
        // touches anything.
        initPay();
    }

    /**
     * Shows a non-cancelable PIN dialog with a countdown of timeOut seconds, both taken from the
     * create-debit response. The pay button is re-enabled here and disabled again when the debit
     * request starts; data is passed through unchanged to callDebitWalletAmountApi.
     */
    private void dialogWalletPin(Intent data, String timeOutMessage, int timeOut) {
        findViewById(R.id.btnPay).setEnabled(true);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wallet_pin);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText etWalletPin = dialog.findViewById(R.id.etWalletPin);
        TextView submit = dialog.findViewById(R.id.tvSubmit);
        TextView regenerate = dialog.findViewById(R.id.tvRegenerate);
        TextView tvCoundown = dialog.findViewById(R.id.tvCoundown);

        // timeOut is multiplied as an int before it widens to long. Each tick shows whole minutes
        // and seconds; e.g. 125000 ms left gives 125 s, shown as 02:05 by the 00 pattern.
        CountDownTimer timer = new CountDownTimer(timeOut * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished / 1000;
                long minutes = (millis / 60);
                int seconds = (int) (millis % 60);
                java.text.NumberFormat formatter = new java.text.DecimalFormat("00");
                tvCoundown.setText("Time left : " + formatter.format(minutes) + ":" + formatter.format(seconds));
            }

            @Override
            public void onFinish() {
                // When time runs out the server's timeout message is shown and the app restarts at
                // HomeActivity with the task cleared, so this screen and the pending payment are
                // dropped.
                Toast.makeText(RechargePaymentActivity.this, "" + timeOutMessage, Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(RechargePaymentActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        };
        timer.start();

        // An empty or all-space PIN keeps the dialog open. A valid one dismisses it and cancels
        // the timer first, so onFinish cannot send the user home while the debit request is
        // running.
        submit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(etWalletPin.getText().toString().trim())) {
                Toast.makeText(this, "Please enter your pin!!", Toast.LENGTH_SHORT).show();
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
                walletPin = etWalletPin.getText().toString().trim();
                callDebitWalletAmountApi(data);
            }
        });

        // Regenerating cancels the countdown and opens RegeneratePinActivity without making any
        // debit; this screen stays beneath with the pay button enabled.
        regenerate.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            timer.cancel();
            startActivity(new Intent(this, RegeneratePinActivity.class));
        });

        // The dialog is shown only while the activity is not finishing, since a response can
        // arrive after the screen has started closing.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Rebuilds both option labels from the current shares. The wallet label shows the balance in
     * black and, when a wallet share exists, appends the deducted amount in red; the trailing
     * space in the first format keeps the balance and the appended deduction apart.
     */
    private void setHintText() {
        if (totalWalletPayAmount > 0) {
            SpannableString balance = new SpannableString(String.format("%s ₹ %s ", getString(R.string.wallet_available_balance), AppUtility.parsePrice(walletAmount)));
            balance.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chkWalletPay.setText(balance);
            SpannableString firstAdd = new SpannableString(String.format("(- ₹ %s)", AppUtility.parsePrice(totalWalletPayAmount)));
            firstAdd.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, firstAdd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chkWalletPay.append(firstAdd);
        } else {
            SpannableString balance = new SpannableString(String.format("%s ₹ %s", getString(R.string.wallet_available_balance), AppUtility.parsePrice(walletAmount)));
            balance.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chkWalletPay.setText(balance);
        }
        // The Paytm label is built as HTML so the deducted Paytm share can be shown in red after
        // the stock label text; with no share only the label is shown.
        if (totalPaytmPayAmount > 0) {
            radPayWithPaytm.setText(Html.fromHtml(getString(R.string.txt_pay_with_paytm) + " <font color='#ff0000'>(- ₹ " + AppUtility.parsePrice(totalPaytmPayAmount) + ")</font>"));
        } else {
            radPayWithPaytm.setText(Html.fromHtml(getString(R.string.txt_pay_with_paytm)));
        }
    }

    /**
     * Splits totalAmount into the wallet and Paytm shares; an option gets a share only when it is
     * visible and checked. The wallet takes the smaller of total and balance, Paytm the remainder;
     * e.g. total 250, balance 100, both checked gives wallet 100 and Paytm 150.
     */
    private void initPay() {
        if (chkWalletPay.getVisibility() == View.VISIBLE && chkWalletPay.isChecked()) {
            totalWalletPayAmount = totalAmount < walletAmount ? totalAmount : walletAmount;
        } else {
            totalWalletPayAmount = 0.0;
        }
        if (radPayWithPaytm.getVisibility() == View.VISIBLE && radPayWithPaytm.isChecked()) {
            totalPaytmPayAmount = totalAmount < totalWalletPayAmount ? 0 : totalAmount - totalWalletPayAmount;
        } else {
            totalPaytmPayAmount = 0.0;
        }
        // Rounds both shares to two decimals through text; Locale.ENGLISH fixes the dot as
        // separator, so parseDouble can read the text back on devices whose locale writes a comma.
        // E.g. 33.333 becomes 33.33. The pay button and later steps compare these rounded values
        // with totalAmount exactly.
        DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        totalWalletPayAmount = Double.parseDouble(df.format(totalWalletPayAmount));
        totalPaytmPayAmount = Double.parseDouble(df.format(totalPaytmPayAmount));

        setHintText();
        // Shipping orders can be paid only from the wallet, so Paytm is hidden after every
        // recompute; the shares above are computed before this hiding takes effect.
        if (getIntent().hasExtra("isFromShipping"))
            radPayWithPaytm.setVisibility(View.GONE);
    }

    /**
     * Asks the server for a Paytm order id for the current customer and, on success, opens the
     * gateway for the Paytm share. Reached directly for a full Paytm payment, or after the wallet
     * share has been debited in a split payment.
     */
    private void getRechargePaytmOrderID() {
        DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", SharedPreference.getString(RechargePaymentActivity.this, "customer_id"));
        JSONObject params = new JSONObject(hashMap);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.RECHARGE_PAYTM_ORDER_ID, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("RechargePaytmRrderID => RESPONSE : " + response.toString());
                try {
                    DialogUtil.HideProgressDialog();
                    JSONObject root_object = new JSONObject(response.toString());
                    // Both status success and status_code 200 are required; a missing status_code
                    // makes getInt throw, which lands in the catch and is only logged. An empty
                    // order_id ends the flow here without a message.
                    if (root_object.optString("status").equalsIgnoreCase("success") && root_object.getInt("status_code") == 200) {
                        String orderId = (root_object.getJSONObject("data")).optString("order_id");
                        if (!TextUtils.isEmpty(orderId)) {
                            openPaytmGateway(orderId);
                        }
                    } else {
                        // Any other reply shows the server message and opens the status screen as
                        // a failure.
                        Toast.makeText(RechargePaymentActivity.this, root_object.getString("message"), Toast.LENGTH_SHORT).show();
                        moveNext("failed", "");
                    }
                } catch (JSONException e) {
                    AppUtility.printResponseLog("RechargePaytmRrderID => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // A network or server error also ends on the failure screen, with an empty message.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("RechargePaytmRrderID => ERROR : " + error.getMessage());
            moveNext("failed", "");
        });
        // Initial timeout of 500000 ms with Volley's default retry count and backoff; caching is
        // off so each call reaches the server. The other requests in this class use the same
        // settings.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjReq.setShouldCache(false);
        MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
    }

    /**
     * Hands the order id and the Paytm share, as a String such as 150.0, to ChecksumActivity; its
     * result comes back to onActivityResult under request code 1000.
     */
    private void openPaytmGateway(String orderID) {
        AppUtility.hideKeyBoardIfItOpened(RechargePaymentActivity.this);
        Intent intent = new Intent(RechargePaymentActivity.this, ChecksumActivity.class);
        intent.putExtra("order_id", orderID);
        intent.putExtra("amount", String.valueOf(totalPaytmPayAmount));
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED: the user left the gateway, so the button is
        // re-enabled and nothing is recorded.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("PANTAG", "RechargePaymentActivity onActivityResult called");
        // Result of the Paytm gateway started in openPaytmGateway
        if (requestCode == 1000) {
            Log.d("PANTAG", "ReqCode : ATTR_RESPONSE_CODE_PAYTM");
            Log.d("PANTAG", "API Response : ");
            if (resultCode == 0) {
                findViewById(R.id.btnPay).setEnabled(true);
                Toast.makeText(RechargePaymentActivity.this, "Transaction was cancelled", Toast.LENGTH_SHORT).show();
            } else if (data != null && data.hasExtra("STATUS") && data.getExtras().getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                if (totalAmount.equals(totalPaytmPayAmount)) {
                    callPaymentInsertApi(data, data.getExtras().getString("STATUS"), "0");
                } else {
                    callApiPaymentUpdate(data);
                }
            } else if (data != null && data.hasExtra("STATUS") && data.getExtras().getString("STATUS").equalsIgnoreCase("PENDING")) {
                if (totalAmount.equals(totalPaytmPayAmount)) {
                    callPaymentInsertApi(data, data.getExtras().getString("STATUS"), "0");
                } else {
                    callApiPaymentUpdate(data);
                }
            } else {
                // Any other status, or a result without a STATUS extra, counts as a failed
                // transaction and lets the user try again.
                findViewById(R.id.btnPay).setEnabled(true);
                Toast.makeText(this, "Transaction Failed, Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Forwards a TXN_SUCCESS or PENDING gateway result to callPaymentInsertApi with that status;
     * any other result only hides the progress dialog and goes no further.
     */
    private void callApiPaymentUpdate(Intent data) {
        if (data != null && data.hasExtra("STATUS") && data.getExtras().getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
            callPaymentInsertApi(data, data.getExtras().getString("STATUS"), "0");
        } else if (data != null && data.hasExtra("STATUS") && data.getExtras().getString("STATUS").equalsIgnoreCase("PENDING")) {
            callPaymentInsertApi(data, data.getExtras().getString("STATUS"), "0");
        } else {
            DialogUtil.HideProgressDialog();
        }
    }

    //    Start with RechargeAPI1
    private void callRechargeApi(Intent bundle, String orderStatus) {
        // Last step after the payment record. Shipping orders reach it only through the wallet
        // path, with a null bundle and status Success; a null bundle is replaced by an Intent with
        // empty extras so getExtras returns a Bundle for successPaytm.
        if (getIntent().hasExtra("isFromShipping")) {
            if (bundle == null) {
                bundle = new Intent();
                bundle.putExtras(new Bundle());
            }
            // Only a case-insensitive success goes on to the shipping check; any other status,
            // such as failed from a payment-record error, opens the failure screen.
            if (orderStatus.equalsIgnoreCase("success")) {
                successPaytm(bundle.getExtras(), getIntent().getStringExtra("client_order_id"));
            } else {
                moveNext("failed", "");
            }
        } else {
            // Recharge branch: the customer id is encrypted with the stored encryption_key and a
            // random IV before sending; an exception from encryption or JSON building is only
            // printed and no request is sent.
            CryptLib cryptLib;
            try {
                cryptLib = new CryptLib();
                String customer_id = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

                DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", customer_id);
                jsonObject.put("operator_id", operatorModel.getOperatorId());
                jsonObject.put("operator_code", operatorModel.getOperatorCode());
                jsonObject.put("api_status", operatorModel.getApiStatus());
                jsonObject.put("number", number);
                jsonObject.put("amount", totalAmount);
                jsonObject.put("order_total_amount", totalAmount);
                jsonObject.put("order_wallet_amount", totalWalletPayAmount);
                jsonObject.put("order_payment_type", paymentType);

                // Gateway extras are merged after the fixed fields, so a gateway key with the same
                // name replaces the fixed value; values that are not Strings are sent as empty
                // strings through getString's default.
                if (bundle != null && bundle.getExtras() != null) {
                    Bundle bundle1 = bundle.getExtras();
                    for (String key : bundle1.keySet()) {
                        jsonObject.put(key, bundle1.getString(key, ""));
                    }
                }

                AppUtility.printResponseLog("UrlUtils.RECHARGE_API => REQUEST : " + jsonObject);

                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.RECHARGE_API, jsonObject, response -> {
                    AppUtility.printResponseLog("UrlUtils.RECHARGE_API => RESPONSE : " + response.toString());
                    // The response is read twice: Gson for status and message, and a JSONObject
                    // for is_token_valid, which counts as valid when absent. A non-success status
                    // first toasts the server message, then the status screen opens with that
                    // status.
                    RechargeApi1 rechargeApi1 = new Gson().fromJson(response.toString(), RechargeApi1.class);
                    if (!rechargeApi1.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(RechargePaymentActivity.this, "" + rechargeApi1.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    try {
                        JSONObject root_object = new JSONObject(response.toString());
                        boolean is_token_valid = root_object.optBoolean("is_token_valid", true);
                        if (!is_token_valid) {
                            AppUtility.sessionExpireDialog(RechargePaymentActivity.this);
                        } else {
                            moveNext(rechargeApi1.getStatus(), rechargeApi1.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    AppUtility.printResponseLog("UrlUtils.RECHARGE_API => ERROR : " + error.getMessage());
                    // A network error sends Failure, which moveNext maps to the failure status.
                    moveNext("Failure", "");
                }) {
                    // Requests with this override send the headers from AppUtility.getHeaders;
                    // those without it go out with Volley's default headers.
                    @Override
                    public Map<String, String> getHeaders() {
                        return AppUtility.getHeaders(RechargePaymentActivity.this);
                    }
                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                jsonObjReq.setShouldCache(false);
                // Adding request to  queue
                MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //    -----	-----	-----	-----	-----	-----	-----	-----	Start with ShippingAPI	-----	-----	-----	-----	-----	-----	-----
    public void successPaytm(final Bundle bundle, String client_order_id) {
        // Posts client_order_id plus every extra of the bundle to the shipping payment check, then
        // opens the status screen with the server's status and message on success, or failed
        // otherwise. A missing status or any exception in the response handler is swallowed after
        // the progress dialog is hidden, so no screen opens.
        DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_order_id", client_order_id);

            // A null bundle sends only client_order_id; otherwise each extra is added as a string,
            // empty when the value is not a String.
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.getString(key, ""));
                }
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    UrlUtils.SHIPPING_ORDER_PAYMENT_CHECK, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtil.HideProgressDialog();
                            AppUtility.printResponseLog("UrlUtils.SHIPPING_ORDER_PAYMENT_CHECK => RESPONSE : " + response.toString());
                            try {
                                JSONObject root_object = new JSONObject(response.toString());
                                if ((root_object.getString("status")).equalsIgnoreCase("success")) {
                                    moveNext(root_object.getString("status"), root_object.getString("message"));
                                } else {
                                    moveNext("failed", "");

                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.SHIPPING_ORDER_PAYMENT_CHECK => ERROR : " + error.getMessage());
                moveNext("failed", "");
            });

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            // Adding request to request queue
            MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shippingOrderPayment(final Bundle bundle, String client_order_id) {
        // Two-step shipping flow: posts the order id and bundle extras to the shipping order
        // payment and, on success, runs successPaytm with the same bundle and the launching
        // Intent's client_order_id.
        DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_order_id", client_order_id);

            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.getString(key, ""));
                }
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    UrlUtils.SHIPPING_ORDER_PAYMENT, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtil.HideProgressDialog();
                            AppUtility.printResponseLog("UrlUtils.SHIPPING_ORDER_PAYMENT => RESPONSE : " + response.toString());
                            try {
                                JSONObject root_object = new JSONObject(response.toString());
                                if ((root_object.getString("status")).equalsIgnoreCase("success")) {
                                    successPaytm(bundle, getIntent().getStringExtra("client_order_id"));
                                } else {
                                    // A non-success reply opens the failure screen; as in
                                    // successPaytm, a missing status or parse error is swallowed
                                    // with no navigation.
                                    moveNext("failed", "");

                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.SHIPPING_ORDER_PAYMENT => ERROR : " + error.getMessage());
                moveNext("failed", "");
            });

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            // Adding request to request queue
            MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //    Start with Payment
    private void callPaymentInsertApi(Intent bundle, String orderStatus, String orderUnique) {
        // Records the payment with the total, the wallet share, payment type, paymentFor and any
        // gateway extras, then continues to callRechargeApi with the given status once the token
        // is valid.
        CryptLib cryptLib;
        try {
            DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);
            cryptLib = new CryptLib();
            String customer_id = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(RechargePaymentActivity.this, "customer_id"), SharedPreference.getString(RechargePaymentActivity.this, "encryption_key"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", customer_id);
            jsonObject.put("total_amount", totalAmount);
            jsonObject.put("wallet_amount", totalWalletPayAmount);
            jsonObject.put("payment_type", paymentType);
            jsonObject.put("payment_for", paymentFor);

            if (bundle != null && bundle.getExtras() != null) {
                Bundle bundle1 = bundle.getExtras();
                for (String key : bundle1.keySet()) {
                    jsonObject.put(key, bundle1.getString(key, ""));
                }
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.PAYMENT_INSERT_API, jsonObject, response -> {
                AppUtility.printResponseLog("UrlUtils.PAYMENT_INSERT_API => RESPONSE : " + response.toString());
                try {
                    JSONObject root_object = new JSONObject(response.toString());
                    boolean is_token_valid = root_object.optBoolean("is_token_valid", true);
                    if (!is_token_valid) {
                        AppUtility.sessionExpireDialog(RechargePaymentActivity.this);
                    } else {
                        // Continues the chain with the caller's status, which decides the shipping
                        // outcome in callRechargeApi.
                        callRechargeApi(bundle, orderStatus);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                // A network error still continues the chain with status failed: a recharge request
                // is sent anyway, since that branch does not read the status, while a shipping
                // order goes to the failure screen.
                AppUtility.printResponseLog("UrlUtils.PAYMENT_INSERT_API => ERROR : " + error.getMessage());
                callRechargeApi(bundle, "failed");
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(RechargePaymentActivity.this);
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Debit wallet
    private void callCreateDebitWalletId(Intent data) {
        // First wallet step: asks the server for a debit id for the wallet share, then opens the
        // PIN dialog with the server's time limit and message. Called with null from the pay
        // button, so data stays null through the PIN dialog and the debit.
        CryptLib cryptLib;
        try {
            DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);

            cryptLib = new CryptLib();
            String customer_id = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(RechargePaymentActivity.this, "customer_id"), SharedPreference.getString(RechargePaymentActivity.this, "encryption_key"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", customer_id);
            jsonObject.put("amount", totalWalletPayAmount);
            AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => REQUEST : " + jsonObject);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.CREATE_DEBIT_WALLET_ID, jsonObject, response -> {
                try {
                    DialogUtil.HideProgressDialog();
                    JSONObject object = new JSONObject(response.toString());
                    boolean is_token_valid = object.optBoolean("is_token_valid", true);
                    if (!is_token_valid) {
                        AppUtility.sessionExpireDialog(RechargePaymentActivity.this);
                    } else {
                        // A 4th-try-blocked message gets the same session dialog as an invalid
                        // token, so the PIN dialog never opens.
                        if (object.optString("message").equalsIgnoreCase("4th-try-blocked")) {
                            AppUtility.sessionExpireDialog(RechargePaymentActivity.this);
                        } else {
                            // Either condition is enough; a missing time_out_seconds,
                            // time_out_message or data makes the getters throw JSONException,
                            // caught below, where the progress dialog is hidden.
                            if (object.optString("status").equalsIgnoreCase("success") || object.getInt("status_code") == 200) {
                                int timeOut = object.getInt("time_out_seconds");
                                String timeOutMsg = object.getString("time_out_message");
                                JSONObject objectData = object.getJSONObject("data");
                                // The order id is kept in walletOrderID and later sent as
                                // debit_wallet_id; an empty one only shows the server message and
                                // stops without the PIN dialog.
                                walletOrderID = objectData.optString("order_id");
                                if (!TextUtils.isEmpty(walletOrderID)) {
                                    dialogWalletPin(data, timeOutMsg, timeOut);
                                } else {
                                    Toast.makeText(this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                                AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => RESPONSE : " + response);
                            } else {
                                // A refused request re-enables the pay button and shows the server
                                // message so the user can try again.
                                findViewById(R.id.btnPay).setEnabled(true);
                                Toast.makeText(this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    DialogUtil.HideProgressDialog();
                    e.printStackTrace();
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => ERROR : " + error.getMessage());
                // A network error ends on the failure screen.
                moveNext("failed", "");
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(RechargePaymentActivity.this);
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            // Adding request to request queue
            MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callDebitWalletAmountApi(Intent data) {
        CryptLib cryptLib;
        try {
            // Disabled again because dialogWalletPin re-enabled the button when the dialog opened.
            findViewById(R.id.btnPay).setEnabled(false);
            DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);
            cryptLib = new CryptLib();
            String customer_id = cryptLib.encryptPlainTextWithRandomIV(SharedPreference.getString(RechargePaymentActivity.this, "customer_id"), SharedPreference.getString(RechargePaymentActivity.this, "encryption_key"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", customer_id);
            jsonObject.put("wallet_amount", totalWalletPayAmount);
            jsonObject.put("client_order_id", getIntent().getStringExtra("client_order_id"));
            // payment_for is first the int paymentFor; for a loan (3) the second put replaces it
            // with the string loan-application.
            jsonObject.put("payment_for", paymentFor);
            if (paymentFor == 3)
                jsonObject.put("payment_for", "loan-application");
            jsonObject.put("pin", walletPin);
            jsonObject.put("debit_wallet_id", walletOrderID);
            // The wallet pin is kept out of the log
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("pin");
            AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => REQUEST : " + logObject);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.DEBIT_WALLET_AMOUNT_API, jsonObject, response -> {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    boolean is_token_valid = object.optBoolean("is_token_valid", true);
                    if (!is_token_valid) {
                        AppUtility.sessionExpireDialog(RechargePaymentActivity.this);
                    } else {
                        if (object.optString("status").equalsIgnoreCase("success") || object.getInt("status_code") == 200) {
                            AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => RESPONSE : " + response);
                            // The returned data.wallet_amount is passed to
                            // SharedPreference.setString with the wallet_amount key, the same key
                            // onCreate reads for the balance.
                            SharedPreference.setString(this, object.getJSONObject("data").getString("wallet_amount"), "wallet_amount");
                            // Wallet covered everything: a loan goes to the loan check with the
                            // debit id as reference and payment_type 2, any other payment is
                            // recorded with no extras and status Success. A split payment moves on
                            // to the Paytm order id for the remaining share.
                            if (totalAmount.equals(totalWalletPayAmount)) {
                                if (paymentFor == 3) {
                                    toLoanServicePaymentChack(getIntent().getStringExtra("client_order_id"), String.valueOf(totalAmount), walletOrderID, "SUCCESS", "", "", "", "", "2");
                                } else {
                                    callPaymentInsertApi(null, "Success", "0");
                                }
                            } else {
                                getRechargePaytmOrderID();
                            }
                        } else {
                            // A refused debit hides the progress dialog, re-enables the pay button
                            // and shows the server message.
                            DialogUtil.HideProgressDialog();
                            findViewById(R.id.btnPay).setEnabled(true);
                            Toast.makeText(this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => ERROR : " + error.getMessage());
                moveNext("failed", "");
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(RechargePaymentActivity.this);
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            // Adding request to request queue
            MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    -----	-----	-----	-----	-----	-----	-----	-----	Start with LoanServicePaymentCheck	-----	-----	-----	-----	-----	-----	-----
    private void toLoanServicePaymentChack(String orderId, String orderAmount, String referenceId, String txStatus, String paymentMode, String txMsg, String txTime, String signature, String payment_type) {
        // Reports a loan-application payment with the given fields; the only caller passes the
        // order id, the total as text, the debit id, SUCCESS, four empty strings and payment_type
        // 2.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderAmount", orderAmount);
            jsonObject.put("referenceId", referenceId);
            jsonObject.put("txStatus", txStatus);
            jsonObject.put("paymentMode", paymentMode);
            jsonObject.put("txMsg", txMsg);
            jsonObject.put("txTime", txTime);
            jsonObject.put("signature", signature);
            jsonObject.put("payment_type", payment_type);

            DialogUtil.ShowProgressDialog(RechargePaymentActivity.this);

            AppUtility.printResponseLog("UrlUtils.LOAN_SERVICE_PAYMENT_CHACK => REQUEST : " + jsonObject);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.LOAN_SERVICE_PAYMENT_CHACK, jsonObject,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.LOAN_SERVICE_PAYMENT_CHACK => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            // The match is case-sensitive: only exactly lowercase success opens
                            // the success screen, any other value the failure screen.
                            if (((jsonObject1.getString("status")).equals("success"))) {
                                moveNext("Success", "");
                            } else {
                                moveNext("failed", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.LOAN_SERVICE_PAYMENT_CHACK => ERROR : " + error.getMessage());
                moveNext("failed", "");
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            // Adding request to request queue
            MySingleton.getInstance(RechargePaymentActivity.this).addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            AppUtility.printResponseLog("UrlUtils.LOAN_SERVICE_PAYMENT_CHACK => ERROR : " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Re-enables pay and tags the status screen as loan for paymentFor 3 or recharge otherwise,
     * shipping included. Status matching ignores case: empty, Pending or IN PROCESS map to
     * 2/PENDING, Success to 1/SUCCESS, and anything else, e.g. Failure or failed, to 0/FAILURE.
     */
    private void moveNext(String status, String message) {
        findViewById(R.id.btnPay).setEnabled(true);
        Intent intent = new Intent(this, PaymentStatus.class);
        if (paymentFor == 3) {
            intent.putExtra("openFrom", "loan");
        } else {
            intent.putExtra("openFrom", "recharge");
        }
        String msg;
        if (status.isEmpty() || status.equalsIgnoreCase("Pending") || status.equalsIgnoreCase("IN PROCESS")) {
            intent.putExtra("status", "2");
            intent.putExtra("msg", "PENDING");
            msg = "PENDING";
        } else if (status.equalsIgnoreCase("Success")) {
            intent.putExtra("status", "1");
            intent.putExtra("msg", "SUCCESS");
            msg = "SUCCESS";
        } else {
            intent.putExtra("status", "0");
            intent.putExtra("msg", "FAILURE");
            msg = "FAILURE";
        }
        intent.putExtra("message", message);
        // getStringExtra returns null when the launching Intent has no client_order_id, so the
        // status screen then gets a null orderId.
        intent.putExtra("orderId", getIntent().getStringExtra("client_order_id"));
        intent.putExtra("orderAmount", String.valueOf(totalAmount));
        // Shipping orders are flagged for the status screen and their message is cleared,
        // replacing the one put above.
        if (getIntent().hasExtra("isFromShipping")) {
            intent.putExtra("isFromShipping", "isFromShipping");
            intent.putExtra("message", "");
        }

        doNext(intent, msg);
    }

    /**
     * Looks up a sound for the outcome in cached JSON under PaymentStatus MP3: its data array is
     * parsed into PaymentStatusMP3 entries, and the first whose module type equals msg in lower
     * case (e.g. SUCCESS gives success) supplies SoundFilePath. No cache, no match or a parse
     * error just leaves the extra out.
     */
    private void doNext(Intent in, String msg) {
        String soundData = SharedPreference.getString(this, "PaymentStatus MP3");
        if (!TextUtils.isEmpty(soundData)) {
            try {
                JSONObject jsonResponse = new JSONObject(soundData);
                JSONArray jsonMainNode = jsonResponse.getJSONArray("data");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<PaymentStatusMP3>>() {
                }.getType();
                ArrayList<PaymentStatusMP3> soundModelList = gson.fromJson(jsonMainNode.toString(), type);
                String filePath = "";
                for (int i = 0; i < soundModelList.size(); i++) {
                    if (soundModelList.get(i).getModuleType().equalsIgnoreCase(msg.toLowerCase())) {
                        filePath = soundModelList.get(i).getFilePath();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(filePath))
                    in.putExtra("SoundFilePath", filePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sets RESULT_OK whatever the payment outcome and finishes, so Back from the status screen
        // does not return to this payment screen.
        startActivity(in);
        setResult(RESULT_OK);
        finish();
    }

}
