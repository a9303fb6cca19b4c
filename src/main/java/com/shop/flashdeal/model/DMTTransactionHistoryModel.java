/*
 * Gson fills one transfer record from its snake_case keys through @SerializedName, and the getters
 * hand the values out unchanged. There are no setters, so a row is fixed once parsed.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One money transfer of a DMT customer. paymentMode "upi" shows vpa instead of account number and
 * IFSC.
 */
public class DMTTransactionHistoryModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("utr")
    @Expose
    private String utr;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("customer_mobile")
    @Expose
    private String customerMobile;
    /**
     * The amount stays text, so any total over several rows has to parse it first. An empty or
     * non-numeric value is kept as is.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Read together with vpa, accNo and ifsc, since this value decides whether the destination
     * lives in vpa or in accNo with ifsc. Any of those fields whose key is absent stays null.
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("vpa")
    @Expose
    private String vpa;
    @SerializedName("acc_no")
    @Expose
    private String accNo;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;

    public String getId() {
        return id;
    }

    public String getUtr() {
        return utr;
    }

    public String getCreated() {
        return created;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getVpa() {
        return vpa;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getIfsc() {
        return ifsc;
    }
}
