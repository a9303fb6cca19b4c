/*
 * Maps one JSON object onto plain fields through Gson: each @SerializedName gives the exact JSON
 * key, and @Expose marks the field for inclusion when Gson is built to skip unannotated fields.
 * Gson fills the fields by reflection rather than through the setters, so the accessors only
 * matter to code that reads or edits the object afterwards. Every field is a reference type, so
 * any key missing from the JSON leaves its field null, and readers must check before unboxing or
 * iterating.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseCheckPriceByPincodeModel {

    @SerializedName("from_state")
    @Expose
    private String from_state;
    /**
     * Read alongside success; nothing in this class links the two, so both may be set or both may
     * be null.
     */
    @SerializedName("err")
    @Expose
    private String err;
    @SerializedName("to_state")
    @Expose
    private String to_state;
    /**
     * Boxed Boolean: a missing or JSON-null "success" stays null, so a caller writing if
     * (getSuccess()) gets a NullPointerException rather than false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("billing_zone")
    @Expose
    private String billing_zone;
    @SerializedName("from_city")
    @Expose
    private String from_city;
    /**
     * Stays null, not empty, when the key is absent, because the initializer sets null and Gson
     * only replaces it when the key is present; a JSON [] yields an empty list instead.
     */
    @SerializedName("rate_list")
    @Expose
    private List<Rate_> rate_list = null;
    /**
     * Parsed as a 32-bit float, so a JSON value such as 0.1 is stored as the nearest float (about
     * 0.100000001), which shows up if it is later widened to double.
     */
    @SerializedName("chargeable_weight")
    @Expose
    private Float chargeable_weight;
    @SerializedName("to_city")
    @Expose
    private String to_city;
    /**
     * The element type is Object, so Gson builds each element by its JSON kind: a number becomes a
     * Double (3 arrives as 3.0), a string a String, an object a map and an array a list.
     */
    @SerializedName("priority_list")
    @Expose
    private List<Object> priority_list = null;
    @SerializedName("rule_code")
    @Expose
    private String rule_code;

    public String getFrom_state() {
        return from_state;
    }

    public void setFrom_state(String from_state) {
        this.from_state = from_state;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getTo_state() {
        return to_state;
    }

    public void setTo_state(String to_state) {
        this.to_state = to_state;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getBilling_zone() {
        return billing_zone;
    }

    public void setBilling_zone(String billing_zone) {
        this.billing_zone = billing_zone;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public List<Rate_> getRate_list() {
        return rate_list;
    }

    public void setRate_list(List<Rate_> rate_list) {
        this.rate_list = rate_list;
    }

    public Float getChargeable_weight() {
        return chargeable_weight;
    }

    public void setChargeable_weight(Float chargeable_weight) {
        this.chargeable_weight = chargeable_weight;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public List<Object> getPriority_list() {
        return priority_list;
    }

    public void setPriority_list(List<Object> priority_list) {
        this.priority_list = priority_list;
    }

    public String getRule_code() {
        return rule_code;
    }

    public void setRule_code(String rule_code) {
        this.rule_code = rule_code;
    }

}
