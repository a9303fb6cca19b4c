package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the operator list of one recharge service. status must equal "success" exactly
 * and data must be non-empty.
 */
public class RechargeOperatorBaseModel extends BaseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<RechargeOperatorModel> data;

    public ArrayList<RechargeOperatorModel> getData() {
        return data;
    }
}
