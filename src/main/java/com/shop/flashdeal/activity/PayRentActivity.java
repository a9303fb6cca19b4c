/*
 * Drives the rent-payment form: on start it loads four rent types into fixed slots and fetches the
 * HTML terms, then lets the user pick a slot and a beneficiary, and quotes charges as the amount
 * is typed. Selection state lives in fields that the slot listeners and onActivityResult fill, and
 * that validationRental and callInitiateRentApi read. Submitting runs in a fixed order:
 * callInitiateRentApi must succeed, its returned id is encrypted into rent_id, and
 * callCreateRentPaymentOrderId then gets an order id that PayRentPaymentsActivity receives as
 * txn_id. All four requests go through the MySingleton Volley queue, and the three POST calls
 * check a BaseModel status before parsing their typed model.
 */
package com.shop.flashdeal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseInitiateRentModel;
import com.shop.flashdeal.model.BaseLoanTerms;
import com.shop.flashdeal.model.BaseModel;
import com.shop.flashdeal.model.BaseRentChangesDetailModel;
import com.shop.flashdeal.model.BaseRentPaymentOrderIdModel;
import com.shop.flashdeal.model.BaseRentTypeModel;
import com.shop.flashdeal.model.InitiateRentModel;
import com.shop.flashdeal.model.RentChangesDetailModel;
import com.shop.flashdeal.model.RentPaymentOrderIdModel;
import com.shop.flashdeal.model.RentTypeModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Handles its own back button through onClick. The other controls get lambda or anonymous
 * listeners set up in onCreate.
 */
