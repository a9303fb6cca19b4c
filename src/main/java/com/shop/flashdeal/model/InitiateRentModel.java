/*
 * Holds one rent payment record as Gson reads it from or writes it to JSON, with each field bound
 * to a snake_case key by @SerializedName. Every value is kept as a String, including money amounts
 * and percentages, so the class does no parsing, arithmetic or checking, and callers convert
 * amounts themselves. Any field whose key is absent from the JSON stays null. The class does not
 * implement Serializable, so writing it with ObjectOutputStream throws NotSerializableException.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiateRentModel {
    /**
     * Identifiers are Strings, so compare them with equals, because == compares String references.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    /**
     * rent_bene_id and rent_type_id hold ids as text only, and this class does not resolve them to
     * objects.
     */
    @SerializedName("rent_bene_id")
    @Expose
    private String rent_bene_id;
    @SerializedName("rent_type_id")
    @Expose
    private String rent_type_id;
    @SerializedName("txn_id")
    @Expose
    private String txn_id;
    @SerializedName("property_address")
    @Expose
    private String property_address;
    @SerializedName("rent_for_month")
    @Expose
    private String rent_for_month;
    /**
     * amount, charged_amount and charges are stored independently, and no setter recomputes one
     * from the others, so a caller that changes amount must update the related fields itself.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("charged_amount")
    @Expose
    private String charged_amount;
    @SerializedName("charges")
    @Expose
    private String charges;
    /**
     * Percent fields hold whatever text the JSON carried, such as "2.5". Parsing with
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * when the field is null.
     */
    @SerializedName("charges_percent")
    @Expose
    private String charges_percent;
    @SerializedName("bank_charges")
    @Expose
    private String bank_charges;
    @SerializedName("bank_charges_percent")
    @Expose
    private String bank_charges_percent;
    @SerializedName("rent_profit")
    @Expose
    private String rent_profit;
    @SerializedName("rent_profit_percent")
    @Expose
    private String rent_profit_percent;
    /**
     * gst is separate text as well, and no tax is calculated from amount here.
     */
    @SerializedName("gst")
    @Expose
    private String gst;
    @SerializedName("net_profit")
    @Expose
    private String net_profit;
    /**
     * Status values are free text, and this class defines no set of allowed states.
     */
    @SerializedName("payment_status")
    @Expose
    private String payment_status;
    /**
     * Stored and returned exactly as given, and the class neither creates nor verifies it.
     */
    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("arn_number")
    @Expose
    private String arn_number;
    /**
     * Kept as raw text with no date parsing, so its format is whatever the JSON supplied.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("notes")
    @Expose
    private String notes;

    public String getId() {
        return id;
    }

    /**
     * Setters assign without validation, so null or empty strings are accepted. Gson leaves null
     * fields out of its output unless serializeNulls is enabled.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRent_bene_id() {
        return rent_bene_id;
    }

    public void setRent_bene_id(String rent_bene_id) {
        this.rent_bene_id = rent_bene_id;
    }

    public String getRent_type_id() {
        return rent_type_id;
    }

    public void setRent_type_id(String rent_type_id) {
        this.rent_type_id = rent_type_id;
    }

    public String getTxn_id() {
        return txn_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }

    public String getProperty_address() {
        return property_address;
    }

    public void setProperty_address(String property_address) {
        this.property_address = property_address;
    }

    public String getRent_for_month() {
        return rent_for_month;
    }

    public void setRent_for_month(String rent_for_month) {
        this.rent_for_month = rent_for_month;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharged_amount() {
        return charged_amount;
    }

    public void setCharged_amount(String charged_amount) {
        this.charged_amount = charged_amount;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getCharges_percent() {
        return charges_percent;
    }

    public void setCharges_percent(String charges_percent) {
        this.charges_percent = charges_percent;
    }

    public String getBank_charges() {
        return bank_charges;
    }

    public void setBank_charges(String bank_charges) {
        this.bank_charges = bank_charges;
    }

    public String getBank_charges_percent() {
        return bank_charges_percent;
    }

    public void setBank_charges_percent(String bank_charges_percent) {
        this.bank_charges_percent = bank_charges_percent;
    }

    public String getRent_profit() {
        return rent_profit;
    }

    public void setRent_profit(String rent_profit) {
        this.rent_profit = rent_profit;
    }

    public String getRent_profit_percent() {
        return rent_profit_percent;
    }

    public void setRent_profit_percent(String rent_profit_percent) {
        this.rent_profit_percent = rent_profit_percent;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getNet_profit() {
        return net_profit;
    }

    public void setNet_profit(String net_profit) {
        this.net_profit = net_profit;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getArn_number() {
        return arn_number;
    }

    public void setArn_number(String arn_number) {
        this.arn_number = arn_number;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
