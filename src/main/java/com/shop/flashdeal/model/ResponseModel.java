package com.shop.flashdeal.model;

/**
 * Same status and message pair as BaseModel, under the name the product detail and review calls
 * parse into.
 */
public class ResponseModel extends BaseModel {
}
