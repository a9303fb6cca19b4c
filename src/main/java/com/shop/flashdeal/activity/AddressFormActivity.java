/*
 * Shows one address form whose behaviour is chosen by the "Flag" string extra of the launching
 * intent: "1" edits an existing address, "2" adds a new one, and "3" collects a drop address.
 * onCreate binds the views, fills them for the chosen mode and attaches the click listeners, in
 * that order, because the later steps use the bound fields. On save, modes "1" and "2" validate
 * the form and POST its fields as JSON through the shared Volley queue, closing the screen only
 * when the server answers with status "success". Mode "3" validates without email, stores the
 * fields in SharedPreference under "drop_" keys and returns RESULT_OK to the caller.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back icon and the save button both go through
 * onClick, which tells them apart by view id.
 */
public class AddressFormActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageView ivBack;
    /**
     * tvPinCode is a TextView, not an input field: its text is loaded from SharedPreference and
     * sent as "zipcode" or stored as "drop_zip".
     */
    private TextView tvTitle,tvPinCode;
    private EditText etName,etPhone,etEmail,etState,etCity,etAddress;
    private CardView cardEmail,cardState,cardCity;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Each mode check calls getIntent().getExtras().getString("Flag"), so the activity expects
        // to be started with that extra set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_form);
        findViews();
        initialization();
        handleListeners();
    }

    @Override
    public void onBackPressed()
    {
        // In drop mode, back hands the caller RESULT_CANCELED, so it can tell that no drop address
        // was saved; other modes use the default back behaviour.
        if (getIntent().getExtras().getString("Flag").equals("3"))
        {
            Intent intent=new Intent();
            setResult(RESULT_CANCELED,intent);
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void findViews()
    {
        // Every id looked up here must exist in activity_address_form, or the field stays null and
        // later calls on it throw.
        ivBack=findViewById(R.id.ivBack);
        tvTitle=findViewById(R.id.txt_title);
        tvPinCode=findViewById(R.id.txt_pinCode);
        etName=findViewById(R.id.et_name);
        etPhone=findViewById(R.id.et_phone);
        etEmail=findViewById(R.id.et_email);
        etState=findViewById(R.id.et_state);
        etCity=findViewById(R.id.et_city);
        etAddress=findViewById(R.id.et_address);
        btnSave=findViewById(R.id.button_save);
        cardEmail=findViewById(R.id.card_email);
        cardState=findViewById(R.id.card_state);
        cardCity=findViewById(R.id.card_city);
    }

    private void initialization()
    {
        // Edit mode fills the fields from the intent's "User..." extras, but the pin code comes
        // from the stored "pin_code", not from the address being edited. A Flag other than "1",
        // "2" or "3" leaves the layout's defaults unchanged.
        if (getIntent().getExtras().getString("Flag").equals("1"))
        {
            tvPinCode.setText(SharedPreference.getString(AddressFormActivity.this,"pin_code"));
            tvTitle.setText("Edit Address");
            etName.setText(getIntent().getExtras().getString("UserName"));
            etPhone.setText(getIntent().getExtras().getString("UserPhone"));
            etEmail.setText(getIntent().getExtras().getString("UserEmail"));
            etState.setText(getIntent().getExtras().getString("UserState"));
            etCity.setText(getIntent().getExtras().getString("UserCity"));
            etAddress.setText(getIntent().getExtras().getString("UserAddress"));
        }
        else if (getIntent().getExtras().getString("Flag").equals("2"))
        {
            // Add mode starts with empty fields; only the pin code and the title are set.
            tvPinCode.setText(SharedPreference.getString(AddressFormActivity.this,"pin_code"));
            tvTitle.setText("Add Address");
        }
        else if (getIntent().getExtras().getString("Flag").equals("3"))
        {
            // Drop mode shows the stored "drop_zip" read-only and hides the email card, which is
            // why isValidateDrop never checks email.
            tvTitle.setText("Drop Address");
            tvPinCode.setText(SharedPreference.getString(this,"drop_zip"));
            tvPinCode.setEnabled(false);
            cardEmail.setVisibility(View.GONE);
        }
    }

    private void handleListeners()
    {
        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The back icon calls finish() directly rather than onBackPressed, so in drop mode the
        // caller gets the activity's default RESULT_CANCELED.
        int id = v.getId();
        if (id == R.id.ivBack)
        {
            finish();
        }
        else if (id == R.id.button_save)
        {
            // Drop mode is checked first because it skips email validation and saves locally
            // instead of calling the server.
            if (getIntent().getExtras().getString("Flag").equals("3"))
            {
                if (isValidateDrop())
                {
                    // These setString calls take the value before the key. The zip written back is
                    // the same stored "drop_zip" text that initialization showed, since the field
                    // is disabled.
                    SharedPreference.setString(AddressFormActivity.this,etName.getText().toString(),"drop_name");
                    SharedPreference.setString(AddressFormActivity.this,etPhone.getText().toString(),"drop_mobile");
                    SharedPreference.setString(AddressFormActivity.this,etState.getText().toString(),"drop_state");
                    SharedPreference.setString(AddressFormActivity.this,etCity.getText().toString(),"drop_city");
                    SharedPreference.setString(AddressFormActivity.this,etAddress.getText().toString(),"drop_address");
                    SharedPreference.setString(AddressFormActivity.this,tvPinCode.getText().toString(),"drop_zip");

                    Intent intent=new Intent();
                    // The caller receives RESULT_OK with an empty intent and must read the saved
                    // values from SharedPreference.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
            else
            {
                if (isValidate())
                {
                    // A Flag other than "1" or "2" passes validation but sends no request.
                    if (getIntent().getExtras().getString("Flag").equals("1"))
                    {
                        callEditAddressApi();
                    }
                    else if (getIntent().getExtras().getString("Flag").equals("2"))
                    {
                        callAddAddressApi();
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing field gets a toast. Example: name
     * "A" with phone "98765" gives trimmed length 5, not 10, so "Please Enter Mobile" is shown and
     * email is never checked.
     */
    private boolean isValidate()
    {
        boolean isValidate=false;

        if (etName.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
        }
        else if (etPhone.getText().toString().isEmpty()||etPhone.getText().toString().trim().length()!=10)
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
        }
        else if (etEmail.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
        }
        else if (etState.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter State", Toast.LENGTH_SHORT).show();
        }
        else if (etCity.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter City", Toast.LENGTH_SHORT).show();
        }
        else if (etAddress.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
        }
        else
        {
            isValidate=true;
        }

        return isValidate;
    }

    /**
     * This mirrors isValidate without the email checks, because drop mode hides the email card,
     * and it adds a six-character pin code check as the last step.
     */
    private boolean isValidateDrop()
    {
        boolean isValidate=false;

        if (etName.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
        }
        else if (etPhone.getText().toString().isEmpty()||etPhone.getText().toString().trim().length()!=10)
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
        }
        else if (etState.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter State", Toast.LENGTH_SHORT).show();
        }
        else if (etCity.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter City", Toast.LENGTH_SHORT).show();
        }
        else if (etAddress.getText().toString().isEmpty())
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
        }
        else if (tvPinCode.getText().toString().isEmpty()||tvPinCode.getText().toString().trim().length()!=6)
        {
            Toast.makeText(AddressFormActivity.this, "Please Enter Zip Code", Toast.LENGTH_SHORT).show();
        }
        else
        {
            isValidate=true;
        }

        return isValidate;
    }

    private void callAddAddressApi()
    {
        // The progress dialog opened here is hidden on both the response path and the error path.
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        // A new address is tied to the user by the stored "customer_id", sent as "user_id".
        params.put("user_id", SharedPreference.getString(AddressFormActivity.this,"customer_id"));
        params.put("firstname", etName.getText().toString());
        params.put("phone", etPhone.getText().toString());
        params.put("email", etEmail.getText().toString());
        params.put("state", etState.getText().toString());
        params.put("city", etCity.getText().toString());
        params.put("address", etAddress.getText().toString());
        params.put("zipcode", tvPinCode.getText().toString());
        // The map becomes the JSON request body; every value is sent as a string, untrimmed.
        JSONObject parameter = new JSONObject(params);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.ADD_ADDRESS, parameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                AppUtility.printResponseLog("UrlUtils.ADD_ADDRESS => RESPONSE : " + response.toString());

                try {
                    // The dialog is hidden before parsing, so a malformed response cannot leave it
                    // on screen.
                    DialogUtil.HideProgressDialog();
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // getString throws if "status" or "message" is missing. That sends control to
                    // the catch, where no toast is shown and the form stays open.
                    boolean isSaved = jsonObject.getString("status").equals("success");
                    String Message = jsonObject.getString("message");

                    // The server's own message is shown for both success and refusal.
                    Toast.makeText(AddressFormActivity.this, Message, Toast.LENGTH_SHORT).show();

                    // The form closes only once the address is saved; a refused one stays open
                    // with its input.
                    if (isSaved) {
                        finish();
                    }

                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.ADD_ADDRESS => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // On a network or HTTP error the dialog closes and the error is only logged: no toast
            // is shown and the form stays open.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.ADD_ADDRESS => ERROR : " + error.getMessage());
        });

        // The first argument is the per-attempt timeout in milliseconds, 500 seconds; retries and
        // backoff keep Volley's defaults.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is turned off, so each save goes to the server.
        jsonReq.setShouldCache(false);

        // The request goes on the app-wide queue held by MySingleton; the listeners run once a
        // response or an error arrives.
        MySingleton.getInstance(this).addToRequestQueue(jsonReq);
    }

    /**
     * This matches callAddAddressApi, except that the record is named by the "AddressId" extra,
     * sent as "address_id", and no user id is sent.
     */
    private void callEditAddressApi()
    {
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("address_id", getIntent().getExtras().getString("AddressId"));
        params.put("firstname", etName.getText().toString());
        params.put("phone", etPhone.getText().toString());
        params.put("email", etEmail.getText().toString());
        params.put("state", etState.getText().toString());
        params.put("city", etCity.getText().toString());
        params.put("address", etAddress.getText().toString());
        params.put("zipcode", tvPinCode.getText().toString());
        JSONObject parameter = new JSONObject(params);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.EDIT_ADDRESS, parameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                AppUtility.printResponseLog("UrlUtils.EDIT_ADDRESS => RESPONSE : " + response.toString());

                try {
                    DialogUtil.HideProgressDialog();
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // The result is handled as in the add call: a missing "status" or "message"
                    // throws into the catch, and the form closes only on "success".
                    boolean isSaved = jsonObject.getString("status").equals("success");
                    String Message = jsonObject.getString("message");

                    Toast.makeText(AddressFormActivity.this, Message, Toast.LENGTH_SHORT).show();

                    if (isSaved) {
                        finish();
                    }

                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.EDIT_ADDRESS => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Failures are handled as in the add call: the dialog is closed, the error is logged
            // and the form stays open for another try.
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.EDIT_ADDRESS => ERROR : " + error.getMessage());
        });

        jsonReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonReq.setShouldCache(false);

        MySingleton.getInstance(this).addToRequestQueue(jsonReq);
    }



}
