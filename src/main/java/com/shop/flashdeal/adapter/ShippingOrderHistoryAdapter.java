/*
 * Shows a list of shipping orders, one row per order with tracking ID, shipping charge, created
 * date, item name, shipping ID and status, and handles each row's actions. All row clicks go
 * through the holder's single listener. It looks up the order at the row's current position and
 * then opens a manifest page in CMSActivity, a details dialog, a cancel confirmation, a tracking
 * request or a chat link. The cancel and track actions are Volley requests queued on the shared
 * MySingleton queue. Each shows the DialogUtil progress dialog before queuing and hides it in both
 * its success and error callbacks. The list is held by reference and read on every bind and click.
 */
package com.shop.flashdeal.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.CMSActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.TrackShipmentActivity;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.model.BaseCancelShipmentOrder;
import com.shop.flashdeal.model.RecycleviewItemClick;
import com.shop.flashdeal.model.ShippingOrderHistoryData;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ShippingOrderHistoryAdapter extends RecyclerView.Adapter<ShippingOrderHistoryAdapter.Holder> {

    /**
     * Assigned by reference in the constructor, not copied, so getItemCount and the click lookups
     * always see the caller's current contents; changes the caller makes must be followed by a
     * RecyclerView notify call to keep the rows in step.
     */
    private final ArrayList<ShippingOrderHistoryData> list;
    private final Activity mActivity;
    private final RecycleviewItemClick recycleviewItemClick;
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    String tab = "";

    /**
     * Nothing is bound here; rows are filled lazily in onBindViewHolder, and the callback and tab
     * are only stored.
     */
    public ShippingOrderHistoryAdapter(Activity activity, ArrayList<ShippingOrderHistoryData> list, RecycleviewItemClick recycleviewItemClick, MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback, String mTab) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        mActivity = activity;
        this.list = list;
        this.recycleviewItemClick = recycleviewItemClick;
        this.mFragmentInteractionCallback = mFragmentInteractionCallback;
        tab = mTab;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shipping_order_history, null);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ShippingOrderHistoryData model = list.get(position);

        // Tracking ID and shipping ID go through String.format("%s"), so a null value prints as
        // the text "null" instead of throwing.
        holder.tvOrderId.setText("Tracking ID - " + String.format("%s", model.getTracking_id()));
        holder.tvOrderAmount.setText(String.format("%s %s", mActivity.getString(R.string.rupee), model.getShipping_charge()));
        holder.tvOrderDate.setText("Order Date " + AppUtility.userRedableFormattedDate(model.getCreated()));

        holder.tvItemName.setText(model.getItem_name());
        holder.tvOrderID.setText("Order ID - " + String.format("%s", model.getShipping_id()));

        // With no status, no cancel action is offered and the status label is hidden.
        if (TextUtils.isEmpty(model.getOrder_status())) {
            holder.btnCancelOrder.setVisibility(View.GONE);
            holder.tvOrderStatus.setVisibility(View.GONE);
        } else {
            // Holders are recycled, so every branch sets the visibility of both the status label
            // and the cancel button and the label colour; otherwise a row could keep the state of
            // an order bound to it earlier.
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            holder.tvOrderStatus.setText(model.getOrder_status());

            // Matching is a case-insensitive substring test: a status of "Cancelled" lowers to
            // "cancelled", contains "cancel", and so hides the button and uses errorTextColor2,
            // while "Shipped" keeps the button and uses errorTextColor3.
            if (model.getOrder_status().toLowerCase(Locale.getDefault()).contains("cancel")) {
                holder.btnCancelOrder.setVisibility(View.GONE);
                holder.tvOrderStatus.setTextColor(mActivity.getResources().getColor(R.color.errorTextColor2));
            } else {
                holder.btnCancelOrder.setVisibility(View.VISIBLE);
                holder.tvOrderStatus.setTextColor(mActivity.getResources().getColor(R.color.errorTextColor3));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up its views once per inflated row and registers itself as click listener for the four
     * action layouts and the view-more text, so one onClick serves all five.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvOrderId;
        private final TextView tvOrderDate;
        private final TextView tvOrderAmount;
        private final TextView tvItemName;
        private final TextView tvViewMore;
        private final TextView tvOrderStatus;
        private final TextView tvOrderID;
        private final LinearLayout btnCreateManifest;
        private final LinearLayout btnCancelOrder;
        private final LinearLayout btnTrackShipment;
        private final LinearLayout btnHelp;

        Holder(View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
            tvOrderAmount = itemView.findViewById(R.id.tvOrderAmount);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvViewMore = itemView.findViewById(R.id.tvViewMore);
            tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
            tvOrderID = itemView.findViewById(R.id.tvOrderID);
            btnCreateManifest = itemView.findViewById(R.id.btnCreateManifest);
            btnCancelOrder = itemView.findViewById(R.id.btnCancelOrder);
            btnTrackShipment = itemView.findViewById(R.id.btnTrackShipment);
            btnHelp = itemView.findViewById(R.id.btnHelp);

            btnCreateManifest.setOnClickListener(this);
            btnCancelOrder.setOnClickListener(this);
            btnTrackShipment.setOnClickListener(this);
            btnHelp.setOnClickListener(this);
            tvViewMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each branch resolves the order through getLayoutPosition at click time instead of
            // capturing it at bind, so the action applies to whatever order the row shows now.
            if (view == btnCreateManifest) {
                String baseUrl = SharedPreference.getString(mActivity, "prod_base_url");
                String endPoint = SharedPreference.getString(mActivity, "prod_login");
                // The page URL is plain concatenation of the two stored preference values, a fixed
                // path and the order's primary key: base "B", endpoint "E/" and order_pk 42 give
                // "BE/shipping-create-manifest?order_pk=42", so any separating slash must already
                // be in the stored values.
                baseUrl = baseUrl + endPoint + "shipping-create-manifest?order_pk=";

                Intent intent = new Intent(mActivity, CMSActivity.class);
                intent.putExtra("pageTitle", mActivity.getString(R.string.txt_shipping_menifest));
                intent.putExtra("pageUrl", baseUrl + list.get(getLayoutPosition()).getOrder_pk());
                mActivity.startActivity(intent);
            } else if (view == tvViewMore) {
                ShowMoreInfoDialog(list.get(getLayoutPosition()));
            } else if (view == btnCancelOrder) {
                final Dialog confirmDialog = new Dialog(mActivity);
                confirmDialog.setContentView(R.layout.dialog_alert_confirm);
                confirmDialog.setCancelable(true);
                // The window is set to full width, wrap-content height and a transparent
                // background, so the layout's own background forms the visible card.
                confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                confirmDialog.show();
                ((TextView) confirmDialog.findViewById(R.id.tv_title)).setText("Do you want to cancel order ( Return shipment cost will be applied of 1.5x Courier Cost )");
                ((TextView) confirmDialog.findViewById(R.id.btnNo)).setText("Cancel");

                // Customers of type "2" see both buttons; for any other type the No button is
                // hidden only when a customer_id is stored, leaving just Yes, and with an empty
                // customer_id the layout's default visibility is kept.
                if (SharedPreference.getString(mActivity, "customer_type").equals("2")) {
                    confirmDialog.findViewById(R.id.btnNo).setVisibility(View.VISIBLE);
                } else {
                    String customer_id = SharedPreference.getString(mActivity, "customer_id");
                    if (!customer_id.equals("")) {
                        confirmDialog.findViewById(R.id.btnNo).setVisibility(View.GONE);
                    }
                }


                // Yes closes the dialog before queuing the cancel request; the outcome is reported
                // only by a toast, and the row is not rebound here.
                confirmDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        callCancelOrderApi(list.get(getLayoutPosition()).getTracking_id(), btnCancelOrder);
                    }
                });
                confirmDialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

            } else if (view == btnTrackShipment) {
                callTrackShipmentApi(list.get(getLayoutPosition()).getTracking_id());
            } else if (view == btnHelp) {
                // The ACTION_VIEW intent is pinned with setPackage to the app named by
                // appPackageName, so the link opens only there; when no such app can take it,
                // startActivity throws, and the catch turns that into the install prompt.
                // HomeActivity.contactNo is read at click time.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    String url = "https://api.whatsapp.com/send?phone=" + HomeActivity.contactNo;
                    final String appPackageName = "com.whatsapp";
                    intent.setPackage(appPackageName);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mActivity, "Please install Whatsapp and try again..", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends a GET with the tracking ID as the tracking_number query parameter and hands the raw
     * response body, unparsed, to TrackShipmentActivity as the trackRecord extra; on error only
     * the progress dialog is hidden and the user gets no message.
     */
    private void callTrackShipmentApi(String tracking_id) {
        DialogUtil.ShowProgressDialog(mActivity);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, UrlUtils.TRACK_SHIPMENT_ORDER + "?tracking_number=" + tracking_id,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.TRACK_SHIPMENT_ORDER => RESPONSE : " + response);
                    DialogUtil.HideProgressDialog();
                    mActivity.startActivity(new Intent(mActivity, TrackShipmentActivity.class).putExtra("trackRecord", response));
                }, error -> DialogUtil.HideProgressDialog()
        );
        // Volley's initial timeout is set to 500000 ms with the default retry count and backoff;
        // caching is off so each tap fetches fresh tracking data.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(stringRequest);
    }

    /**
     * Sends a GET with tracking_id as a query parameter and an empty JSON object as body. The
     * reply is parsed with Gson into BaseCancelShipmentOrder, and its err field picks the toast:
     * empty or null err shows txt_cancel_success, any other value is shown as the message itself.
     * Network errors are only logged.
     */
    private void callCancelOrderApi(String tracking_id, LinearLayout btnCancelOrder) {
        DialogUtil.ShowProgressDialog(mActivity);
        JsonObjectRequest cancelRequest = new JsonObjectRequest(
                Request.Method.GET,
                UrlUtils.CANCEL_SHIPMENT_ORDER + "?tracking_id=" + tracking_id,
                new JSONObject(),
                response -> {
                    AppUtility.printResponseLog("UrlUtils.CANCEL_SHIPMENT_ORDER => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    BaseCancelShipmentOrder baseCancelShipmentOrder = new Gson().fromJson(response.toString(), BaseCancelShipmentOrder.class);
                    if (TextUtils.isEmpty(baseCancelShipmentOrder.getErr())) {
                        Toast.makeText(mActivity, R.string.txt_cancel_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, baseCancelShipmentOrder.getErr(), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.CANCEL_SHIPMENT_ORDER => ERROR : " + error.getMessage());
                }
        );
        // Same long timeout and no-cache setup as the tracking request.
        cancelRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        cancelRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(cancelRequest);
    }

    /**
     * Builds a fresh dialog per call from the given order, so rows hidden below never have to be
     * made visible again for a later order.
     */
    private void ShowMoreInfoDialog(ShippingOrderHistoryData model) {
        final Dialog dialog = new Dialog(mActivity);
        // requestWindowFeature has to run before setContentView, because Android refuses feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.shipping_order_dialog_layout);

        TextView tvQty = dialog.findViewById(R.id.tvQty);
        TextView tvBreadth = dialog.findViewById(R.id.tvBreadth);
        TextView tvLength = dialog.findViewById(R.id.tvLength);
        TextView tvHeight = dialog.findViewById(R.id.tvHeight);
        TextView tvWeight = dialog.findViewById(R.id.tvWeight);
        TextView tvPickupAddress = dialog.findViewById(R.id.tvPickupAddress);
        TextView tvDropAddress = dialog.findViewById(R.id.tvDropAddress);
        TextView tvEwaybillNo = dialog.findViewById(R.id.tvEwaybillNo);
        TextView tvInvoiceValue = dialog.findViewById(R.id.tvInvoiceValue);

        LinearLayout llEwaybillNo = dialog.findViewById(R.id.llEwaybillNo);
        LinearLayout llInvoiceValue = dialog.findViewById(R.id.llInvoiceValue);

        Button btnOk = dialog.findViewById(R.id.btnOk);

        tvQty.setText(model.getQuantity());
        tvBreadth.setText(model.getItem_breadth());
        tvLength.setText(model.getItem_length());
        tvHeight.setText(model.getItem_height());
        tvWeight.setText(model.getItem_weight());
        // Pincode follows the address after a comma: from_address "A" with from_pincode "P" shows
        // as "A, P"; the drop address is built the same way.
        tvPickupAddress.setText(model.getFrom_address() + ", " + model.getFrom_pincode());
        tvDropAddress.setText(model.getTo_address() + ", " + model.getTo_pincode());

        // Invoice value and e-way bill number are optional: an empty or null value hides the whole
        // row instead of showing a blank field.
        if (!TextUtils.isEmpty(model.getInvoice_value()))
            tvInvoiceValue.setText(model.getInvoice_value());
        else
            llInvoiceValue.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(model.getEwaybill_no()))
            tvEwaybillNo.setText(model.getEwaybill_no());
        else
            llEwaybillNo.setVisibility(View.GONE);

        btnOk.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
