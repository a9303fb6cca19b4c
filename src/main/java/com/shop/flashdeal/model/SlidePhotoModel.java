package com.shop.flashdeal.model;

import java.io.Serializable;

/**
 * One banner or product photo. Same id, name and image as MainCategoryModel; Serializable because
 * a list of these travels as the "photoList" extra to the full-screen preview.
 */
public class SlidePhotoModel extends MainCategoryModel implements Serializable {
}
