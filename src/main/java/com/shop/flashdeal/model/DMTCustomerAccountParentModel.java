package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the DMT customer account shown above the beneficiary list.
 */
public class DMTCustomerAccountParentModel {

    @SerializedName("data")
    @Expose
    private DMTCustomerAccountDatum data;

    public DMTCustomerAccountDatum getData() {
        return data;
    }
}
