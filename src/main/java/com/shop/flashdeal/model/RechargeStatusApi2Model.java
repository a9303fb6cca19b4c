package com.shop.flashdeal.model;

/**
 * Status reply for an order whose api_status is "2". Same shape as RechargeStatusApi1Model; the
 * names stay apart because the caller picks one by api_status.
 */
public class RechargeStatusApi2Model extends BaseModel {
}
