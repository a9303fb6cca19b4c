/*
 * Holds one cart entry as a plain mutable bean: every value except the int uid is a String, read
 * and written through its getter and setter with no checks or conversion. CartItemDao selects
 * entries by itemId together with itemWeight in findByIdWeight, update and removeItem, rather than
 * by itemId alone.
 */
package com.shop.flashdeal.database.dao_entities;

public class CartItem {
    /**
     * Stays 0 until setUid is called, since nothing else assigns it.
     */
    private int uid;

    private String itemId;

    private String itemName;

    private String itemDesc;

    /**
     * Prices, tax values, discount and quantity are all text, so any sum or comparison needs the
     * caller to parse them first; nothing here rejects a non-numeric value.
     */
    private String itemPrice;

    private String itemGst;

    private String itemGstPrice;

    private String stock_status;

    /**
     * Weight is half of how CartItemDao picks an entry for update and removal, so changing it on a
     * stored item changes which of those calls reach it.
     */
    private String itemWeight;

    private String itemImg;

    private String itemMrp;

    private String itemDiscount;

    /**
     * CartItemDao.update also takes the new quantity as a String, so it passes between them
     * without conversion.
     */
    private String itemQty;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemGst() {
        return itemGst;
    }

    public void setItemGst(String itemGst) {
        this.itemGst = itemGst;
    }

    public String getItemGstPrice() {
        return itemGstPrice;
    }

    public void setItemGstPrice(String itemGstPrice) {
        this.itemGstPrice = itemGstPrice;
    }

    public String getStock_status() {
        return stock_status;
    }

    public void setStock_status(String stock_status) {
        this.stock_status = stock_status;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemMrp() {
        return itemMrp;
    }

    public void setItemMrp(String itemMrp) {
        this.itemMrp = itemMrp;
    }

    public String getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(String itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
