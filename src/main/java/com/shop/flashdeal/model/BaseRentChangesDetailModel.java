package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the charge quote of a rent amount. The caller reads it only after the same reply
 * passed as a successful BaseModel.
 */
public class BaseRentChangesDetailModel {

    @SerializedName("data")
    @Expose
    private RentChangesDetailModel data;

    public RentChangesDetailModel getData() {
        return data;
    }
}
