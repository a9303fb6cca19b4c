package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the charges of one transfer amount. The caller reads it only after the same
 * reply passed as a successful BaseModel.
 */
public class DMTPaymentChargesParentModel {

    @SerializedName("data")
    @Expose
    private DMTPaymentChargesModel data;

    public DMTPaymentChargesModel getData() {
        return data;
    }
}
