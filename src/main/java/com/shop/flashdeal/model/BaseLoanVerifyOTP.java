package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the loan OTP verification. On success data names the loan application that the
 * next steps carry along.
 */
public class BaseLoanVerifyOTP extends BaseModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The loan application created for the verified number. All values are Strings.
     */
    public static class Data {

        @SerializedName("loan_partner_name")
        @Expose
        private String loan_partner_name;
        @SerializedName("order_id")
        @Expose
        private String order_id;
        @SerializedName("id")
        @Expose
        private String id;

        public String getLoan_partner_name() {
            return loan_partner_name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getId() {
            return id;
        }
    }
}
