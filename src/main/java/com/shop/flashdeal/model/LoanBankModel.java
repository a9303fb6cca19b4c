/*
 * Holds one bank as Gson reads it from the reply: the keys id, name and logo fill the private
 * fields, and the getters return them unchanged.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bank in the loan form's primary bank spinner.
 */
public class LoanBankModel {

    /**
     * Kept as text; a reply without this key leaves it null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
