package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target whose data is a DMT customer record: after OTP verification, and for the KYC link
 * (only url is set then).
 */
public class DMTVerifyOTPParentModel {

    @SerializedName("data")
    @Expose
    private DMTVerifyOTP data;

    public DMTVerifyOTP getData() {
        return data;
    }
}
