package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the loan visibility flags. Retailers (customer_type "2") follow show_retailer,
 * everyone else show_user.
 */
public class LoanShowHideStatusModel extends BaseModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The two flags. A missing key leaves false, which hides the loan entry points.
     */
    public static class Data {

        @SerializedName("show_retailer")
        @Expose
        private boolean show_retailer;
        @SerializedName("show_user")
        @Expose
        private boolean show_user;

        public boolean getShow_retailer() {
            return show_retailer;
        }

        public boolean getShow_user() {
            return show_user;
        }
    }
}
