/*
 * Shows the saved addresses in a RecyclerView and lets the user delete, edit or pick one. Each row
 * binds the fields of one AddressModel. Delete posts the address id through the shared Volley
 * queue and removes the row from the local list at once, without waiting for the reply. Edit opens
 * AddressFormActivity with the row's fields as intent extras. Use copies the fields into
 * SharedPreference under customer_* keys and finishes the host activity, which has to be an
 * AddressActivity because that button casts the context to it.
 */
package com.shop.flashdeal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.AddressActivity;
import com.shop.flashdeal.activity.AddressFormActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.model.AddressModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    private final Context context;
    /**
     * Held by reference, not copied, so removals made here also change the caller's list.
     */
    private final ArrayList<AddressModel> list;

    public AddressAdapter(Context context, ArrayList<AddressModel> lists) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address_adapter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Final so the three click listeners below act on the item this row was bound to.
        final AddressModel model = list.get(position);

        holder.UserName.setText(model.getUserName());
        holder.UserMobile.setText(model.getUserMobile());
        holder.UserEmail.setText(model.getUserEmail());
        holder.UserState.setText(model.getUserState());
        holder.UserCity.setText(model.getUserCity());
        holder.UserAddress.setText(model.getUserAddress());
        holder.UserZip.setText(model.getUserZip());

        holder.DeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDeleteAddressApi(model.getId());
                // The row goes from the list as soon as the request is queued, whatever the server
                // answers. notifyDataSetChanged rebinds every row, so each listener gets a fresh
                // position. That matters because position is captured at bind time and shifts
                // after a removal.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.EditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddressFormActivity.class);
                // The form gets Flag "1" together with the address id and the displayed fields,
                // keyed by the names it reads back.
                intent.putExtra("Flag", "1");
                intent.putExtra("AddressId", model.getId());
                intent.putExtra("UserName", model.getUserName());
                intent.putExtra("UserPhone", model.getUserMobile());
                intent.putExtra("UserEmail", model.getUserEmail());
                intent.putExtra("UserState", model.getUserState());
                intent.putExtra("UserCity", model.getUserCity());
                intent.putExtra("UserAddress", model.getUserAddress());
                context.startActivity(intent);
            }
        });

        holder.UseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the extra is absent it defaults to false, so HomeActivity.flag becomes 3
                // unless the screen was opened with pickFromCourier true. The cast throws
                // ClassCastException when the context is not an AddressActivity.
                if(!((AddressActivity)context).getIntent().getBooleanExtra("pickFromCourier",false)){
                    HomeActivity.flag = 3;
                }

                // SharedPreference.setString takes the value before the key. Each field of the
                // chosen address overwrites the matching customer_* entry.
                SharedPreference.setString(context,model.getUserName(), "customer_name");
                SharedPreference.setString(context,model.getUserEmail(),"customer_email");
                SharedPreference.setString(context,model.getUserMobile(),"customer_mobile");
                SharedPreference.setString(context,model.getUserState(),"customer_state");
                SharedPreference.setString(context,model.getUserCity(),"customer_city");
                SharedPreference.setString(context,model.getUserAddress(),"customer_address");
                SharedPreference.setString(context,model.getUserZip(),"customer_zip");

                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*Adapter Holder*/
    static class Holder extends RecyclerView.ViewHolder {

        private final TextView UserName, UserMobile, UserEmail, UserState, UserCity, UserAddress, UserZip;
        private final Button DeleteAddress, EditAddress, UseAddress;

        Holder(View itemView) {
            super(itemView);

            UserName = itemView.findViewById(R.id.user_name);
            UserMobile = itemView.findViewById(R.id.user_mobile);
            UserEmail = itemView.findViewById(R.id.user_email);
            UserState = itemView.findViewById(R.id.user_state);
            UserCity = itemView.findViewById(R.id.user_city);
            UserAddress = itemView.findViewById(R.id.user_address);
            UserZip = itemView.findViewById(R.id.user_zip);
            DeleteAddress = itemView.findViewById(R.id.delete_address);
            EditAddress = itemView.findViewById(R.id.edit_address);
            UseAddress = itemView.findViewById(R.id.use_address);
        }
    }

    /**
     * Shows the progress dialog and posts {"address_id": id} to DELETE_ADDRESS. Both the success
     * and the error listener hide the dialog. On a parsable reply, the server's message is shown
     * as a toast.
     */
    private void callDeleteAddressApi(String addressId) {

        DialogUtil.ShowProgressDialog(context);

        Map<String, String> map = new HashMap<>();
        map.put("address_id", addressId);
        JSONObject jsonObject = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DELETE_ADDRESS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("UrlUtils.DELETE_ADDRESS => RESPONSE : " + response.toString());
                try {
                    // Hidden first, inside the try, so the dialog closes even when the parsing
                    // below throws.
                    DialogUtil.HideProgressDialog();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The status value is not used. getString still throws JSONException when the
                    // key is missing, and then the toast is skipped and only the log remains.
                    jsonObject.getString("status");
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.DELETE_ADDRESS => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.DELETE_ADDRESS => ERROR : " + error.getMessage());
            }
        });
        // The timeout is 500000 ms with one retry. The backoff multiplier of 1.0 keeps that same
        // timeout for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // The reply is not cached, so a repeated delete always reaches the server rather than a
        // stored response.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
