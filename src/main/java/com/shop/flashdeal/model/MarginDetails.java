/*
 * Pairs an operator name with a retailer commission, read by Gson from the operator_name and
 * retailer_commission keys and kept as unparsed Strings.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarginDetails implements Serializable {

@SerializedName("operator_name")
@Expose
private String operatorName;
/**
 * The commission stays text, so callers must parse it before any arithmetic.
 */
@SerializedName("retailer_commission")
@Expose
private String retailerCommission;

public String getOperatorName() {
return operatorName;
}

public void setOperatorName(String operatorName) {
this.operatorName = operatorName;
}

public String getRetailerCommission() {
return retailerCommission;
}

public void setRetailerCommission(String retailerCommission) {
this.retailerCommission = retailerCommission;
}

}
