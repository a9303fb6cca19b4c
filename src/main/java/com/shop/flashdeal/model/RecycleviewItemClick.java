/*
 * Single-method callback receiving a list position and an itemColored flag.
 */
package com.shop.flashdeal.model;

public interface RecycleviewItemClick {
    void click(int position,boolean itemColored);
}
