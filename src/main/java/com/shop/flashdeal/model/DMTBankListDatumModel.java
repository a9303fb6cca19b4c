/*
 * Gson fills the seven String fields of one bank account row. Only getters exist, so a row cannot
 * be changed after parsing.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One admin bank account a retailer can deposit into before asking for a wallet top-up.
 */
public class DMTBankListDatumModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("bank_logo")
    @Expose
    private String bankLogo;
    @SerializedName("acc_name")
    @Expose
    private String accName;
    @SerializedName("acc_no")
    @Expose
    private String accNo;
    @SerializedName("acc_type")
    @Expose
    private String accType;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccType() {
        return accType;
    }

    public String getIfsc() {
        return ifsc;
    }
}
