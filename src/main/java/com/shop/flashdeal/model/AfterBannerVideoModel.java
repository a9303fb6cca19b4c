package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the home video link. data is a YouTube watch URL; the caller takes the id after
 * "v=" without checking that it is there.
 */
public class AfterBannerVideoModel {

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
