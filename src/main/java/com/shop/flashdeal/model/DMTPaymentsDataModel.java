package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment mode for a new beneficiary. mode_name is shown as the tab label; validation_charges
 * is the amount debited to check the account.
 */
public class DMTPaymentsDataModel {

    @SerializedName("mode_name")
    @Expose
    private String mode_name;
    @SerializedName("validation_charges")
    @Expose
    private String validation_charges;

    public String getMode_name() {
        return mode_name;
    }

    public String getValidation_charges() {
        return validation_charges;
    }
}
