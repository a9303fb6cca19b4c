package com.shop.flashdeal.model;

/**
 * Declared type of a list that nothing fills yet.
 */
public class SubCategory {
}
