/*
 * Single-method callback with no arguments or result, so implementations can be lambdas.
 */
package com.shop.flashdeal.model;

public interface PinCodeSetSuccess {
    void pinSetSuccess();
}
