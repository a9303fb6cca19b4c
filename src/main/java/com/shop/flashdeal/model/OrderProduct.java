/*
 * Carries one product order line (pincode, user, product, quantity, name and price) as public
 * String fields that Gson maps to snake_case keys without accessors.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderProduct {

@SerializedName("pincode")
@Expose
public String pincode;
@SerializedName("user_id")
@Expose
public String userId;
@SerializedName("product_id")
@Expose
public String productId;
@SerializedName("quantity")
@Expose
public String quantity;
@SerializedName("product_name")
@Expose
public String productName;
@SerializedName("product_price")
@Expose
public String productPrice;

}
