/*
 * One id and purpose pair that Gson parses from the keys named in @SerializedName; a key missing
 * from the reply leaves its field null.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the loan form's purpose spinner.
 */
public class LoanPurposeModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("purpose")
    @Expose
    private String purpose;

    public String getId() {
        return id;
    }

    public String getPurpose() {
        return purpose;
    }
}
