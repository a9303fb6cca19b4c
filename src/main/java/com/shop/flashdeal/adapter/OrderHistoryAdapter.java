/*
 * Lists past orders. Each row shows the order details, a horizontal list of the order's items, and
 * action buttons that appear or hide by order and payment status. Pay-now and cancel taps go back
 * to the host through RecycleviewItemClick, with a boolean telling the two apart. Reorder opens a
 * screen through the fragment interaction callback, and the invoice button opens an invoice URL in
 * an external viewer. Bind sets the visibility of cancel, invoice and pay-now on every call,
 * because holders are recycled and a button shown for one order would otherwise stay visible on
 * another.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.model.OrderHistoryModel;
import com.shop.flashdeal.model.RecycleviewItemClick;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.FragmentUtils;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.Holder> {


    private final ArrayList<OrderHistoryModel> list;
    private final Context context;
    private final RecycleviewItemClick recycleviewItemClick;
    /**
     * Action passed to FragmentUtils.sendOpen when reorder is tapped; it is public so other code
     * can match on the same value.
     */
    public static final String ACTION_ORDER_NOW = "ACTION_ORDER_NOWaction.details";

    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    /**
     * Current tab, forwarded in the reorder bundle under the key ".data_key_1".
     */
    String tab = "";

    public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryModel> lists, RecycleviewItemClick recycleviewItemClick, MainBaseFragment.FragmentInteractionCallback fragmentInteractionCallback, String currentTab) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.recycleviewItemClick = recycleviewItemClick;
        this.mFragmentInteractionCallback = fragmentInteractionCallback;
        this.tab = currentTab;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_order_history, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        OrderHistoryModel model = list.get(position);

        // The order code is shown with a leading '#', so code "A12" displays as "#A12".
        holder.OrderId.setText("#" + model.getOrder_unique_code());
        // The amount line reads "<total amount label>: <rupee symbol> <amount>", built from two
        // string resources and the model's amount.
        holder.OrderAmount.setText(context.getString(R.string.txt_total_amount) + ": " + context.getString(R.string.rupee) + " " + model.getOrderAmount());
        holder.OrderDate.setText(model.getOrderDate());
        holder.PayType.setText(model.getPaymentType());
        holder.orderStatus.setText(model.getOrderStatus());
        holder.PayStatus.setText(model.getPaymentStatus());

        // A new OrderItemsAdapter is made on every bind, so the nested list always shows the items
        // of the order now bound to this recycled holder.
        OrderItemsAdapter itemListAdapter = new OrderItemsAdapter(context, model.getOrderItem());
        holder.recyclerView.setAdapter(itemListAdapter);

        holder.cancel_order.setVisibility(View.GONE);

        // Cancel is shown only while the status is one of these four in-progress values, compared
        // ignoring case; any other status, such as a cancelled or delivered one, hides it.
        if (model.getOrderStatus().equalsIgnoreCase("Order Status Pending") ||
                model.getOrderStatus().equalsIgnoreCase("Order Status Approved") ||
                model.getOrderStatus().equalsIgnoreCase("Order Status Packed") ||
                model.getOrderStatus().equalsIgnoreCase("Order Status Shipped")) {
            holder.cancel_order.setVisibility(View.VISIBLE);
        } else {
            holder.cancel_order.setVisibility(View.GONE);
        }

        // The invoice download button appears only for delivered orders.
        if (model.getOrderStatus().equalsIgnoreCase("Order Status Delivered")) {
            holder.download_invoice.setVisibility(View.VISIBLE);
        } else {
            holder.download_invoice.setVisibility(View.GONE);
        }


        // Pay-now is shown only when the payment type is exactly "COD", the order is not cancelled
        // by user or admin and not delivered, and the payment status is not "Paid"; every other
        // branch hides it. For example, type "COD" with status "Order Status Shipped" and payment
        // "Pending" shows the button, while the same order with payment "paid" hides it, because
        // payment status ignores case.
        if (model.getPaymentType().equals("Order Status Approved")) {
            holder.pay_now.setVisibility(View.GONE);
        } else if (model.getPaymentType().equals("COD") &&
                !model.getOrderStatus().equalsIgnoreCase("Cancelled By User") &&
                !model.getOrderStatus().equalsIgnoreCase("Cancelled By Admin") &&
                !model.getOrderStatus().equalsIgnoreCase("Order Status Delivered")) {

            if (model.getPaymentStatus().equalsIgnoreCase("Paid")) {
                holder.pay_now.setVisibility(View.GONE);
            } else {
                holder.pay_now.setVisibility(View.VISIBLE);
            }
        } else {
            holder.pay_now.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One click listener serves all four buttons and branches on which view was tapped.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView OrderId, OrderAmount, OrderDate, PayType, PayStatus, orderStatus;
        private final Button pay_now, cancel_order, download_invoice, reorder_now;
        private final RecyclerView recyclerView;


        Holder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvOrderItems);
            // Each row's nested list scrolls horizontally; the layout manager is set once per
            // holder, before bind attaches an adapter.
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            OrderId = itemView.findViewById(R.id.order_id);
            OrderAmount = itemView.findViewById(R.id.order_amount);
            OrderDate = itemView.findViewById(R.id.order_date);
            PayType = itemView.findViewById(R.id.payment_type);
            PayStatus = itemView.findViewById(R.id.payment_status);
            orderStatus = itemView.findViewById(R.id.order_status);
            pay_now = itemView.findViewById(R.id.pay_now);
            cancel_order = itemView.findViewById(R.id.cancel_order);
            download_invoice = itemView.findViewById(R.id.download_invoice);
            reorder_now = itemView.findViewById(R.id.reorder_now);

            pay_now.setOnClickListener(this);
            cancel_order.setOnClickListener(this);
            download_invoice.setOnClickListener(this);
            reorder_now.setOnClickListener(this);

            // All buttons start hidden and onBindViewHolder decides which to show; it never
            // changes reorder_now's visibility.
            pay_now.setVisibility(View.GONE);
            cancel_order.setVisibility(View.GONE);
            download_invoice.setVisibility(View.GONE);
            reorder_now.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (view == pay_now) {
                // true marks pay-now; the cancel branch below sends false with the same layout
                // position.
                recycleviewItemClick.click(getLayoutPosition(), true);
            } else if (view == reorder_now) {

                // Reorder does nothing when no fragment callback was supplied.
                if (mFragmentInteractionCallback != null) {
                    Bundle bundle = new Bundle();
                    // The bundle carries the order id and the current tab to the screen opened by
                    // ACTION_ORDER_NOW.
                    bundle.putString("order_id", list.get(getLayoutPosition()).getOrderId());
                    bundle.putString(".data_key_1", tab);
                    FragmentUtils.sendOpen(ACTION_ORDER_NOW, bundle, mFragmentInteractionCallback, null);
                }

            } else if (view == cancel_order) {
                recycleviewItemClick.click(getLayoutPosition(), false);
            } else if (view == download_invoice) {
                downloadInvoice(list.get(getLayoutPosition()).getOrderId());
            }
        }
    }

    /**
     * Builds the URL as UrlUtils.DOWNLOAD_INVOICE, then "/", then the order id, so id "57" becomes
     * DOWNLOAD_INVOICE + "/57". ACTION_VIEW hands this URI to any app that can open it, and
     * startActivity throws ActivityNotFoundException if no app can.
     */
    private void downloadInvoice(String orderId) {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.DOWNLOAD_INVOICE + "/" + orderId));
        context.startActivity(browse);
    }
}
