package com.shop.flashdeal.model;

/**
 * Status reply for an order whose api_status is "1". getStatus() is copied into the row's
 * status_rmk.
 */
public class RechargeStatusApi1Model extends BaseModel {
}
