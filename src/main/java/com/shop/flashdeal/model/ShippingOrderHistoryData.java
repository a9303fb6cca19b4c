/*
 * Holds one shipping order as Gson reads it, with all eighteen values as text under their
 * snake-case JSON keys. These are the ids (order_pk, shipping_id, tracking_id), creation time,
 * item, status and charge, quantity, the parcel's size and weight, the two addresses with their
 * pincodes, and the invoice value and e-way bill number. The getters return the fields unchanged,
 * and nothing sets them after parsing.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One shipping order. tracking_id is used to track and cancel it, order_pk to open its manifest;
 * an order_status containing "cancel" hides the cancel button.
 */
public class ShippingOrderHistoryData {

    @SerializedName("order_pk")
    @Expose
    private String order_pk;
    @SerializedName("shipping_id")
    @Expose
    private String shipping_id;
    @SerializedName("tracking_id")
    @Expose
    private String tracking_id;
    /**
     * Raw server time text. AppUtility.userRedableFormattedDate turns the yyyy-MM-dd HH:mm:ss form
     * into dd MMM yyyy hh:mm a and returns any other text unchanged.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("item_name")
    @Expose
    private String item_name;
    /**
     * Free text. String.contains is case-sensitive, so a check for "cancel" matches "cancelled"
     * but not "Cancelled".
     */
    @SerializedName("order_status")
    @Expose
    private String order_status;
    @SerializedName("shipping_charge")
    @Expose
    private String shipping_charge;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * Dimensions and weight are text with no unit attached; a missing key leaves null rather than
     * 0.
     */
    @SerializedName("item_breadth")
    @Expose
    private String item_breadth;
    @SerializedName("item_length")
    @Expose
    private String item_length;
    @SerializedName("item_height")
    @Expose
    private String item_height;
    @SerializedName("item_weight")
    @Expose
    private String item_weight;
    @SerializedName("from_address")
    @Expose
    private String from_address;
    /**
     * Pincodes stay text, so any leading zero is kept.
     */
    @SerializedName("from_pincode")
    @Expose
    private String from_pincode;
    @SerializedName("to_address")
    @Expose
    private String to_address;
    @SerializedName("to_pincode")
    @Expose
    private String to_pincode;
    @SerializedName("invoice_value")
    @Expose
    private String invoice_value;
    @SerializedName("ewaybill_no")
    @Expose
    private String ewaybill_no;

    public String getOrder_pk() {
        return order_pk;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    public String getCreated() {
        return created;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getShipping_charge() {
        return shipping_charge;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getItem_breadth() {
        return item_breadth;
    }

    public String getItem_length() {
        return item_length;
    }

    public String getItem_height() {
        return item_height;
    }

    public String getItem_weight() {
        return item_weight;
    }

    public String getFrom_address() {
        return from_address;
    }

    public String getFrom_pincode() {
        return from_pincode;
    }

    public String getTo_address() {
        return to_address;
    }

    public String getTo_pincode() {
        return to_pincode;
    }

    public String getInvoice_value() {
        return invoice_value;
    }

    public String getEwaybill_no() {
        return ewaybill_no;
    }
}
