package com.shop.flashdeal.model;

import java.io.Serializable;

/**
 * One category tile, filled by hand. On the home page id holds image_link and image holds
 * image_name; the category list fills them from category_id and category_image. Serializable so
 * that SlidePhotoModel, which extends it, keeps these fields when serialized.
 */
public class MainCategoryModel implements Serializable {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
