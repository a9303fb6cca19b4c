package com.shop.flashdeal.model;

/**
 * Same status and message pair as BaseModel, under the name the loan OTP call parses into.
 */
public class BaseResponseModel extends BaseModel {
}
