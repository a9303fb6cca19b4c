package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The gateway order id of one rent payment; it becomes the payment page's txn_id.
 */
public class RentPaymentOrderIdModel {

    @SerializedName("order_id")
    @Expose
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
