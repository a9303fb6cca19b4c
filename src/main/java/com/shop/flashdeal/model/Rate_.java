/*
 * Maps one courier rate option from JSON through Gson, combining pincode identifiers, courier
 * details, service flags, billing amounts, charges, weight and a delivery stamp. Fields use boxed
 * Integer, Boolean and Float types, so any key absent from the JSON leaves its field null, and
 * unboxing such a value into int, boolean or float throws NullPointerException. Field names keep
 * the JSON keys' underscores, including double underscores, and each accessor mirrors its field
 * name, for example getCourier__name. The class holds data only and computes no totals.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rate_ {
    /**
     * pincode_id and courier_id are Integer, so compare two of them with equals. == on boxed
     * Integers is reliable only for cached values, which by default run from -128 to 127.
     */
    @SerializedName("pincode_id")
    @Expose
    private Integer pincode_id;
    @SerializedName("courier_id")
    @Expose
    private Integer courier_id;
    /**
     * Boolean flags can be null as well as true or false, and Boolean.TRUE.equals(flag) treats
     * null as false without throwing.
     */
    @SerializedName("has_surface")
    @Expose
    private Boolean has_surface;
    @SerializedName("has_dg")
    @Expose
    private Boolean has_dg;
    /**
     * Integer fields accept only whole numbers, so a JSON value such as 2.5 makes Gson fail with a
     * JsonSyntaxException.
     */
    @SerializedName("avg_tat")
    @Expose
    private Integer avg_tat;
    @SerializedName("is_priority")
    @Expose
    private Boolean is_priority;
    /**
     * is_priority, is_cheapest and is_fastest are separate flags read from the JSON, and the class
     * does not ensure that only one option carries each.
     */
    @SerializedName("is_cheapest")
    @Expose
    private Boolean is_cheapest;
    @SerializedName("divisor")
    @Expose
    private Integer divisor;
    @SerializedName("surcharge")
    @Expose
    private Integer surcharge;
    @SerializedName("is_doc")
    @Expose
    private Boolean is_doc;
    @SerializedName("is_mps")
    @Expose
    private Boolean is_mps;
    @SerializedName("has_prepaid")
    @Expose
    private Boolean has_prepaid;
    @SerializedName("has_cod")
    @Expose
    private Boolean has_cod;
    /**
     * Stored as given, and nothing here compares an order value against it.
     */
    @SerializedName("cod_limit")
    @Expose
    private Integer cod_limit;
    /**
     * cod_bill, delivery_bill and rto_bill are Integers while service_charges_for_delivery is a
     * Float, so adding them needs a common type; for example, 40 + 12.5f yields 52.5f as a float.
     */
    @SerializedName("cod_bill")
    @Expose
    private Integer cod_bill;
    @SerializedName("delivery_bill")
    @Expose
    private Integer delivery_bill;
    @SerializedName("rto_bill")
    @Expose
    private Integer rto_bill;
    @SerializedName("is_fastest")
    @Expose
    private Boolean is_fastest;
    @SerializedName("is_ras")
    @Expose
    private Boolean is_ras;
    @SerializedName("has_reverse")
    @Expose
    private Boolean has_reverse;
    /**
     * The double-underscore names are copied from the JSON keys, and changing a key string here
     * stops Gson from reading that value.
     */
    @SerializedName("pincode__region__city__name")
    @Expose
    private String pincode__region__city__name;
    @SerializedName("pincode__region__city__state__name")
    @Expose
    private String pincode__region__city__state__name;
    @SerializedName("courier__name")
    @Expose
    private String courier__name;
    @SerializedName("courier__is_active")
    @Expose
    private Boolean courier__is_active;
    /**
     * courier is a String kept separate from courier_id and courier__name, and nothing here keeps
     * the three consistent.
     */
    @SerializedName("courier")
    @Expose
    private String courier;
    /**
     * Float, so fractional weights such as 0.5 are kept, with float precision.
     */
    @SerializedName("chargeable_weight")
    @Expose
    private Float chargeable_weight;
    /**
     * Unparsed text, and no date conversion happens here.
     */
    @SerializedName("edd_stamp")
    @Expose
    private String edd_stamp;
    @SerializedName("is_air")
    @Expose
    private Boolean is_air;
    /**
     * returned_charges and delivered_charges are Integers held apart from the bill fields, and the
     * class derives neither set from the other.
     */
    @SerializedName("returned_charges")
    @Expose
    private Integer returned_charges;
    @SerializedName("delivered_charges")
    @Expose
    private Integer delivered_charges;
    /**
     * Float, unlike the other charge fields, so fractional charges from the JSON are kept.
     */
    @SerializedName("service_charges_for_delivery")
    @Expose
    private Float service_charges_for_delivery;

    /**
     * Getters return the boxed value directly, so a null reaches the caller unchanged.
     */
    public Boolean getIs_air() {
        return is_air;
    }

    public void setIs_air(Boolean is_air) {
        this.is_air = is_air;
    }

    public Boolean getCourier__is_active() {
        return courier__is_active;
    }

    public void setCourier__is_active(Boolean courier__is_active) {
        this.courier__is_active = courier__is_active;
    }

    public Boolean getIs_fastest() {
        return is_fastest;
    }

    public void setIs_fastest(Boolean is_fastest) {
        this.is_fastest = is_fastest;
    }

    public Boolean getIs_ras() {
        return is_ras;
    }

    public void setIs_ras(Boolean is_ras) {
        this.is_ras = is_ras;
    }

    public String getPincode__region__city__name() {
        return pincode__region__city__name;
    }

    public void setPincode__region__city__name(String pincode__region__city__name) {
        this.pincode__region__city__name = pincode__region__city__name;
    }

    public String getPincode__region__city__state__name() {
        return pincode__region__city__state__name;
    }

    public void setPincode__region__city__state__name(String pincode__region__city__state__name) {
        this.pincode__region__city__state__name = pincode__region__city__state__name;
    }

    public Integer getCod_limit() {
        return cod_limit;
    }

    public void setCod_limit(Integer cod_limit) {
        this.cod_limit = cod_limit;
    }

    public Integer getPincode_id() {
        return pincode_id;
    }

    public void setPincode_id(Integer pincode_id) {
        this.pincode_id = pincode_id;
    }

    public Boolean getIs_doc() {
        return is_doc;
    }

    public void setIs_doc(Boolean is_doc) {
        this.is_doc = is_doc;
    }

    public Boolean getHas_cod() {
        return has_cod;
    }

    public void setHas_cod(Boolean has_cod) {
        this.has_cod = has_cod;
    }

    public Integer getReturned_charges() {
        return returned_charges;
    }

    public void setReturned_charges(Integer returned_charges) {
        this.returned_charges = returned_charges;
    }

    public Integer getCourier_id() {
        return courier_id;
    }

    public void setCourier_id(Integer courier_id) {
        this.courier_id = courier_id;
    }

    public Boolean getHas_prepaid() {
        return has_prepaid;
    }

    public void setHas_prepaid(Boolean has_prepaid) {
        this.has_prepaid = has_prepaid;
    }

    public Boolean getHas_reverse() {
        return has_reverse;
    }

    public void setHas_reverse(Boolean has_reverse) {
        this.has_reverse = has_reverse;
    }

    public Boolean getHas_surface() {
        return has_surface;
    }

    public void setHas_surface(Boolean has_surface) {
        this.has_surface = has_surface;
    }

    public Boolean getHas_dg() {
        return has_dg;
    }

    public void setHas_dg(Boolean has_dg) {
        this.has_dg = has_dg;
    }

    public Integer getDivisor() {
        return divisor;
    }

    public void setDivisor(Integer divisor) {
        this.divisor = divisor;
    }

    public String getCourier__name() {
        return courier__name;
    }

    public void setCourier__name(String courier__name) {
        this.courier__name = courier__name;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public Boolean getIs_priority() {
        return is_priority;
    }

    public void setIs_priority(Boolean is_priority) {
        this.is_priority = is_priority;
    }

    public Boolean getIs_cheapest() {
        return is_cheapest;
    }

    public void setIs_cheapest(Boolean is_cheapest) {
        this.is_cheapest = is_cheapest;
    }

    public Integer getCod_bill() {
        return cod_bill;
    }

    public void setCod_bill(Integer cod_bill) {
        this.cod_bill = cod_bill;
    }

    public Integer getDelivered_charges() {
        return delivered_charges;
    }

    public void setDelivered_charges(Integer delivered_charges) {
        this.delivered_charges = delivered_charges;
    }


    public String getEdd_stamp() {
        return edd_stamp;
    }

    public void setEdd_stamp(String edd_stamp) {
        this.edd_stamp = edd_stamp;
    }

    public Float getChargeable_weight() {
        return chargeable_weight;
    }

    /**
     * Setters accept null, which clears a value and makes any later unboxing throw.
     */
    public void setChargeable_weight(Float chargeable_weight) {
        this.chargeable_weight = chargeable_weight;
    }

    public Integer getDelivery_bill() {
        return delivery_bill;
    }

    public void setDelivery_bill(Integer delivery_bill) {
        this.delivery_bill = delivery_bill;
    }

    public Integer getAvg_tat() {
        return avg_tat;
    }

    public void setAvg_tat(Integer avg_tat) {
        this.avg_tat = avg_tat;
    }

    public Integer getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Integer surcharge) {
        this.surcharge = surcharge;
    }

    public Boolean getIs_mps() {
        return is_mps;
    }

    public void setIs_mps(Boolean is_mps) {
        this.is_mps = is_mps;
    }

    public Integer getRto_bill() {
        return rto_bill;
    }

    public void setRto_bill(Integer rto_bill) {
        this.rto_bill = rto_bill;
    }

    public Float getService_charges_for_delivery() {
        return service_charges_for_delivery;
    }

    public void setService_charges_for_delivery(Float service_charges_for_delivery) {
        this.service_charges_for_delivery = service_charges_for_delivery;
    }

}
