/*
 * Describes one past transaction as twenty-one String fields that Gson fills from JSON by the key
 * in each @SerializedName, with a plain getter and setter per field. The class is Serializable and
 * every field is a String, so a whole record can be written and read back by Java serialization
 * without custom code. No setter validates or converts anything, so amounts and dates stay as the
 * server's text, and fields whose keys are absent stay null.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class RechargeHistory implements Serializable {
    /**
     * txid, order_unique_id and order_id are three distinct keys, each kept in its own field, and
     * none is derived from another.
     */
    @SerializedName("txid")
    @Expose
    private String txid;
    @SerializedName("order_unique_id")
    @Expose
    private String orderUniqueId;
    @SerializedName("operator_id")
    @Expose
    private String operatorId;
    @SerializedName("operator_name")
    @Expose
    private String operatorName;
    @SerializedName("operator_icon")
    @Expose
    private String operatorIcon;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    /**
     * The Java name capitalises ID while the key stays service_id, so the field can be renamed
     * freely as long as the annotation keeps the key.
     */
    @SerializedName("service_id")
    @Expose
    private String serviceID;
    @SerializedName("service_icon")
    @Expose
    private String serviceIcon;
    @SerializedName("operator_code")
    @Expose
    private String operatorCode;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * amount, order_total_amount and order_wallet_amount arrive as text, so any sum or comparison
     * needs parsing first, and that parsing fails on null or non-numeric values.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("status_rmk")
    @Expose
    private String statusRmk;
    @SerializedName("order_total_amount")
    @Expose
    private String orderTotalAmount;
    @SerializedName("order_wallet_amount")
    @Expose
    private String orderWalletAmount;
    @SerializedName("order_payment_type")
    @Expose
    private String orderPaymentType;
    @SerializedName("api_status")
    @Expose
    private String apiStatus;
    /**
     * created holds the raw server string, and no date parsing or time zone handling happens here.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * The key is spelled commisson, and changing the annotation to any other spelling stops Gson
     * from filling this field, which then stays null.
     */
    @SerializedName("commisson")
    @Expose
    private String commisson;
    @SerializedName("invoice")
    @Expose
    private String invoice;

    /**
     * Each getter and setter only reads or writes its field with no side effects, so values Gson
     * filled and values set later by code can be mixed freely.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public String getOrderUniqueId() {
        return orderUniqueId;
    }

    public void setOrderUniqueId(String orderUniqueId) {
        this.orderUniqueId = orderUniqueId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorIcon() {
        return operatorIcon;
    }

    public void setOperatorIcon(String operatorIcon) {
        this.operatorIcon = operatorIcon;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatusRmk() {
        return statusRmk;
    }

    public void setStatusRmk(String statusRmk) {
        this.statusRmk = statusRmk;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getOrderWalletAmount() {
        return orderWalletAmount;
    }

    public void setOrderWalletAmount(String orderWalletAmount) {
        this.orderWalletAmount = orderWalletAmount;
    }

    public String getOrderPaymentType() {
        return orderPaymentType;
    }

    public void setOrderPaymentType(String orderPaymentType) {
        this.orderPaymentType = orderPaymentType;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCommisson() {
        return commisson;
    }

    public void setCommisson(String commisson) {
        this.commisson = commisson;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

}
