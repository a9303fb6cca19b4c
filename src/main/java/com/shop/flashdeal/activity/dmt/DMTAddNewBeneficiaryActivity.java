/*
 * Adds a beneficiary for the customer passed in the "data" extra, after paying a per-mode
 * validation charge from the wallet. On creation it fetches the payment modes and shows them in a
 * three-column grid. Picking a mode stores its name and charge and shows either the UPI field or
 * the bank fields. Pressing Add validates those fields and then chains the calls: create a
 * debit-wallet order, collect the wallet PIN in a timed dialog, debit the charge, and only after
 * that debit succeeds, add the beneficiary. The order ID and PIN are kept in fields so the later
 * calls can send them, and a successful add returns RESULT_OK when the screen closes.
 */
package com.shop.flashdeal.activity.dmt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.RegeneratePinActivity;
import com.shop.flashdeal.adapter.DMTPaymentsModeAdapter;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.model.DMTParentModel;
import com.shop.flashdeal.model.DMTPaymentsDataModel;
import com.shop.flashdeal.model.DMTVerifyOTP;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DMTAddNewBeneficiaryActivity extends AppCompatActivity {

    private TextView tvBeneficiaryCharges;
    /**
     * Customer handed in by the caller; its id is sent as customer_id when the beneficiary is
     * added.
     */
    private DMTVerifyOTP model;
    private RecyclerView modeRecyclerView;
    /**
     * Name of the mode tapped in the grid, compared ignoring case against "UPI", "IMPS" and
     * "NEFT"; it stays null until a mode is tapped.
     */
    private String selectedMode;
    private LinearLayout llUPI, llBanks, llParent;
    private EditText tvUPI, tvIFSCode, tvBankAccountNumber;
    /**
     * Charge of the selected mode, as text from the server. It is sent as amount when the order is
     * created and as wallet_amount when the wallet is debited, and it is empty until a mode is
     * chosen.
     */
    private String validationCharges = "";
    /**
     * Set only when the add call reports success; onBackPressed reads it to choose the result.
     */
    private boolean isAddSucccess = false;
    /**
     * The order ID comes from the create-order response and the PIN from the PIN dialog. Both go
     * to the debit call, and the order ID is also sent with the add call.
     */
    private String walletPin = "", walletOrderID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_add_new_beneficiary);

        // The caller must pass a serializable DMTVerifyOTP under "data"; it is read before the
        // views and the request are set up.
        model = (DMTVerifyOTP) getIntent().getSerializableExtra("data");
        findID();
        callGetDMTPaymentModesApi();

        findViewById(R.id.btnAddNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any mode other than UPI, including IMPS and NEFT, is checked as bank details;
                // both branches start the same wallet chain, so only the validation differs.
                if (selectedMode.equalsIgnoreCase("UPI")) {
                    if (isValidateUPI()) {
                        callCreateDebitWalletId();
                    }
                } else {
                    if (isValidateBankDetails()) {
                        callCreateDebitWalletId();
                    }
                }
            }
        });
    }

    /**
     * Checks only that the trimmed UPI text is non-empty and marks the field with an error if it
     * is not.
     */
    private boolean isValidateUPI() {
        if (TextUtils.isEmpty(tvUPI.getText().toString().trim())) {
            tvUPI.setError("Required");
            return false;
        }
        return true;
    }

    /**
     * The account number is checked first, and the IFSC check is skipped while it is empty, so at
     * most one field shows an error at a time.
     */
    private boolean isValidateBankDetails() {
        if (TextUtils.isEmpty(tvBankAccountNumber.getText().toString().trim())) {
            tvBankAccountNumber.setError("Required");
            return false;
        } else if (TextUtils.isEmpty(tvIFSCode.getText().toString().trim())) {
            tvIFSCode.setError("Required");
            return false;
        }
        return true;
    }

    private void findID() {
        tvBeneficiaryCharges = findViewById(R.id.tvBeneficiaryCharges);
        tvUPI = findViewById(R.id.tvUPI);
        tvIFSCode = findViewById(R.id.tvIFSCode);
        tvBankAccountNumber = findViewById(R.id.tvBankAccountNumber);
        modeRecyclerView = findViewById(R.id.modeRecyclerView);
        llUPI = findViewById(R.id.llUPI);
        llBanks = findViewById(R.id.llBanks);
        llParent = findViewById(R.id.llParent);


        findViewById(R.id.ivBack).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Sends a GET request with an empty JSON body and the getRental headers. On success it parses
     * the body into DMTParentModel and hands its data list to setAdapter. On error it only hides
     * the progress dialog and logs, so the grid stays empty and no mode can be picked.
     */
    private void callGetDMTPaymentModesApi() {
        DialogUtil.ShowProgressDialog(this);
        try {
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.GET_DMT_PAYMENT_MODES, new JSONObject(new HashMap<String, String>()), response -> {
                AppUtility.printResponseLog("UrlUtils.GET_DMT_PAYMENT_MODES => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();

                DMTParentModel dmtParentModel = new Gson().fromJson(response.toString(), DMTParentModel.class);
                setAdapter(dmtParentModel.getData());

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.GET_DMT_PAYMENT_MODES => ERROR : " + error.getMessage());

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(DMTAddNewBeneficiaryActivity.this);
                }
            };
            // 5 * 100000 gives a 500000 ms (500 s) timeout per attempt, with Volley's default
            // retry count and backoff; the other three requests use the same policy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callCreateDebitWalletId() {
        try {
            DialogUtil.ShowProgressDialog(this);

            // The stored customer id is encrypted with the stored key using a random IV. Each POST
            // method does this itself, so the ciphertext can differ from call to call.
            String customerId = new CryptLib().encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", customerId);
            jsonObject.put("amount", validationCharges);

            AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => REQUEST : " + jsonObject);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtils.CREATE_DEBIT_WALLET_ID, jsonObject, response -> {

                try {
                    DialogUtil.HideProgressDialog();

                    JSONObject object = new JSONObject(response.toString());

                    // A missing is_token_valid defaults to true, so only an explicit false opens
                    // the session-expired dialog.
                    if (!object.optBoolean("is_token_valid", true)) {
                        AppUtility.sessionExpireDialog(this);
                        return;
                    }

                    // A "4th-try-blocked" message is handled the same way as an expired session.
                    if (object.optString("message").equalsIgnoreCase("4th-try-blocked")) {
                        AppUtility.sessionExpireDialog(this);
                        return;
                    }

                    // Because || short-circuits, status_code is read only when status is not
                    // "success". If status_code is then absent, getInt throws, and the catch below
                    // only hides the progress dialog.
                    if (object.optString("status").equalsIgnoreCase("success") || object.getInt("status_code") == 200) {
                        // Both timeout fields are required on success; if either is missing, the
                        // exception skips the PIN dialog.
                        int timeout = object.getInt("time_out_seconds");
                        String msg = object.getString("time_out_message");

                        // The order ID is read from data.order_id. When it is empty, the server
                        // message is shown instead of the PIN dialog, so no debit is attempted.
                        walletOrderID = object.getJSONObject("data").optString("order_id");
                        if (!TextUtils.isEmpty(walletOrderID))
                            dialogWalletPin(msg, timeout);
                        else
                            Toast.makeText(this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();

                        AppUtility.printResponseLog("UrlUtils.CREATE_DEBIT_WALLET_ID => RESPONSE : " + response);
                    } else {
                        Toast.makeText(this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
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
                    return AppUtility.getHeaders(DMTAddNewBeneficiaryActivity.this);
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable PIN dialog, so the user must submit, regenerate, or wait for the
     * countdown to end.
     */
    private void dialogWalletPin(String timeOutMessage, int timeOut) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wallet_pin);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText etWalletPin = dialog.findViewById(R.id.etWalletPin);
        TextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        TextView tvRegenerate = dialog.findViewById(R.id.tvRegenerate);
        TextView tvCoundown = dialog.findViewById(R.id.tvCoundown);

        // Counts down timeOut seconds, ticking once per second. For example, 125000 ms left gives
        // 125 s, which is 2 minutes and 5 seconds, and the DecimalFormat("00") shows it as "Time
        // left : 02:05".
        CountDownTimer countDownTimer = new CountDownTimer(1000L * timeOut, 1000) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long minute = seconds / 60;
                seconds = seconds % 60;
                NumberFormat f = new DecimalFormat("00");
                tvCoundown.setText("Time left : " + f.format(minute) + ":" + f.format(seconds));
            }

            // When time runs out, it shows the server's timeout message, closes the dialog and
            // starts Home with NEW_TASK and CLEAR_TASK, which clears the whole back stack, this
            // screen included.
            public void onFinish() {
                Toast.makeText(DMTAddNewBeneficiaryActivity.this, "" + timeOutMessage, Toast.LENGTH_SHORT).show();
                if (dialog.isShowing())
                    dialog.dismiss();
                startActivity(new Intent(DMTAddNewBeneficiaryActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }.start();

        // The dialog stays open on an empty PIN, so the PIN can still be entered before the timer
        // runs out and its onFinish sends the user Home.
        tvSubmit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(etWalletPin.getText().toString().trim())) {
                Toast.makeText(this, "Please enter your pin!!", Toast.LENGTH_SHORT).show();
            } else {
                if (dialog.isShowing())
                    dialog.dismiss();

                // Cancelling here stops onFinish from sending the user Home while the debit
                // request is running.
                countDownTimer.cancel();
                walletPin = etWalletPin.getText().toString().trim();
                callDebitWalletAmountApi();
            }
        });

        // Cancels the timer and opens PIN regeneration. A later Add press creates a new order,
        // which replaces walletOrderID.
        tvRegenerate.setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
            countDownTimer.cancel();
            startActivity(new Intent(DMTAddNewBeneficiaryActivity.this, RegeneratePinActivity.class));
        });

        // The dialog is not shown while the activity is finishing, since it would have no live
        // window to attach to.
        if (!dialog.isShowing() && !isFinishing())
            dialog.show();
    }

    /**
     * Debits the validation charge using the order ID and PIN stored earlier. On success the
     * progress dialog stays up and the add call runs next; every failure path hides it.
     */
    private void callDebitWalletAmountApi() {
        try {
            DialogUtil.ShowProgressDialog(this);

            String customerId = new CryptLib().encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", customerId);
            jsonObject.put("wallet_amount", validationCharges);
            jsonObject.put("pin", walletPin);
            // payment_for tags this debit as beneficiary validation, and debit_wallet_id ties it
            // to the order created earlier.
            jsonObject.put("payment_for", "dmt_bene_validation");
            jsonObject.put("debit_wallet_id", walletOrderID);

            // The wallet pin is left out of the logged request
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("pin");
            AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => REQUEST : " + logObject);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtils.DEBIT_WALLET_AMOUNT_API, jsonObject, response -> {
                try {
                    JSONObject object = new JSONObject(response.toString());

                    // Same session check as the create-order response: only an explicit false is
                    // treated as expired.
                    if (!object.optBoolean("is_token_valid", true)) {
                        AppUtility.sessionExpireDialog(this);
                        return;
                    }
                    
                    if (object.optString("status").equalsIgnoreCase("success") || object.getInt("status_code") == 200) {

                        AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => RESPONSE : " + response);
                        // Stores the new balance from data.wallet_amount under the "wallet_amount"
                        // key before moving on to the add call.
                        SharedPreference.setString(this, object.getJSONObject("data").getString("wallet_amount"), "wallet_amount");
                        callDMTAddBeneficiaryApi();
                    } else {
                        DialogUtil.HideProgressDialog();
                        Toast.makeText(this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    DialogUtil.HideProgressDialog();
                    // When the body cannot be parsed as expected, the raw response's message, if
                    // any, is shown instead.
                    Toast.makeText(this, "" + response.optString("message"), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }, error -> {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DEBIT_WALLET_AMOUNT_API => ERROR : " + error.getMessage());

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(DMTAddNewBeneficiaryActivity.this);
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all three input fields whatever the mode. The fields of the hidden section are empty
     * here because setDefault cleared them when the mode was chosen.
     */
    private void callDMTAddBeneficiaryApi() {
        DialogUtil.ShowProgressDialog(this);
        try {

            String customerId = new CryptLib().encryptPlainTextWithRandomIV(SharedPreference.getString(this, "customer_id"), SharedPreference.getString(this, "encryption_key"));
            JSONObject jsonObject = new JSONObject(new HashMap<String, String>());
            // The encrypted id goes out as retailer_id, while customer_id is the id of the
            // customer passed in.
            jsonObject.put("retailer_id", customerId);
            jsonObject.put("customer_id", model.getId());
            // The mode name is lowercased, so "IMPS" is sent as "imps".
            jsonObject.put("account_type", selectedMode.toLowerCase());
            jsonObject.put("ifsc", tvIFSCode.getText().toString().trim());
            jsonObject.put("account_number", tvBankAccountNumber.getText().toString().trim());
            jsonObject.put("vpa", tvUPI.getText().toString().trim());
            jsonObject.put("debit_wallet_id", walletOrderID);


            AppUtility.printResponseLog("UrlUtils.DMT_ADD_BENEFICIARY => REQUEST : " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DMT_ADD_BENEFICIARY, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtility.printResponseLog("UrlUtils.DMT_ADD_BENEFICIARY => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                    // On success it marks the add as done and closes the screen through
                    // onBackPressed. The server message is shown whether or not the add succeeded.
                    if (baseModel.getStatus().equalsIgnoreCase("success")) {
                        isAddSucccess = true;
                        onBackPressed();
                    }
                    Toast.makeText(DMTAddNewBeneficiaryActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.DMT_ADD_BENEFICIARY => ERROR : " + error.getMessage());
                    // This request only runs after the debit has succeeded, so the error message
                    // tells the user the charge was already taken.
                    Toast.makeText(DMTAddNewBeneficiaryActivity.this, getString(R.string.rupee) + " " + validationCharges + " was debited from your wallet, but the beneficiary could not be confirmed. Please check the list before trying again.", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Uses getRental headers, like the mode fetch, while the two wallet calls use
                    // getHeaders.
                    return AppUtility.getRental(DMTAddNewBeneficiaryActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the modes out in three columns. Each tap replaces the selected mode and its charge and
     * redraws the input section.
     */
    private void setAdapter(ArrayList<DMTPaymentsDataModel> list) {
        modeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        modeRecyclerView.setAdapter(new DMTPaymentsModeAdapter(this, list, new DMTPaymentsModeAdapter.OnDMTPaymentsModeClickListner() {
            @Override
            public void onDMTPaymentsModeClick(DMTPaymentsDataModel model) {
                selectedMode = model.getMode_name();
                validationCharges = model.getValidation_charges();
                displayLayouts();
            }
        }));
    }

    /**
     * Shows the container and the charge text, clears the inputs and then picks a section. IMPS
     * and NEFT share the bank section, and any other mode name hides the container and the charge
     * text again.
     */
    private void displayLayouts() {
        llParent.setVisibility(View.VISIBLE);
        tvBeneficiaryCharges.setVisibility(View.VISIBLE);

        setDefault();

        // For a charge of "3", the text reads "Validation charge will apply : " followed by the
        // rupee string resource, a space and 3.
        tvBeneficiaryCharges.setText("Validation charge will apply : " + getString(R.string.rupee) + " " + validationCharges);
        if (selectedMode.equalsIgnoreCase("UPI")) {
            llUPI.setVisibility(View.VISIBLE);
            llBanks.setVisibility(View.GONE);
        } else if (selectedMode.equalsIgnoreCase("IMPS")) {
            llUPI.setVisibility(View.GONE);
            llBanks.setVisibility(View.VISIBLE);
        } else if (selectedMode.equalsIgnoreCase("NEFT")) {
            llUPI.setVisibility(View.GONE);
            llBanks.setVisibility(View.VISIBLE);
        } else {
            llParent.setVisibility(View.GONE);
            tvBeneficiaryCharges.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all three inputs so that values typed for one mode do not carry over into another.
     */
    void setDefault() {
        tvBankAccountNumber.setText("");
        tvIFSCode.setText("");
        tvUPI.setText("");
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after a successful add; otherwise the activity finishes with the
        // default RESULT_CANCELED.
        if (isAddSucccess)
            setResult(Activity.RESULT_OK);
        finish();
    }
}
