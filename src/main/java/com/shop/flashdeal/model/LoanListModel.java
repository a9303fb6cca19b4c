/*
 * Holds one loan application row as Gson reads it. Each JSON key named in @SerializedName fills
 * the matching private field, and the getters return the values unchanged; there are no setters.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One loan application row. is_service_charges_paid is "1" once the service fee is paid.
 */
public class LoanListModel {

    /**
     * The snake-case field names repeat the keys, and the getters keep that form, as in
     * getOrder_id.
     */
    @SerializedName("order_id")
    @Expose
    private String order_id;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("mobile_number")
    @Expose
    private String mobile_number;
    /**
     * A String like every field here, so a missing key leaves null, and a check for "1" is a text
     * comparison, not a number one.
     */
    @SerializedName("is_service_charges_paid")
    @Expose
    private String is_service_charges_paid;

    public String getOrder_id() {
        return order_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getStatus() {
        return status;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getIs_service_charges_paid() {
        return is_service_charges_paid;
    }
}
