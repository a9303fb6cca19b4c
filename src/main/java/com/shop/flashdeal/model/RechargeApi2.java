/*
 * Holds one JSON reply as seven String fields that Gson fills by matching each @SerializedName
 * key, with getters and setters for reading or overriding them. Nothing is checked or converted,
 * so a key missing from the reply leaves its field null and callers must parse any numbers
 * themselves.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeApi2 {

    /**
     * status, api_status and txstatus_desc are three separate keys, and no getter combines them,
     * so callers choose which one to test.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("payid")
    @Expose
    private String payid;
    @SerializedName("operator_ref")
    @Expose
    private String operatorRef;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("txstatus_desc")
    @Expose
    private String txstatusDesc;
    @SerializedName("api_status")
    @Expose
    private String apiStatus;
    /**
     * Read from the key orderunique, spelled without underscores, which is a different key from
     * order_unique_id in RechargeHistory.
     */
    @SerializedName("orderunique")
    @Expose
    private String orderunique;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getOperatorRef() {
        return operatorRef;
    }

    public void setOperatorRef(String operatorRef) {
        this.operatorRef = operatorRef;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTxstatusDesc() {
        return txstatusDesc;
    }

    public void setTxstatusDesc(String txstatusDesc) {
        this.txstatusDesc = txstatusDesc;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getOrderunique() {
        return orderunique;
    }

    public void setOrderunique(String orderunique) {
        this.orderunique = orderunique;
    }

}
