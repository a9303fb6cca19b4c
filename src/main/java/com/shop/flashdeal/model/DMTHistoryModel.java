/*
 * Maps one JSON history record through Gson onto String fields whose Java names are camelCase,
 * while @SerializedName keeps the snake_case JSON keys such as order_id and
 * amount_sent_to_account_id. Every value, including the amount and the timestamps, is kept as
 * text, so callers parse it themselves. Gson sets the fields directly; the getters and setters
 * serve later code.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DMTHistoryModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("request_from")
    @Expose
    private String requestFrom;
    /**
     * String, so Gson accepts both a JSON string and a bare number; 250 arrives as "250" while
     * 250.50 keeps its written digits, and arithmetic needs an explicit parse.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("amount_sent_to_account_id")
    @Expose
    private String amountSentToAccountId;
    @SerializedName("sent_amount_txn_number")
    @Expose
    private String sentAmountTxnNumber;
    /**
     * Accepted and rejected timestamps are separate fields with no rule here that only one is set;
     * status is likewise free text with no fixed set of values.
     */
    @SerializedName("accepted_at")
    @Expose
    private String acceptedAt;
    /**
     * Free text read from reject_reason; nothing here requires it to be set when rejected_at is.
     */
    @SerializedName("reject_reason")
    @Expose
    private String rejectReason;
    @SerializedName("rejected_at")
    @Expose
    private String rejectedAt;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRequestFrom() {
        return requestFrom;
    }

    public void setRequestFrom(String requestFrom) {
        this.requestFrom = requestFrom;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountSentToAccountId() {
        return amountSentToAccountId;
    }

    public void setAmountSentToAccountId(String amountSentToAccountId) {
        this.amountSentToAccountId = amountSentToAccountId;
    }

    public String getSentAmountTxnNumber() {
        return sentAmountTxnNumber;
    }

    public void setSentAmountTxnNumber(String sentAmountTxnNumber) {
        this.sentAmountTxnNumber = sentAmountTxnNumber;
    }

    public String getAcceptedAt() {
        return acceptedAt;
    }

    public void setAcceptedAt(String acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectedAt() {
        return rejectedAt;
    }

    public void setRejectedAt(String rejectedAt) {
        this.rejectedAt = rejectedAt;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
