package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the rent payment history. The caller hands the list straight to its adapter.
 */
public class BaseRentHistoryModel {

    @SerializedName("data")
    @Expose
    private ArrayList<RentHistoryModel> data;

    public ArrayList<RentHistoryModel> getData() {
        return data;
    }
}
