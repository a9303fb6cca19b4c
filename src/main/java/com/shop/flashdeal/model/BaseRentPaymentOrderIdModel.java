package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the gateway order id of one rent payment.
 */
public class BaseRentPaymentOrderIdModel {

    @SerializedName("data")
    @Expose
    private RentPaymentOrderIdModel data;

    public RentPaymentOrderIdModel getData() {
        return data;
    }
}
