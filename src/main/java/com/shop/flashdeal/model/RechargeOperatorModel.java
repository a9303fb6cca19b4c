package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One operator of a recharge service. Serializable because it travels as the "operatorModel"
 * extra; its id, code and api_status go back in the recharge request.
 */
public class RechargeOperatorModel implements Serializable {

    @SerializedName("operator_id")
    @Expose
    private String operatorId;
    @SerializedName("operator_name")
    @Expose
    private String operatorName;
    @SerializedName("operator_code")
    @Expose
    private String operatorCode;
    @SerializedName("api_status")
    @Expose
    private String apiStatus;

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getApiStatus() {
        return apiStatus;
    }
}
