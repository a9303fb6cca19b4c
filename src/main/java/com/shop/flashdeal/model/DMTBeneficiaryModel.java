/*
 * Gson fills one beneficiary from the reply keys, and Java serialization then carries it into the
 * next screen. Only getters exist, so the object stays as parsed.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One beneficiary of a DMT customer. Serializable because the transfer screen receives it as the
 * "data" extra. accountType "upi" means vpa is used instead of account number and IFSC.
 */
public class DMTBeneficiaryModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing a field changes it, and a serialized copy made from an older shape then fails to
     * read back.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("acc_name")
    @Expose
    private String accName;
    @SerializedName("acc_no")
    @Expose
    private String accNo;
    /**
     * All fields are Strings, which Java serializes, so the whole object can go into the extra
     * without custom handling.
     */
    @SerializedName("account_type")
    @Expose
    private String accountType;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;
    @SerializedName("vpa")
    @Expose
    private String vpa;
    @SerializedName("created")
    @Expose
    private String created;

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getVpa() {
        return vpa;
    }

    public String getCreated() {
        return created;
    }
}
