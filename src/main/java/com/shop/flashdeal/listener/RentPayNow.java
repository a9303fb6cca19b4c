package com.shop.flashdeal.listener;

/**
 * Called when "Pay now" is tapped on a rent history row.
 */
public interface RentPayNow {
    void payNowClick(int position);
}
