package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the rent record created before payment.
 */
public class BaseInitiateRentModel {

    @SerializedName("data")
    @Expose
    private InitiateRentModel data;

    public InitiateRentModel getData() {
        return data;
    }
}
