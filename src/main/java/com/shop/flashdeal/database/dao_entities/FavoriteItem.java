/*
 * Carries one product record that Gson can fill from or write to JSON: each annotated field is
 * bound to the snake_case key named in its @SerializedName, while uid and itemQty carry no
 * annotation. Every value except uid is a String, and the class does no parsing or validation, so
 * callers must convert prices, quantities and flags themselves. State is only plain mutable fields
 * behind getters and setters, with no required call order.
 */
package com.shop.flashdeal.database.dao_entities;

import com.google.gson.annotations.SerializedName;

/**
 * With no declared constructor, the implicit no-argument one runs when Gson builds an instance, so
 * field initializers such as the "0" for itemQty apply before JSON values are copied in.
 */
public class FavoriteItem {

    /**
     * Not annotated, so under Gson's default naming it is read and written under the key "uid";
     * being an int, it comes out 0 when the JSON lacks that key.
     */
    private int uid;

    /**
     * Gson matches the JSON key "product_id" to this field; renaming the Java field keeps the
     * mapping, but changing the annotation value stops existing JSON with that key from filling
     * it.
     */
    @SerializedName("product_id")
    private String productId;

    @SerializedName("parent_product")
    private String parentProduct;

    @SerializedName("product_code")
    private String productCode;

    /**
     * Three quantities coexist: productQty and purchaseQty come from the keys product_qty and
     * purchase_qty, while itemQty is a separate unannotated field with its own default.
     */
    @SerializedName("product_qty")
    private String productQty;

    @SerializedName("purchase_qty")
    private String purchaseQty;

    @SerializedName("product_url")
    private String productUrl;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_desc")
    private String productDesc;

    /**
     * Price, MRP and shipping price stay as the text received; adding or comparing them needs
     * parsing, and nothing here rejects a non-numeric value.
     */
    @SerializedName("product_price")
    private String productPrice;

    @SerializedName("product_mrp")
    private String productMrp;

    @SerializedName("product_shipping_price")
    private String productShippingPrice;

    @SerializedName("product_sold_by")
    private String productSoldBy;

    @SerializedName("product_date")
    private String productDate;

    @SerializedName("product_return")
    private String productReturn;

    @SerializedName("product_cod")
    private String productCod;

    @SerializedName("product_warranty")
    private String productWarranty;

    /**
     * Status and flag fields such as product_status, featured_status, discounted_products,
     * new_products and stock_status are kept as raw strings; this class gives their values no
     * meaning.
     */
    @SerializedName("product_status")
    private String productStatus;

    @SerializedName("featured_status")
    private String featuredStatus;

    @SerializedName("discounted_products")
    private String discountedProducts;

    @SerializedName("new_products")
    private String newProducts;

    /**
     * Unlike CartItem, whose field is named stock_status, this one is stockStatus and reaches the
     * JSON key stock_status only through its annotation.
     */
    @SerializedName("stock_status")
    private String stockStatus;

    @SerializedName("small_description")
    private String smallDescription;

    @SerializedName("meta_title")
    private String metaTitle;

    @SerializedName("meta_desc")
    private String metaDesc;

    @SerializedName("meta_keyword")
    private String metaKeyword;

    @SerializedName("product_img")
    private String productImg;

    /**
     * Starts at "0" so a freshly built object, or one parsed from JSON without an itemQty key,
     * reports zero instead of null.
     */
    private String itemQty = "0";

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getParentProduct() {
        return parentProduct;
    }

    public void setParentProduct(String parentProduct) {
        this.parentProduct = parentProduct;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getPurchaseQty() {
        return purchaseQty;
    }

    public void setPurchaseQty(String purchaseQty) {
        this.purchaseQty = purchaseQty;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductMrp() {
        return productMrp;
    }

    public void setProductMrp(String productMrp) {
        this.productMrp = productMrp;
    }

    public String getProductShippingPrice() {
        return productShippingPrice;
    }

    public void setProductShippingPrice(String productShippingPrice) {
        this.productShippingPrice = productShippingPrice;
    }

    public String getProductSoldBy() {
        return productSoldBy;
    }

    public void setProductSoldBy(String productSoldBy) {
        this.productSoldBy = productSoldBy;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getProductReturn() {
        return productReturn;
    }

    public void setProductReturn(String productReturn) {
        this.productReturn = productReturn;
    }

    public String getProductCod() {
        return productCod;
    }

    public void setProductCod(String productCod) {
        this.productCod = productCod;
    }

    public String getProductWarranty() {
        return productWarranty;
    }

    public void setProductWarranty(String productWarranty) {
        this.productWarranty = productWarranty;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getFeaturedStatus() {
        return featuredStatus;
    }

    public void setFeaturedStatus(String featuredStatus) {
        this.featuredStatus = featuredStatus;
    }

    public String getDiscountedProducts() {
        return discountedProducts;
    }

    public void setDiscountedProducts(String discountedProducts) {
        this.discountedProducts = discountedProducts;
    }

    public String getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(String newProducts) {
        this.newProducts = newProducts;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getSmallDescription() {
        return smallDescription;
    }

    public void setSmallDescription(String smallDescription) {
        this.smallDescription = smallDescription;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public String getMetaDesc() {
        return metaDesc;
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    public String getMetaKeyword() {
        return metaKeyword;
    }

    public void setMetaKeyword(String metaKeyword) {
        this.metaKeyword = metaKeyword;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    /**
     * Returns "0" rather than null unless setItemQty was given null.
     */
    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }
}
