package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a shipment cancellation. An empty or missing err means the order was cancelled.
 */
public class BaseCancelShipmentOrder {

    @SerializedName("err")
    @Expose
    private String err;

    public String getErr() {
        return err;
    }
}
