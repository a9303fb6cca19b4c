package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product review. star is text such as "4.0" and goes through Float.parseFloat; userId is
 * compared with the logged-in customer_id to offer edit and delete.
 */
public class ReviewModel {

    @SerializedName("review_id")
    @Expose
    private String reviewId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("star")
    @Expose
    private String star;

    public String getReviewId() {
        return reviewId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public String getStar() {
        return star;
    }
}
