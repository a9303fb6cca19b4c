/*
 * Maps a configuration JSON object onto fields through Gson, covering paired staging and
 * production URLs, base URLs and login values, a checksum and key strings, two integer enable
 * flags and a payment error message. Gson matches each field by its @SerializedName key and writes
 * fields directly by reflection, so the setters are not used during parsing. Nothing in the class
 * chooses between the staging and production values; it only stores both.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigDataModel {

    @SerializedName("staging_url")
    @Expose
    private String staging_url;
    @SerializedName("prod_url")
    @Expose
    private String prod_url;
    @SerializedName("staging_base_url")
    @Expose
    private String staging_base_url;
    @SerializedName("prod_base_url")
    @Expose
    private String prod_base_url;
    @SerializedName("staging_login")
    @Expose
    private String staging_login;
    @SerializedName("prod_login")
    @Expose
    private String prod_login;
    /**
     * Stored exactly as received; no checksum is computed or verified in this class.
     */
    @SerializedName("checksum")
    @Expose
    private String checksum;
    /**
     * Held as a plain String in a private field, readable by any holder of this object through
     * getEncryption_key.
     */
    @SerializedName("encryption_key")
    @Expose
    private String encryption_key;
    @SerializedName("cashfree_key")
    @Expose
    private String cashfree_key;

    /**
     * Boxed Integer: a missing key leaves null, so comparing with == 1 unboxes and throws
     * NullPointerException; a JSON value with a fraction, such as 1.5, makes Gson fail the whole
     * parse with a JsonSyntaxException.
     */
    @SerializedName("cashfree_payment_enable")
    @Expose
    private Integer cashfree_payment_enable;

    /**
     * Follows the same null and parsing rules as the flag above; the two flags are read
     * independently, so both may be on at once.
     */
    @SerializedName("money_transfer_payment_enable")
    @Expose
    private Integer money_transfer_payment_enable;

    @SerializedName("payment_error_msg")
    @Expose
    private String payment_error_msg;

    public String getEncryption_key() {
        return encryption_key;
    }

    public void setEncryption_key(String encryption_key) {
        this.encryption_key = encryption_key;
    }

    public String getStaging_url() {
        return staging_url;
    }

    public void setStaging_url(String staging_url) {
        this.staging_url = staging_url;
    }

    public String getProd_url() {
        return prod_url;
    }

    public void setProd_url(String prod_url) {
        this.prod_url = prod_url;
    }

    public String getStaging_base_url() {
        return staging_base_url;
    }

    public void setStaging_base_url(String staging_base_url) {
        this.staging_base_url = staging_base_url;
    }

    public String getProd_base_url() {
        return prod_base_url;
    }

    public void setProd_base_url(String prod_base_url) {
        this.prod_base_url = prod_base_url;
    }

    public String getStaging_login() {
        return staging_login;
    }

    public void setStaging_login(String staging_login) {
        this.staging_login = staging_login;
    }

    public String getProd_login() {
        return prod_login;
    }

    public void setProd_login(String prod_login) {
        this.prod_login = prod_login;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getCashfree_key() {
        return cashfree_key;
    }

    public void setCashfree_key(String cashfree_key) {
        this.cashfree_key = cashfree_key;
    }

    public Integer getCashfree_payment_enable() {
        return cashfree_payment_enable;
    }

    public void setCashfree_payment_enable(Integer cashfree_payment_enable) {
        this.cashfree_payment_enable = cashfree_payment_enable;
    }

    public Integer getMoney_transfer_payment_enable() {
        return money_transfer_payment_enable;
    }

    public void setMoney_transfer_payment_enable(Integer money_transfer_payment_enable) {
        this.money_transfer_payment_enable = money_transfer_payment_enable;
    }

    public String getPayment_error_msg() {
        return payment_error_msg;
    }

    public void setPayment_error_msg(String payment_error_msg) {
        this.payment_error_msg = payment_error_msg;
    }
}
