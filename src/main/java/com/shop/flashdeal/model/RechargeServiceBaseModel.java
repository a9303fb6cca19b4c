package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the recharge services shown on the home page. data may be null; the caller
 * checks before use.
 */
public class RechargeServiceBaseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<RechargeServiceModel> data;

    public ArrayList<RechargeServiceModel> getData() {
        return data;
    }
}
