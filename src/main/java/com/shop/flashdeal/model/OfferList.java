/*
 * Gson fills the three coupon texts from the coupon_* keys. The Java names differ from the keys,
 * so renaming a field leaves parsing as it is, but changing an @SerializedName value breaks it.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon of the offers tab.
 */
public class OfferList {

    @SerializedName("coupon_title")
    @Expose
    private String couponTitle;
    @SerializedName("coupon_description")
    @Expose
    private String couponDescription;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
