/*
 * Describes one line of an order as Gson reads it from JSON, with every value held as a String.
 * The fields carry @SerializedName but no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip all of them.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItemModel implements Serializable {
    /**
     * Bound to the order_id key, not to an item-specific key.
     */
    @SerializedName("order_id")
    private String OrderItemId;
    @SerializedName("name")
    private String OrderItemName;
    @SerializedName("price")
    private String OrderItemPrice;
    @SerializedName("qty")
    private String OrderItemQty;
    /**
     * Defaults to an empty string, so the getter returns "" rather than null when product_weight
     * is absent.
     */
    @SerializedName("product_weight")
    private String OrderItemWeight = "";
    @SerializedName("product_id")
    private String OrderProductId;
    @SerializedName("product_img")
    private String orderItemImage;

    public String getOrderItemId() {
        return OrderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        OrderItemId = orderItemId;
    }

    public String getOrderItemName() {
        return OrderItemName;
    }

    public void setOrderItemName(String orderItemName) {
        OrderItemName = orderItemName;
    }

    public String getOrderItemPrice() {
        return OrderItemPrice;
    }

    public void setOrderItemPrice(String orderItemPrice) {
        OrderItemPrice = orderItemPrice;
    }

    public String getOrderItemQty() {
        return OrderItemQty;
    }

    public void setOrderItemQty(String orderItemQty) {
        OrderItemQty = orderItemQty;
    }

    public String getOrderItemWeight() {
        return OrderItemWeight;
    }

    public void setOrderItemWeight(String orderItemWeight) {
        OrderItemWeight = orderItemWeight;
    }

    public String getOrderProductId() {
        return OrderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        OrderProductId = orderProductId;
    }

    /**
     * No setter exists, so this value is filled only by deserialization and stays null when
     * product_img is missing.
     */
    public String getOrderItemImage() {
        return orderItemImage;
    }
}
