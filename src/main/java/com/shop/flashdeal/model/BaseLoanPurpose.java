package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the loan purpose list. status must equal "success" exactly before data is used.
 */
public class BaseLoanPurpose extends BaseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<LoanPurposeModel> data;

    public ArrayList<LoanPurposeModel> getData() {
        return data;
    }
}
