/*
 * Maps one JSON object describing a courier entry through Gson, mixing integer counts and ids, a
 * text stamp, names and a set of Boolean flags. Field names copy the JSON keys exactly, including
 * double underscores, and each @SerializedName repeats the key so renaming a Java field does not
 * change what is read. Every field is boxed, so absent keys leave null and each flag has three
 * states: true, false and unknown. Gson fills fields directly, leaving the accessor pairs for
 * later reads and edits.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Courier_ {

    /**
     * Integer, so a JSON number with a fraction such as 2.5 makes Gson throw JsonSyntaxException
     * for the whole object rather than rounding; a quoted whole number such as "3" is accepted.
     */
    @SerializedName("avg_tat")
    @Expose
    private Integer avg_tat;
    /**
     * Follows the same Integer parsing rule; values past Integer.MAX_VALUE (2147483647) also fail
     * the parse instead of wrapping.
     */
    @SerializedName("cod_limit")
    @Expose
    private Integer cod_limit;
    /**
     * Kept as raw text; no date parsing happens here, so its format is whatever the JSON sends.
     */
    @SerializedName("edd_stamp")
    @Expose
    private String edd_stamp;
    @SerializedName("courier_id")
    @Expose
    private Integer courier_id;
    @SerializedName("courier__is_active")
    @Expose
    private Boolean courier__is_active;
    @SerializedName("pincode_id")
    @Expose
    private Integer pincode_id;
    @SerializedName("pincode__region__city__name")
    @Expose
    private String pincode__region__city__name;
    @SerializedName("is_doc")
    @Expose
    private Boolean is_doc;
    @SerializedName("courier__name")
    @Expose
    private String courier__name;
    /**
     * Read from a different key than courier__name, and nothing here keeps the two names equal.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_ras")
    @Expose
    private Boolean is_ras;
    @SerializedName("has_cod")
    @Expose
    private Boolean has_cod;
    @SerializedName("pincode__region__city__state__name")
    @Expose
    private String pincode__region__city__state__name;
    @SerializedName("has_reverse")
    @Expose
    private Boolean has_reverse;
    @SerializedName("has_surface")
    @Expose
    private Boolean has_surface;
    /**
     * Like every flag here, null means the key was missing or JSON null, so
     * Boolean.TRUE.equals(getHas_prepaid()) is the form that avoids unboxing errors.
     */
    @SerializedName("has_prepaid")
    @Expose
    private Boolean has_prepaid;
    @SerializedName("has_dg")
    @Expose
    private Boolean has_dg;
    @SerializedName("is_mps")
    @Expose
    private Boolean is_mps;
    @SerializedName("is_air")
    @Expose
    private Boolean is_air;

    public Boolean getCourier__is_active() {
        return courier__is_active;
    }

    public void setCourier__is_active(Boolean courier__is_active) {
        this.courier__is_active = courier__is_active;
    }

    public Boolean getIs_ras() {
        return is_ras;
    }

    public void setIs_ras(Boolean is_ras) {
        this.is_ras = is_ras;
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

    public String getPincode__region__city__name() {
        return pincode__region__city__name;
    }

    public void setPincode__region__city__name(String pincode__region__city__name) {
        this.pincode__region__city__name = pincode__region__city__name;
    }

    /**
     * Returns the boxed id; == between two such values checks identity, so ids above 127 may
     * compare unequal even when equal in value, while equals compares the numbers.
     */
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

    public Integer getAvg_tat() {
        return avg_tat;
    }

    public void setAvg_tat(Integer avg_tat) {
        this.avg_tat = avg_tat;
    }

    public Boolean getIs_air() {
        return is_air;
    }

    public void setIs_air(Boolean is_air) {
        this.is_air = is_air;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourier__name() {
        return courier__name;
    }

    public void setCourier__name(String courier__name) {
        this.courier__name = courier__name;
    }

    public String getEdd_stamp() {
        return edd_stamp;
    }

    public void setEdd_stamp(String edd_stamp) {
        this.edd_stamp = edd_stamp;
    }

    public Boolean getIs_mps() {
        return is_mps;
    }

    public void setIs_mps(Boolean is_mps) {
        this.is_mps = is_mps;
    }

}
