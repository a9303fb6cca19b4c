/*
 * Shows the user's saved addresses and reloads them every time the screen returns to the
 * foreground. onResume calls callGetAddressApi, which posts the customer id and stored pin code,
 * builds an AddressModel for each entry in data.save_address and hands the list to a new
 * AddressAdapter. The add button opens AddressFormActivity, and returning from it triggers
 * onResume, so a newly saved address shows up without extra wiring.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.AddressAdapter;
import com.shop.flashdeal.model.AddressModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String PICK_FROM_COURIER = "pickFromCourier";
    private RecyclerView rvAddress;
    private ImageView ivBack;
    private TextView tvAddNewAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        findViews();
        initialization();
        handleListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means each return from AddressFormActivity
        // refreshes the list; it also fires once on first launch.
        callGetAddressApi();
    }

    private void initialization() {
    }

    private void findViews() {

        rvAddress = findViewById(R.id.rvAddress);
        ivBack = findViewById(R.id.ivBack);
        tvAddNewAddress = findViewById(R.id.button_add_new);
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        tvAddNewAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the add button and the back icon route through this one click handler by view id.
        if (id == R.id.button_add_new) {
            Intent intent = new Intent(AddressActivity.this, AddressFormActivity.class);
            intent.putExtra("Flag", "2");
            startActivity(intent);
        } else if (id == R.id.ivBack) {
            finish();
        }

    }

    private void callGetAddressApi() {

        DialogUtil.ShowProgressDialog(this);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("user_id", SharedPreference.getString(this, "customer_id"));
        // The pin code is read from SharedPreference and sent along with the customer id.
        parameters.put("pincode", SharedPreference.getString(this, "pin_code"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_ADDRESS, new JSONObject(parameters), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("UrlUtils.GET_ADDRESS => RESPONSE : " + response.toString());
                try {
                    // The dialog is hidden before parsing, so a parse failure still leaves the
                    // screen usable.
                    DialogUtil.HideProgressDialog();
                    JSONObject mainObject = new JSONObject(response.toString());

                    //Get DataObject
                    JSONObject dataObject = mainObject.getJSONObject("data");
                    // If data or save_address is missing, getJSONObject or getJSONArray throws
                    // JSONException; the catch logs it and the list on screen stays as it was.
                    JSONArray jsonArray = dataObject.getJSONArray("save_address");

                    ArrayList<AddressModel> addressModels = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject addressObject = jsonArray.optJSONObject(i);
                        AddressModel addressModel = new AddressModel();
                        addressModel.setId(addressObject.optString("id"));
                        addressModel.setUserName(addressObject.optString("user_name"));
                        addressModel.setUserMobile(addressObject.optString("user_mobile"));
                        addressModel.setUserEmail(addressObject.optString("user_email"));
                        addressModel.setUserState(addressObject.optString("user_state"));
                        addressModel.setUserCity(addressObject.optString("user_city"));
                        addressModel.setUserAddress(addressObject.optString("user_address"));
                        // The server's pin_code field is stored as the model's zip.
                        addressModel.setUserZip((addressObject.optString("pin_code")));
                        addressModels.add(addressModel);
                    }
                    // The server message is shown on every successful load, including when
                    // save_address is empty; an empty array results in an empty adapter.
                    Toast.makeText(AddressActivity.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                    setAdapter(addressModels);
                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.GET_ADDRESS => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.HideProgressDialog();
                Toast.makeText(AddressActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                AppUtility.printResponseLog("UrlUtils.GET_ADDRESS => ERROR : " + error.getMessage());
            }
        });
        // Initial timeout of 500000 ms (500 seconds) with Volley's default retries and backoff;
        // caching is off so each resume gets current data.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(AddressActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter(ArrayList<AddressModel> addressModels) {
        // Each load installs a new layout manager and adapter, replacing the previous list.
        rvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        AddressAdapter addressAdapter = new AddressAdapter(this, addressModels);
        rvAddress.setAdapter(addressAdapter);
    }
}
