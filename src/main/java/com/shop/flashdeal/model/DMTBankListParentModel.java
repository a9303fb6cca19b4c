package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the admin bank account list. Callers accept status "success" or "Success" before
 * reading data.
 */
public class DMTBankListParentModel extends BaseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<DMTBankListDatumModel> data;

    public ArrayList<DMTBankListDatumModel> getData() {
        return data;
    }
}
