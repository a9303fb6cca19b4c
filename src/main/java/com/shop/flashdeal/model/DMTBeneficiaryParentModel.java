package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for a DMT customer's beneficiaries. The caller hands the list straight to its
 * adapter.
 */
public class DMTBeneficiaryParentModel {

    @SerializedName("data")
    @Expose
    private ArrayList<DMTBeneficiaryModel> data;

    public ArrayList<DMTBeneficiaryModel> getData() {
        return data;
    }
}
