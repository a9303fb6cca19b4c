package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a terms page. data is HTML text; despite the name it carries the rent terms.
 */
public class BaseLoanTerms {

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
