/*
 * Lets the user book a courier shipment whose pincodes, parcel size, weight, courier name and
 * charge arrive as intent extras. The user adds an item name, quantity, invoice value, an optional
 * GSTIN and an e-way bill number when the invoice value needs one, then picks pickup and drop
 * addresses. The pickup address comes from the customer_* preferences and the drop address from
 * the drop_* preferences, re-read each time an address screen returns. Place Order validates,
 * POSTs a JSON order to SHIPPING_CREATE_ORDER through the shared Volley queue, and on success
 * opens the payment screen with the returned client order id. A successful payment finishes this
 * screen with RESULT_OK.
 */
package com.shop.flashdeal.activity;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseCreateShippingOrder;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateShippingOrderActivity extends AppCompatActivity {
    
    /**
     * Intent extra keys a caller fills; only INVOICE_VALUE is read as a float, the rest as
     * strings.
     */
    public static final String PICKUP_CODE = "pickupCode";
    public static final String DROP_CODE = "dropCode";
    public static final String INVOICE_VALUE = "invoice_value";
    public static final String DELIVERY_SERVICE_NAME = "courier_name";
    public static final String DELIVERY_CHARGE = "courier_price";
    public static final String ITEM_BREADTH = "item_breadth";
    public static final String ITEM_LENGTH = "item_length";
    public static final String ITEM_HEIGHT = "item_height";
    public static final String ITEM_WEIGHT = "item_weight";
    /**
     * Request code for the payment screen; onActivityResult matches it to pass RESULT_OK back to
     * this screen's caller.
     */
    int REQUEST_CODE_PAYMENT = 4397;
    TextView tvPickupAddress, tvDropAddress;
    Button btnPickupAddress, btnDropAddress, btnPlaceOrder;
    CheckBox checkboxCondition;
    TextInputLayout TIVEwayBillNumber;
    EditText etItemName, etQty, etPickUpGST, etEwayBillNumber, etInvoiceValue;
    private ImageView ivBack;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shipping_order);
        
        initView();
    }
    
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        ((TextView) findViewById(R.id.tvPickupPincode)).setText(getIntent().getStringExtra(PICKUP_CODE));
        
        ((TextView) findViewById(R.id.tvDropPincode)).setText(getIntent().getStringExtra(DROP_CODE));
        
        ((TextView) findViewById(R.id.tvLength)).setText(getIntent().getStringExtra(ITEM_LENGTH));
        ((TextView) findViewById(R.id.tvBreadth)).setText(getIntent().getStringExtra(ITEM_BREADTH));
        ((TextView) findViewById(R.id.tvHeight)).setText(getIntent().getStringExtra(ITEM_HEIGHT));
        ((TextView) findViewById(R.id.tvWeight)).setText(getIntent().getStringExtra(ITEM_WEIGHT));
        
        ((TextView) findViewById(R.id.tvTotalAmount)).setText(String.format
                ("₹ %s", getIntent().getFloatExtra(INVOICE_VALUE, 0F)));
        // The terms checkbox must be ticked before isValidate passes.
        checkboxCondition = findViewById(R.id.checkbox_condition);
        
        etItemName = findViewById(R.id.etItemName);
        etPickUpGST = findViewById(R.id.etPickUpGST);
        etQty = findViewById(R.id.etQty);
        
        etInvoiceValue = findViewById(R.id.etInvoiceValue);
        etEwayBillNumber = findViewById(R.id.etEwayBillNumber);
        TIVEwayBillNumber = findViewById(R.id.TIVEwayBillNumber);
        // The drop pincode from the extras is stored as drop_zip before any drop address is
        // chosen, so shippingCreateOrder's to_pincode and the drop address text read this value
        // unless a later screen overwrites it.
        SharedPreference.setString(this, getIntent().getStringExtra(DROP_CODE), "drop_zip");
        
        tvPickupAddress = findViewById(R.id.tvPickupAddress);
        tvDropAddress = findViewById(R.id.tvDropAddress);
        
        // Passing false fills the pickup address from saved customer details with no toast if they
        // don't fit; the toast only appears after the user has picked an address.
        setPickupAddress(false);
        
        btnPickupAddress = findViewById(R.id.btnPickupAddress);
        btnDropAddress = findViewById(R.id.btnDropAddress);
        
        // Request code 555 brings control back to setPickupAddress(true), whatever result the
        // address list returns.
        btnPickupAddress.setOnClickListener(view -> startActivityForResult(new Intent(CreateShippingOrderActivity
                .this, AddressActivity.class).putExtra("pickFromCourier", true), 555));
        
        // Request code 556 refreshes the drop address text, but only when the form returns
        // RESULT_OK.
        btnDropAddress.setOnClickListener(view -> {
            Intent in = new Intent(CreateShippingOrderActivity.this, AddressFormActivity.class);
            in.putExtra("Flag", "3");
            startActivityForResult(in, 556);
        });
        
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        // The order is posted only after every field check passes; a failed check has already
        // focused the field and shown its toast.
        btnPlaceOrder.setOnClickListener(view -> {
            if (isValidate(CreateShippingOrderActivity.this)) {
                shippingCreateOrder();
            }
        });
        
        // Invoice values above 50000 require an e-way bill number
        etInvoiceValue.addTextChangedListener(new TextWatcher() {
            
            public void afterTextChanged(Editable s) {
            }
            
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Clearing the field skips the check and leaves visibility as it was. Typing
                // "50001" shows the e-way bill field; "50000" hides it and clears any number
                // already entered, so a stale bill number is never sent.
                if (s.length() != 0) {
                    if (Integer.parseInt(String.valueOf(s)) > 50000) {
                        TIVEwayBillNumber.setVisibility(View.VISIBLE);
                    } else {
                        TIVEwayBillNumber.setVisibility(View.GONE);
                        etEwayBillNumber.setText("");
                    }
                }
            }
        });
    }
    
    
    /**
     * Checks run in a fixed order and stop at the first failure, which focuses that view, shows
     * its message and returns false. Example: item "Shoes", qty "0" fails on quantity before the
     * invoice value is looked at. Returns true only when all checks pass.
     */
    public boolean isValidate(Context activity) {
        boolean value = false;
        
        if (etItemName.getText().toString().equals("")) {
            etItemName.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_item_name), Toast.LENGTH_SHORT).show();
        } else if (etQty.getText().toString().equals("")) {
            etQty.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_qty), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(etQty.getText().toString()) <= 0) {
            etQty.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_valid_qty), Toast.LENGTH_SHORT).show();
        } else if (etInvoiceValue.getText().toString().equals("")) {
            etInvoiceValue.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_invoice_value), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(etInvoiceValue.getText().toString()) <= 0) {
            etInvoiceValue.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_invoice_correct_value), Toast.LENGTH_SHORT)
                    .show();
        } else if (Integer.parseInt(etInvoiceValue.getText().toString()) > 50000
                && etEwayBillNumber.getText().toString().equals("")) {
            etEwayBillNumber.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_eway_bill_number), Toast.LENGTH_SHORT)
                    .show();
        } else if (tvPickupAddress.getText().toString().equals("")) {
            tvPickupAddress.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_pickup_address), Toast.LENGTH_SHORT).show();
        } else if (tvDropAddress.getText().toString().equals("")) {
            tvDropAddress.requestFocus();
            Toast.makeText(activity, activity.getString(R.string.txt_enter_drop_address), Toast.LENGTH_SHORT).show();
        } else if (!checkboxCondition.isChecked()) {
            Toast.makeText(activity, activity.getString(R.string.txt_accept_condition), Toast.LENGTH_SHORT).show();
        } else {
            value = true;
        }
        
        return value;
    }
    
    /**
     * Builds a six-line address (name, mobile, address, state, city, zip) from the saved
     * customer_* preferences and shows or hides the pickup address view.
     */
    private void setPickupAddress(boolean pickFromCourier) {
        String name = SharedPreference.getString(this, "customer_name");
        String email = SharedPreference.getString(this, "customer_email");
        String mobile = SharedPreference.getString(this, "customer_mobile");
        String state = SharedPreference.getString(this, "customer_state");
        String city = SharedPreference.getString(this, "customer_city");
        String address = SharedPreference.getString(this, "customer_address");
        String zip = SharedPreference.getString(this, "customer_zip");
        String addressData = (name + ",\n" + mobile + ",\n" + address + ",\n" + state + "," + "\n"
                + city + ",\n" + zip);
        
        // Only an address matching the pickup pincode can be used
        if (!TextUtils.isEmpty(address) && zip.equals(getIntent().getStringExtra(PICKUP_CODE))) {
            tvPickupAddress.setText(addressData);
            tvPickupAddress.setVisibility(View.VISIBLE);
        } else {
            // Only an address chosen by the user (true) warns about the mismatch; the startup call
            // stays silent.
            if (pickFromCourier) {
                Toast.makeText(this, "Please pick same Pickup Pincode address", Toast.LENGTH_SHORT).show();
            }
            tvPickupAddress.setText("");
            tvPickupAddress.setVisibility(View.GONE);
            
            
        }
        
    }
    
    private void shippingCreateOrder() {
        // The progress dialog stays up until the success or error listener hides it.
        DialogUtil.ShowProgressDialog(this);
        JSONObject request = new JSONObject();
        try {
            // Sender fields come from the saved customer preferences, the same values
            // setPickupAddress checked against the pickup pincode.
            request.put("user_id", SharedPreference.getString(this, "customer_id"));
            request.put("item_name", etItemName.getText().toString());
            request.put("from_name", SharedPreference.getString(this, "customer_name"));
            request.put("from_phone_number", SharedPreference.getString(this, "customer_mobile"));
            request.put("from_address", SharedPreference.getString(this, "customer_address"));
            request.put("from_pincode", SharedPreference.getString(this, "customer_zip"));
            request.put("pickup_gstin", etPickUpGST.getText().toString());
            
            // Receiver fields come from the drop_* preferences that were last written; drop_zip
            // holds the DROP_CODE extra unless a later address screen replaced it.
            String drop_name = SharedPreference.getString(this, "drop_name");
            String drop_mobile = SharedPreference.getString(this, "drop_mobile");
            String drop_address = SharedPreference.getString(this, "drop_address");
            String drop_pincode = SharedPreference.getString(this, "drop_zip");
            String drop_state = SharedPreference.getString(this, "drop_state");
            String drop_city = SharedPreference.getString(this, "drop_city");
            
            request.put("to_name", drop_name);
            request.put("to_phone_number", drop_mobile);
            request.put("to_pincode", drop_pincode);
            // The receiver address is sent as one string joined with ", ", for example "12 Park
            // St, Delhi, New Delhi".
            request.put("to_address", drop_address + ", " + drop_state + ", " + drop_city);
            
            request.put("quantity", etQty.getText().toString());
            // shipping_charge is the INVOICE_VALUE float extra, not the invoice value typed into
            // etInvoiceValue, which goes separately as invoice_value.
            request.put("shipping_charge", "" + getIntent().getFloatExtra(INVOICE_VALUE, 0F));
            request.put("courier_price", "" + getIntent().getStringExtra(DELIVERY_CHARGE));
            request.put("courier_name", "" + getIntent().getStringExtra(DELIVERY_SERVICE_NAME));
            request.put("ewaybill_no", etEwayBillNumber.getText().toString());
            request.put("invoice_value", etInvoiceValue.getText().toString());
            // Cash on delivery is always sent as zero.
            request.put("cod_amount", "0");
            request.put("item_breadth", getIntent().getStringExtra(ITEM_BREADTH));
            request.put("item_length", getIntent().getStringExtra(ITEM_LENGTH));
            request.put("item_height", getIntent().getStringExtra(ITEM_HEIGHT));
            request.put("item_weight", getIntent().getStringExtra(ITEM_WEIGHT));
            
        } catch (JSONException e) {
            // After a JSONException the request is still sent, carrying only the fields put before
            // the failure.
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                UrlUtils.SHIPPING_CREATE_ORDER, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.SHIPPING_CREATE_ORDER => RESPONSE : " + response.toString());
                try {
                    // optString gives "" when status is missing, so such a response falls through
                    // to the message toast.
                    if (response.optString("status").equalsIgnoreCase("success")) {
                        Gson gson = new Gson();
                        BaseCreateShippingOrder res = gson.fromJson(
                                response.toString(), BaseCreateShippingOrder.class);
                        // Payment starts with the client_order_id of the first data entry; an
                        // empty list shows the server message instead.
                        if (res.getData().size() > 0) {
                            startPayment(res.getData().get(0).getClient_order_id());
                        } else {
                            Toast.makeText(CreateShippingOrderActivity.this, res.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(CreateShippingOrderActivity.this,
                                response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parsing failures only reach the log, so the user sees nothing beyond the
                    // dialog closing.
                    AppUtility.printResponseLog("UrlUtils.SHIPPING_CREATE_ORDER => ERROR : " + e.getMessage());
                    
                    e.printStackTrace();
                }
            }
        }, error -> {
            // On a network or HTTP error the dialog closes and the error is logged with no message
            // to the user.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.SHIPPING_CREATE_ORDER => ERROR : " + error.getMessage());
        });
        // Volley waits up to 500000 ms per attempt and makes 1 retry, with a backoff multiplier of
        // 1.0 so the timeout doesn't grow.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
        // Turning off the cache stops a stored response from being replayed for this POST.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
    
    /**
     * Opens the payment screen for the created shipping order
     */
    private void startPayment(String client_order_id) {
        // The amount is the INVOICE_VALUE extra as text, for example 250.0F becomes "250.0".
        Intent intent = new Intent(CreateShippingOrderActivity.this, RechargePaymentActivity.class);
        intent.putExtra("amount", String.valueOf(getIntent().getFloatExtra(INVOICE_VALUE, 0F)));
        intent.putExtra("client_order_id", client_order_id);
        // The payment screen gets a marker extra whose value is the same text as its key.
        intent.putExtra("isFromShipping", "isFromShipping");
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pickup address is re-read whatever the result code, so backing out of the address
        // list still re-checks the saved address.
        if (requestCode == 555) {
            setPickupAddress(true);
        } else if (requestCode == 556) {
            if (resultCode == RESULT_OK) {
                String name = SharedPreference.getString(this, "drop_name");
                String mobile = SharedPreference.getString(this, "drop_mobile");
                String state = SharedPreference.getString(this, "drop_state");
                String city = SharedPreference.getString(this, "drop_city");
                String address = SharedPreference.getString(this, "drop_address");
                String zip = SharedPreference.getString(this, "drop_zip");
                String addressData = (name + ",\n" + mobile + ",\n" + address + ",\n" + state + "," + "\n" + city
                        + ",\n" + zip);
                tvDropAddress.setText(addressData);
                tvDropAddress.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 1000 && resultCode == 0) {
            // Result code 0 equals RESULT_CANCELED.
            Toast.makeText(this, "Transaction was cancelled", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK closes this screen and reports success to its caller; any other
            // payment result leaves the order form open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        
        
    }
}
