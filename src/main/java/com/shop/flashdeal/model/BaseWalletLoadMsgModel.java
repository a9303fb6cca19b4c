package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the wallet top-up message and minimum.
 */
public class BaseWalletLoadMsgModel {

    @SerializedName("data")
    @Expose
    private WalletLoadMsgModel data;

    public WalletLoadMsgModel getData() {
        return data;
    }
}
