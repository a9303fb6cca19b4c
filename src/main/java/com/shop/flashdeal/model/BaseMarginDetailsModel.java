package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the retailer commission table. The caller hands the list straight to its
 * adapter.
 */
public class BaseMarginDetailsModel {

    @SerializedName("data")
    @Expose
    private ArrayList<MarginDetails> data;

    public ArrayList<MarginDetails> getData() {
        return data;
    }
}
