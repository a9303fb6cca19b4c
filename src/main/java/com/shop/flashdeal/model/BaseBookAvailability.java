package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the courier serviceability check between two pincodes. Only the size of
 * courier_list is used; when it is empty err is shown.
 */
public class BaseBookAvailability {

    @SerializedName("courier_list")
    @Expose
    private List<Courier_> courier_list;
    @SerializedName("err")
    @Expose
    private String err;

    public List<Courier_> getCourier_list() {
        return courier_list;
    }

    public String getErr() {
        return err;
    }
}
