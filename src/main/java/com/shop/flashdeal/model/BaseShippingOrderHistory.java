package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the shipping order list. This reply signals success with a boolean, not a status
 * string.
 */
public class BaseShippingOrderHistory {

    /**
     * A missing key leaves false, and the caller then shows message.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<ShippingOrderHistoryData> data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ShippingOrderHistoryData> getData() {
        return data;
    }
}
