package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for a created shipping order. Only the first entry's client_order_id is used; an
 * empty list shows message instead.
 */
public class BaseCreateShippingOrder extends BaseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }

    /**
     * One created order. client_order_id ties the later wallet debit and payment check to it.
     */
    public static class Datum {

        @SerializedName("client_order_id")
        @Expose
        private String client_order_id;

        public String getClient_order_id() {
            return client_order_id;
        }
    }
}
