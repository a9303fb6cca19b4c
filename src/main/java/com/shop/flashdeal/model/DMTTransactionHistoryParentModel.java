package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for a DMT customer's transfer history. The caller hands the list straight to its
 * adapter.
 */
public class DMTTransactionHistoryParentModel {

    @SerializedName("data")
    @Expose
    private ArrayList<DMTTransactionHistoryModel> data;

    public ArrayList<DMTTransactionHistoryModel> getData() {
        return data;
    }
}
