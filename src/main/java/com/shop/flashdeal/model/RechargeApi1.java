package com.shop.flashdeal.model;

/**
 * Reply of the recharge call. It has the shape of RechargeApi2; only getStatus() and getMessage()
 * are read.
 */
public class RechargeApi1 extends RechargeApi2 {
}
