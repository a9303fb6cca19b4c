/*
 * Maps a JSON breakdown of charges through Gson: the amount, bank charges and fd charges are kept
 * as text, while the GST parts, net figures, profits and the customer total are parsed as Double.
 * The class does no arithmetic, so any relation between these figures, such as a net value being a
 * sum of others, exists only in the data received. Absent keys leave null in every field.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DMTPaymentChargesModel {

    /**
     * String here but Double for the derived figures, so mixing them needs Double.parseDouble or a
     * BigDecimal, and parsing the text throws NumberFormatException on a non-numeric value.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("bank_charges")
    @Expose
    private String bankCharges;
    /**
     * Double holds binary fractions, so values are not exact; adding 0.1 and 0.2 gives
     * 0.30000000000000004, so sums of these fields should be rounded before display or comparison.
     */
    @SerializedName("gst_on_bank")
    @Expose
    private Double gstOnBank;
    @SerializedName("net_deducted")
    @Expose
    private Double netDeducted;
    @SerializedName("fd_charges")
    @Expose
    private String fdCharges;
    @SerializedName("gst_on_fd")
    @Expose
    private Double gstOnFd;
    @SerializedName("net_charge")
    @Expose
    private Double netCharge;
    @SerializedName("calculated_profit")
    @Expose
    private Double calculatedProfit;
    @SerializedName("net_gst")
    @Expose
    private Double netGst;
    @SerializedName("profit")
    @Expose
    private Double profit;
    @SerializedName("total_charge_to_customer")
    @Expose
    private Double totalChargeToCustomer;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankCharges() {
        return bankCharges;
    }

    public void setBankCharges(String bankCharges) {
        this.bankCharges = bankCharges;
    }

    public Double getGstOnBank() {
        return gstOnBank;
    }

    public void setGstOnBank(Double gstOnBank) {
        this.gstOnBank = gstOnBank;
    }

    public Double getNetDeducted() {
        return netDeducted;
    }

    public void setNetDeducted(Double netDeducted) {
        this.netDeducted = netDeducted;
    }

    public String getFdCharges() {
        return fdCharges;
    }

    public void setFdCharges(String fdCharges) {
        this.fdCharges = fdCharges;
    }

    public Double getGstOnFd() {
        return gstOnFd;
    }

    public void setGstOnFd(Double gstOnFd) {
        this.gstOnFd = gstOnFd;
    }

    public Double getNetCharge() {
        return netCharge;
    }

    public void setNetCharge(Double netCharge) {
        this.netCharge = netCharge;
    }

    public Double getCalculatedProfit() {
        return calculatedProfit;
    }

    public void setCalculatedProfit(Double calculatedProfit) {
        this.calculatedProfit = calculatedProfit;
    }

    public Double getNetGst() {
        return netGst;
    }

    public void setNetGst(Double netGst) {
        this.netGst = netGst;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public Double getTotalChargeToCustomer() {
        return totalChargeToCustomer;
    }

    public void setTotalChargeToCustomer(Double totalChargeToCustomer) {
        this.totalChargeToCustomer = totalChargeToCustomer;
    }

}
