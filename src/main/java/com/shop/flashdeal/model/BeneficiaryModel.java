/*
 * Read-only landlord record built by Gson. There are no setters and no constructor that takes
 * values, so Gson fills the fields by reflection from the matching keys, and any key absent from
 * the reply leaves its field null.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One landlord a rent payment can go to. id is the rent_bene_id sent when paying rent.
 */
public class BeneficiaryModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("landlord_name")
    @Expose
    private String landlord_name;
    @SerializedName("landlord_mobile")
    @Expose
    private String landlord_mobile;
    @SerializedName("acc_number")
    @Expose
    private String acc_number;
    @SerializedName("bank_name")
    @Expose
    private String bank_name;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;
    @SerializedName("created")
    @Expose
    private String created;

    public String getId() {
        return id;
    }

    public String getLandlord_name() {
        return landlord_name;
    }

    public String getLandlord_mobile() {
        return landlord_mobile;
    }

    public String getAcc_number() {
        return acc_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getCreated() {
        return created;
    }
}
