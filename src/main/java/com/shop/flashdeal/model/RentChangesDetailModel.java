package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Charge quote for a rent amount. Every value is shown as text, and net_charges is kept as the
 * amount to pay.
 */
public class RentChangesDetailModel {

    @SerializedName("rent_amount")
    @Expose
    private String rent_amount;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("charges")
    @Expose
    private String charges;
    @SerializedName("gst")
    @Expose
    private String gst;
    @SerializedName("net_charges")
    @Expose
    private String net_charges;

    public String getRent_amount() {
        return rent_amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getCharges() {
        return charges;
    }

    public String getGst() {
        return gst;
    }

    public String getNet_charges() {
        return net_charges;
    }
}
