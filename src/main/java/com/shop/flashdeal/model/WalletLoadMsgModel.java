/*
 * Carries two String values from a JSON reply, a message and a minimum load figure, both filled by
 * Gson by key.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletLoadMsgModel {

    @SerializedName("wallet_load_message")
    @Expose
    private String wallet_load_message;
    /**
     * Kept as text, so parse it before comparing with an amount, and expect null if the key is
     * absent.
     */
    @SerializedName("min_wallet_load")
    @Expose
    private String min_wallet_load;

    public String getWallet_load_message() {
        return wallet_load_message;
    }

    public void setWallet_load_message(String wallet_load_message) {
        this.wallet_load_message = wallet_load_message;
    }

    public String getMin_wallet_load() {
        return min_wallet_load;
    }

    public void setMin_wallet_load(String min_wallet_load) {
        this.min_wallet_load = min_wallet_load;
    }

}
