package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the recharge order history. The list may be missing; the caller checks for null.
 */
public class RechargeOrderHistoryBaseModel {

    @SerializedName("recharge_history")
    @Expose
    private List<RechargeHistory> rechargeHistory;

    public List<RechargeHistory> getRechargeHistory() {
        return rechargeHistory;
    }
}
