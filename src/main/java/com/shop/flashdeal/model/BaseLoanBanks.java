package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the loan bank list. status must equal "success" exactly before data is used.
 */
public class BaseLoanBanks extends BaseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<LoanBankModel> data;

    public ArrayList<LoanBankModel> getData() {
        return data;
    }
}
