package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target shared by two DMT replies: the retailer check reads authorized, the payment-mode
 * list reads data. Each reply fills only its own key, so the other stays false or null.
 */
public class DMTParentModel extends BaseModel {

    /**
     * A missing key leaves false, which shows the request-access panel.
     */
    @SerializedName("authorized")
    @Expose
    private boolean authorized;
    @SerializedName("data")
    @Expose
    private ArrayList<DMTPaymentsDataModel> data;

    public boolean getAuthorized() {
        return authorized;
    }

    public ArrayList<DMTPaymentsDataModel> getData() {
        return data;
    }
}
