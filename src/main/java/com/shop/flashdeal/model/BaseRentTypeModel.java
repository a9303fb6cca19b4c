package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the rent types. The screen fills four fixed tiles from items 0 to 3.
 */
public class BaseRentTypeModel {

    @SerializedName("data")
    @Expose
    private ArrayList<RentTypeModel> data;

    public ArrayList<RentTypeModel> getData() {
        return data;
    }
}
