package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the wallet top-up request history. The caller hands the list straight to its
 * adapter.
 */
public class DMTHistoryParentModel {

    @SerializedName("data")
    @Expose
    private ArrayList<DMTHistoryModel> data;

    public ArrayList<DMTHistoryModel> getData() {
        return data;
    }
}
