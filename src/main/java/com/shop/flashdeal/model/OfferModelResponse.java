package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the coupon list. The caller needs status_code 200 and status "success" (any
 * case) before it reads data.
 */
public class OfferModelResponse extends BaseModel {

    /**
     * A missing key leaves 0, which the caller treats as failure.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("data")
    @Expose
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public Data getData() {
        return data;
    }

    /**
     * Holds the coupons. The list is handed to OffersAdapter as it is, so it must not be null on
     * success.
     */
    public static class Data {

        @SerializedName("offer_list")
        @Expose
        private List<OfferList> offerList;

        public List<OfferList> getOfferList() {
            return offerList;
        }
    }
}