public class PayRentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Label text of the tapped rent-type slot. It stays empty until a slot is tapped, and
     * validationRental uses it to decide whether a type was chosen.
     */
    String rentType = "";
    /**
     * Beneficiary id returned by BeneficiaryListActivity. It is sent to the initiate call and
     * cleared again once the payment screen is launched.
     */
    String rent_bene_id = "";
    /**
     * Beneficiary name from the selection result. It is shown in two text views and passed on as
     * firstName to the payment screen.
     */
    String rental_name = "";
    private ImageView ivBack;
    private Button btnPayNow;
    private TextView tvTermsConditions, tvBeneficiarySelect, tvBeneficiaryName, tvRental_name;
    private EditText etAmount, etAddress;
    private CheckBox cbTerms;
    /**
     * Matched in onActivityResult so that only the beneficiary picker's result updates the
     * selection fields.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * rent_type_id1 to rent_type_id4 hold the ids that setData reads from the server list.
     * rent_type_id is the one copied in by the tapped slot, and rent_for_month comes from the
     * beneficiary result.
     */
    private String rent_type_id, rent_type_id1, rent_type_id2, rent_type_id3, rent_type_id4, rent_for_month;
    private ProgressBar progressAmount;
    private TextView tvSettledAmount, tvYouPay, tvFlashDealFee, tvGst;
    private LinearLayout llDetailsLayout;
    private ImageView ivInfoAmount;
    private RelativeLayout rlAmountDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rent);
        // Must run before any listener is attached, because every field it assigns is used
        // directly below.
        findViews();

        // rental_name is still empty at this point, so this clears the label until a beneficiary
        // result fills it.
        tvRental_name.setText(rental_name);
        // Each of the four slot listeners copies its slot's server id and label into the shared
        // selection fields. It then clears all four backgrounds before highlighting itself, so
        // only one slot looks selected.
        findViewById(R.id.linBg1).setOnClickListener(v -> {
            rent_type_id = rent_type_id1;
            rentType = ((TextView) (findViewById(R.id.tvTypeName1))).getText().toString();
            resetBackground();
            findViewById(R.id.linBg1).setBackground(getDrawable(R.drawable.ic_rent_select));

        });

        findViewById(R.id.linBg2).setOnClickListener(v -> {
            rent_type_id = rent_type_id2;
            rentType = ((TextView) (findViewById(R.id.tvTypeName2))).getText().toString();
            resetBackground();
            findViewById(R.id.linBg2).setBackground(getDrawable(R.drawable.ic_rent_select));

        });
        findViewById(R.id.linBg3).setOnClickListener(v -> {
            rent_type_id = rent_type_id3;
            rentType = ((TextView) (findViewById(R.id.tvTypeName3))).getText().toString();
            resetBackground();
            findViewById(R.id.linBg3).setBackground(getDrawable(R.drawable.ic_rent_select));
        });
        findViewById(R.id.linBg4).setOnClickListener(v -> {
            rent_type_id = rent_type_id4;
            rentType = ((TextView) (findViewById(R.id.tvTypeName4))).getText().toString();
            resetBackground();
            findViewById(R.id.linBg4).setBackground(getDrawable(R.drawable.ic_rent_select));
        });

        // Opens the beneficiary list with value "pay_rent" and waits for its result under
        // REQUEST_CODE. The chosen beneficiary arrives in onActivityResult.
        tvBeneficiarySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayRentActivity.this, BeneficiaryListActivity.class);
                intent.putExtra("value", "pay_rent");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });


        // Nothing is sent unless every check in validationRental passes. The address and amount go
        // in as raw field text.
        btnPayNow.setOnClickListener(v -> {
            boolean valid = validationRental(rentType, rent_bene_id, etAmount, etAddress, cbTerms);
            if (valid) {
                callInitiateRentApi(etAddress.getText().toString(), etAmount.getText().toString());
            }
        });


        // Keeps the charge breakdown in step with the amount field. Each non-empty edit sends a
        // fresh quote request, and clearing the field hides the breakdown.
        etAmount.addTextChangedListener(new TextWatcher() {
            // Held per watcher so that each edit can cancel the previously scheduled check before
            // it starts a new one.
            private Timer timer = new Timer();


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deleting the last digit. afterTextChanged then
                // hides both views again when the field is empty.
                rlAmountDetails.setVisibility(View.VISIBLE);
                progressAmount.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (etAmount.getText().length() > 0) {
                    // Fires a request on every keystroke with no delay. Typing "1500" therefore
                    // sends four quote requests, for 1, 15, 150 and 1500.
                    callRentChangesDetail(etAmount.getText().toString());

                    // Restart the delayed check on every edit
                    timer.cancel();
                    timer = new Timer();
                    // The task runs on the Timer's background thread, 200 ms after the last edit.
                    // That is why the view change is posted back with runOnUiThread.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            // Reads the value that callRentChangesDetail stores in preferences.
                            // Any earlier stored value also makes the settled amount visible.
                            if (!TextUtils.isEmpty(SharedPreference.getString(PayRentActivity.this, "rental_charged_amount"))) {
                                runOnUiThread(() -> tvSettledAmount.setVisibility(View.VISIBLE));
                            }
                        }
                    }, 200);

                } else {
                    rlAmountDetails.setVisibility(View.GONE);
                    progressAmount.setVisibility(View.GONE);
                }

            }
        });

        // Reveals the fee breakdown and hides the info icon itself. Nothing in this class shows
        // the icon again.
        ivInfoAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailsLayout.setVisibility(View.VISIBLE);
                ivInfoAmount.setVisibility(View.GONE);
            }
        });

        handleListeners();
        // The rent-types and terms requests are queued one after the other without waiting for
        // each other, so their responses can arrive in either order.
        callGetRentTypesApi();
        callTermConditionApi();
    }

    /**
     * Asks the server to price an amount and fills the settled, pay, fee and GST views from the
     * reply. The progress spinner is hidden on success, on a failed status and on a network error.
     */
    private void callRentChangesDetail(String amount) {
        progressAmount.setVisibility(View.VISIBLE);

        try {

            String customerId = SharedPreference.getString(this, "customer_id");
            CryptLib _crypt = new CryptLib();
            // The stored customer id is encrypted with the stored key and sent as user_id, as in
            // the other POST calls. Any exception from this or from building the JSON is only
            // printed, and no request is queued.
            String userId = _crypt.encryptPlainTextWithRandomIV(customerId, SharedPreference.getString(this, "encryption_key"));
            JSONObject params = new JSONObject();
            params.put("user_id", userId);
            params.put("amount", amount);
            AppUtility.printResponseLog("UrlUtils.RENT_CHANGE_DETAILS => REQUEST : " + params);

            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, UrlUtils.RENT_CHANGE_DETAILS, params,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.RENT_CHANGE_DETAILS => RESPONSE : " + response.toString());
                        BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                        // On a non-success status only the server message is shown, and the
                        // previous breakdown text stays on screen.
                        if (baseModel.getStatus().equalsIgnoreCase("success")) {
                            BaseRentChangesDetailModel baseRentChangesDetailModel = new Gson().fromJson(response.toString(), BaseRentChangesDetailModel.class);
                            RentChangesDetailModel rentChangesDetailModel = baseRentChangesDetailModel.getData();
                            tvSettledAmount.setText(rentChangesDetailModel.getRent_amount());
                            tvYouPay.setText(rentChangesDetailModel.getAmount());
                            tvFlashDealFee.setText(rentChangesDetailModel.getCharges());
                            tvGst.setText(rentChangesDetailModel.getGst());
                            // Saves the net charges under the same key that the text watcher's
                            // delayed check reads.
                            SharedPreference.setString(PayRentActivity.this, rentChangesDetailModel.getNet_charges(), "rental_charged_amount");
                        } else
                            Toast.makeText(PayRentActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();

                        progressAmount.setVisibility(View.GONE);
                    },
                    error -> {
                        progressAmount.setVisibility(View.GONE);
                        AppUtility.printResponseLog("UrlUtils.RENT_CHANGE_DETAILS => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    // The rental calls send the headers built by AppUtility.getRental. The terms
                    // call uses login headers instead, and the rent-types call adds none.
                    return AppUtility.getRental(PayRentActivity.this);
                }
            };
            // The timeout is 500000 ms, which is 500 seconds per attempt. With Volley's default of
            // one retry and a 1.0 backoff, the retry waits up to 1000000 ms.
            request_json.setRetryPolicy(new DefaultRetryPolicy(500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Turns off Volley's response cache, so every quote goes to the server.
            request_json.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(request_json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of payment: it creates the rent record on the server from the current selection
     * fields. On success it chains straight into callCreateRentPaymentOrderId without hiding the
     * progress dialog, and only the failure paths hide it here.
     */
    private void callInitiateRentApi(String property_address, String total_charge_amount) {
        DialogUtil.ShowProgressDialog(this);

        try {

            String customerId = SharedPreference.getString(this, "customer_id");
            CryptLib _crypt = new CryptLib();
            String userId = _crypt.encryptPlainTextWithRandomIV(customerId, SharedPreference.getString(this, "encryption_key"));

            JSONObject params = new JSONObject();
            params.put("user_id", userId);
            params.put("rent_bene_id", rent_bene_id);
            params.put("rent_type_id", rent_type_id);
            params.put("property_address", property_address);
            // rent_for_month comes only from the beneficiary result, so it is null if no
            // beneficiary result was received.
            params.put("rent_for_month", rent_for_month);
            params.put("amount", total_charge_amount);
            AppUtility.printResponseLog("UrlUtils.INITIATE_RENTAL => REQUEST : " + params);

            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, UrlUtils.INITIATE_RENTAL, params,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.INITIATE_RENTAL => RESPONSE : " + response.toString());
                        // A failed status carries no data: its message is shown and the form stays.
                        BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                        if (!baseModel.getStatus().equalsIgnoreCase("success")) {
                            DialogUtil.HideProgressDialog();
                            Toast.makeText(PayRentActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BaseInitiateRentModel baseInitiateRentModel = new Gson().fromJson(response.toString(), BaseInitiateRentModel.class);
                        InitiateRentModel initiateRentModel = baseInitiateRentModel.getData();
                        String rent_id = null;
                        try {
                            // The server's rent id is encrypted before it is passed on. If
                            // encryption throws, rent_id stays null and the next request is still
                            // sent with it.
                            rent_id = new CryptLib().encryptPlainTextWithRandomIV(initiateRentModel.getId(), SharedPreference.getString(this, "encryption_key"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Uses the property address and charged amount echoed back by the server,
                        // not the text typed into the form.
                        callCreateRentPaymentOrderId(rental_name, rent_id, initiateRentModel.getProperty_address(), initiateRentModel.getCharged_amount());


                    },
                    error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.INITIATE_RENTAL => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getRental(PayRentActivity.this);
                }
            };
            request_json.setRetryPolicy(new DefaultRetryPolicy(500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request_json.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(request_json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of payment: it turns the encrypted rent_id into a payment order id and opens
     * PayRentPaymentsActivity. On success this screen finishes, and only the failure paths hide
     * the progress dialog.
     */
    private void callCreateRentPaymentOrderId(String rental_name, String rent_id, String property_address, String amount) {
        DialogUtil.ShowProgressDialog(this);

        try {
            String customerId = SharedPreference.getString(this, "customer_id");
            CryptLib _crypt = new CryptLib();
            String userId = _crypt.encryptPlainTextWithRandomIV(customerId, SharedPreference.getString(this, "encryption_key"));

            JSONObject params = new JSONObject();
            // Only rent_id and the encrypted user_id are sent. Name, address and amount are kept
            // only to forward as extras.
            params.put("rent_id", rent_id);
            params.put("user_id", userId);

            AppUtility.printResponseLog("UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID => REQUEST : " + params);

            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID, params,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID => RESPONSE : " + response.toString());
                        BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                        if (!baseModel.getStatus().equalsIgnoreCase("success")) {
                            DialogUtil.HideProgressDialog();
                            Toast.makeText(PayRentActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BaseRentPaymentOrderIdModel baseRentPaymentOrderIdModel = new Gson().fromJson(response.toString(), BaseRentPaymentOrderIdModel.class);
                        RentPaymentOrderIdModel rentPaymentOrderIdModel = baseRentPaymentOrderIdModel.getData();

                        Intent intentPayRent = new Intent(PayRentActivity.this, PayRentPaymentsActivity.class);
                        // The server's order id travels as txn_id, and the amount as TxnAmt, which
                        // is the server-confirmed charged amount.
                        intentPayRent.putExtra("txn_id", rentPaymentOrderIdModel.getOrder_id());
                        intentPayRent.putExtra("firstName", rental_name);
                        intentPayRent.putExtra("rent_id", rent_id);
                        intentPayRent.putExtra("PayerAdd", property_address);
                        intentPayRent.putExtra("TxnAmt", amount);
                        startActivity(intentPayRent);
                        // This screen closes once the payment screen starts. The field clearing
                        // below runs on the finishing activity.
                        finish();
                        resetBackground();

                        rent_type_id = "";
                        rent_bene_id = "";
                        etAmount.setText("");
                        etAddress.setText("");
                        cbTerms.setChecked(false);
                    },
                    error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.CREATE_RENT_PAYMENT_ORDER_ID => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {

                    return AppUtility.getRental(PayRentActivity.this);
                }
            };
            request_json.setRetryPolicy(new DefaultRetryPolicy(500000,
                    com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request_json.setShouldCache(false);

            // Adding request to request queue
            MySingleton.getInstance(this).addToRequestQueue(request_json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and the first failure stops the rest: rent type, beneficiary,
     * amount, address, then terms. Type and beneficiary failures show a toast, while empty text
     * fields get an inline error instead.
     */
    private boolean validationRental(String rentType, String rent_bene_id, EditText etAmount, EditText etAddress, CheckBox cbTerms) {

        // TextUtils.isEmpty already returns true for both null and "", so the equals check adds
        // nothing.
        if (TextUtils.isEmpty(rentType) || rentType.equals("")) {
            Toast.makeText(PayRentActivity.this, "Please select Rent type..", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(rent_bene_id) || rent_bene_id.equals("")) {
            Toast.makeText(PayRentActivity.this, "Please select Beneficiary..", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only emptiness is checked, so any non-empty text such as "0" passes here.
        if (etAmount.length() == 0) {
            etAmount.setError("This field is required");
            return false;
        } else if (etAddress.length() == 0) {
            etAddress.setError("This field is required");
            return false;
        } else if (!cbTerms.isChecked()) {
            Toast.makeText(PayRentActivity.this, "Please check this box if you want to proceed..", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }


    }

    /**
     * Receives the beneficiary picked in BeneficiaryListActivity. Any exception raised here,
     * including a null data intent, is caught and its text shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // Overwrites all three beneficiary fields together, so a later pick replaces the
                // earlier one completely.
                rent_bene_id = data.getStringExtra("rent_bene_id");
                rental_name = data.getStringExtra("rental_name");
                rent_for_month = data.getStringExtra("rent_for_month");
                tvBeneficiarySelect.setText(rental_name);
                tvRental_name.setText(rental_name);
            }
        } catch (Exception e) {
            Toast.makeText(PayRentActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets all four slots to the unselected drawable. Slot listeners call it before highlighting
     * one slot, and it also runs after a successful order.
     */
    private void resetBackground() {
        findViewById(R.id.linBg1).setBackground(getDrawable(R.drawable.ic_rent_unselect));
        findViewById(R.id.linBg2).setBackground(getDrawable(R.drawable.ic_rent_unselect));
        findViewById(R.id.linBg3).setBackground(getDrawable(R.drawable.ic_rent_unselect));
        findViewById(R.id.linBg4).setBackground(getDrawable(R.drawable.ic_rent_unselect));

    }

    /**
     * Adds nothing to the base behaviour, so loading happens only once, in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the rental terms as HTML and renders them into tvTermsConditions with legacy HTML
     * mode. The request body is an empty JSON object.
     */
    private void callTermConditionApi() {
        JSONObject params = new JSONObject();

        AppUtility.printResponseLog("UrlUtils.GET_RENTAL_TERM_AND_CONDITION => REQUEST : " + params);

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, UrlUtils.GET_RENTAL_TERM_AND_CONDITION, params,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_RENTAL_TERM_AND_CONDITION => RESPONSE : " + response.toString());
                    BaseLoanTerms baseTermsModel = parseTermsModel(String.valueOf(response));
                    // parseTermsModel returns null when Gson throws, and getData is called on its
                    // result with no check.
                    tvTermsConditions.setText(HtmlCompat.fromHtml(baseTermsModel.getData(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                },
                e -> {
                    // Hides the shared progress dialog even though this call never shows one.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.GET_RENTAL_TERM_AND_CONDITION => ERROR : " + e.getMessage());
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtility.getHeadersLogin(PayRentActivity.this);
            }
        };
        request_json.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request_json.setShouldCache(false);


        // Adding request to request queue
        MySingleton.getInstance(this).addToRequestQueue(request_json);
    }

    /**
     * Parses through a TypeToken into BaseLoanTerms. It returns null instead of throwing if Gson
     * fails, after printing the stack trace.
     */
    public BaseLoanTerms parseTermsModel(String response) {
        try {
            Type termsType = new TypeToken<BaseLoanTerms>() {
            }.getType();
            return new Gson().fromJson(response, termsType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the rent types that fill the four selectable slots. The progress dialog is hidden in
     * both listeners.
     */
    private void callGetRentTypesApi() {
        // Opens the progress dialog that stays up until this request's response or error arrives.
        DialogUtil.ShowProgressDialog(this);
        try {
            String customerId = SharedPreference.getString(this, "customer_id");
            CryptLib _crypt = new CryptLib();
            String userId = _crypt.encryptPlainTextWithRandomIV(customerId, SharedPreference.getString(this, "encryption_key"));

            HashMap<String, String> params = new HashMap<>();
            // Built from an empty map, so the GET carries an empty JSON object. The user_id
            // encrypted above is not added to it.
            JSONObject paramsJson = new JSONObject(params);

            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, UrlUtils.GET_RENTAL_TYPE, paramsJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            AppUtility.printResponseLog("UrlUtils.GET_RENTAL_HISTORY => RESPONSE : " + response.toString());
                            DialogUtil.HideProgressDialog();
                            // No status check happens here: the data list goes straight to
                            // setData.
                            BaseRentTypeModel baseRentTypeModel = new Gson().fromJson(response.toString(), BaseRentTypeModel.class);
                            ArrayList<RentTypeModel> rentTypeModelArrayList = baseRentTypeModel.getData();
                            setData(rentTypeModelArrayList);
                        }
                    },
                    error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.GET_RENTAL_HISTORY => ERROR : " + error.getMessage());
                    });

            request_json.setRetryPolicy(new DefaultRetryPolicy(500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request_json.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(request_json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the four fixed slots from list indices 0 to 3. The list needs at least four entries,
     * and any entries after index 3 are ignored. Each slot gets its id stored for later selection,
     * its icon loaded by Picasso with ic_default as placeholder, and its name set.
     */
    private void setData(ArrayList<RentTypeModel> rentTypeModelArrayList) {

        rent_type_id1 = rentTypeModelArrayList.get(0).getId();
        Picasso.get()
                .load(rentTypeModelArrayList.get(0).getIcon())
                .placeholder(R.drawable.ic_default)
                .into((ImageView) findViewById(R.id.ivIcon1));
        ((TextView) findViewById(R.id.tvTypeName1)).setText(rentTypeModelArrayList.get(0).getName());

        rent_type_id2 = rentTypeModelArrayList.get(1).getId();
        Picasso.get()
                .load(rentTypeModelArrayList.get(1).getIcon())
                .placeholder(R.drawable.ic_default)
                .into((ImageView) findViewById(R.id.ivIcon2));
        ((TextView) findViewById(R.id.tvTypeName2)).setText(rentTypeModelArrayList.get(1).getName());

        rent_type_id3 = rentTypeModelArrayList.get(2).getId();
        Picasso.get()
                .load(rentTypeModelArrayList.get(2).getIcon())
                .placeholder(R.drawable.ic_default)
                .into((ImageView) findViewById(R.id.ivIcon3));
        ((TextView) findViewById(R.id.tvTypeName3)).setText(rentTypeModelArrayList.get(2).getName());

        rent_type_id4 = rentTypeModelArrayList.get(3).getId();
        Picasso.get()
                .load(rentTypeModelArrayList.get(3).getIcon())
                .placeholder(R.drawable.ic_default)
                .into((ImageView) findViewById(R.id.ivIcon4));
        ((TextView) findViewById(R.id.tvTypeName4)).setText(rentTypeModelArrayList.get(3).getName());

    }


    /**
     * Only the back button is routed through this activity's onClick. Every other control gets its
     * listener in onCreate.
     */
    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Binds the layout views to fields, so it must run after setContentView. tvBeneficiaryName is
     * bound here but not written anywhere in this class.
     */
    private void findViews() {

        ivBack = findViewById(R.id.ivBack);
        btnPayNow = findViewById(R.id.btnPayNow);
        tvTermsConditions = findViewById(R.id.tvTermsConditions);
        tvBeneficiarySelect = findViewById(R.id.tvBeneficiarySelect);
        tvBeneficiaryName = findViewById(R.id.tvBeneficiaryName);
        tvRental_name = findViewById(R.id.tvRental_name);
        etAmount = findViewById(R.id.etAmount);
        etAddress = findViewById(R.id.etAddress);
        cbTerms = findViewById(R.id.cbTerms);

        progressAmount = findViewById(R.id.progressAmount);

        tvSettledAmount = findViewById(R.id.tvSettledAmount);
        tvYouPay = findViewById(R.id.tvYouPay);
        tvFlashDealFee = findViewById(R.id.tvFlashDealFee);
        tvGst = findViewById(R.id.tvGst);
        llDetailsLayout = findViewById(R.id.llDetailsLayout);
        ivInfoAmount = findViewById(R.id.ivInfoAmount);
        rlAmountDetails = findViewById(R.id.rlAmountDetails);


    }


    /**
     * Only the back button is routed here, and it simply closes the screen without clearing any
     * state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }


}
