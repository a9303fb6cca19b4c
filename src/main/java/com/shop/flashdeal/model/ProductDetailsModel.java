/*
 * Holds a product's catalogue data as Gson reads it from JSON: identifiers, prices, flags,
 * descriptions, metadata, images and delivery details. Every field except productImgs is a String,
 * including prices, quantities and status values, so the class does no parsing. Most fields are
 * private with accessors, but productColor, countryOfOrigin, manufcaturerName and deliveryDate are
 * public and also have accessors, so they can be changed either way. The class implements
 * Serializable, and itemQty has no @SerializedName and starts at "0".
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsModel implements java.io.Serializable {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("parent_product")
    private String parentProduct;
    @SerializedName("product_code")
    private String productCode;
    /**
     * productQty and purchaseQty are separate keys, and nothing here links them. Comparing them
     * means parsing both, for example with Integer.parseInt("5"), which throws
     * NumberFormatException on non-numeric text.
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
     * Price, MRP and shipping price are independent strings. Any discount or total must be
     * computed by the caller after parsing, for example an MRP of "500" minus a price of "400"
     * gives 100.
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
    /**
     * Return, COD and warranty values are stored verbatim, and the class defines no allowed values
     * for them.
     */
    @SerializedName("product_return")
    private String productReturn;
    @SerializedName("product_cod")
    private String productCod;
    @SerializedName("product_warranty")
    private String productWarranty;
    @SerializedName("product_status")
    private String productStatus;
    /**
     * featured_status, discounted_products and new_products are Strings, so any check on them is a
     * text comparison with equals.
     */
    @SerializedName("featured_status")
    private String featuredStatus;
    @SerializedName("discounted_products")
    private String discountedProducts;
    @SerializedName("new_products")
    private String newProducts;
    /**
     * stock_status is text held apart from productQty, and the class does not derive one from the
     * other.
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
     * Explicitly null until set, and Gson leaves it null when product_imgs is absent, so callers
     * must check it before iterating. Gson fills a List field with an ArrayList, which keeps the
     * object Java-serializable.
     */
    @SerializedName("product_imgs")
    private List<String> productImgs = null;
    private String itemQty = "0";

    @SerializedName("video_link")
    private String videoLink;

    /**
     * Public even though it has a getter and setter, so direct writes skip the setter, which adds
     * no logic anyway.
     */
    @SerializedName("product_color")
    public String productColor;

    @SerializedName("country_of_origin")
    public String countryOfOrigin;

    /**
     * Gson binds this field only while the key string matches the incoming JSON key exactly as
     * written.
     */
    @SerializedName("manufcaturer_name")
    public String manufcaturerName;

    /**
     * Kept as raw text, with no date parsing.
     */
    @SerializedName("delivery_date")
    public String deliveryDate;

    @SerializedName("description_bottom")
    private String description_bottom;

    public String getDescription_bottom() {
        return description_bottom;
    }

    public void setDescription_bottom(String description_bottom) {
        this.description_bottom = description_bottom;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public String getManufcaturerName() {
        return manufcaturerName;
    }

    public void setManufcaturerName(String manufcaturerName) {
        this.manufcaturerName = manufcaturerName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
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
     * Returns the internal list itself, so changes made by the caller alter this object's images.
     */
    public List<String> getProductImgs() {
        return productImgs;
    }

    /**
     * Stores the given list reference without copying it, and it accepts null.
     */
    public void setProductImgs(List<String> productImgs) {
        this.productImgs = productImgs;
    }

    public String getItemQty() {
        return itemQty;
    }

    /**
     * Accepts null, which replaces the default "0".
     */
    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

}
