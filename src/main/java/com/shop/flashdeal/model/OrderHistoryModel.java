/*
 * Holds one shop order and its line items as Gson reads them. The order_* and payment_* keys fill
 * text fields, and order_item fills a list of OrderItemModel. No field has a setter, so the values
 * stay as the reply gave them.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One shop order with its items. orderStatus holds texts such as "Order Status Delivered";
 * paymentType and paymentStatus hold texts such as "COD" and "Paid".
 */
public class OrderHistoryModel {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_unique_code")
    @Expose
    private String order_unique_code;
    /**
     * The amount stays text as sent, so it must be parsed before any arithmetic.
     */
    @SerializedName("order_amount")
    @Expose
    private String orderAmount;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    /**
     * Null when the reply has no order_item key, rather than an empty list, so code that loops
     * over it must check first.
     */
    @SerializedName("order_item")
    @Expose
    private ArrayList<OrderItemModel> orderItem;

    public String getOrderId() {
        return orderId;
    }

    public String getOrder_unique_code() {
        return order_unique_code;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public ArrayList<OrderItemModel> getOrderItem() {
        return orderItem;
    }
}
