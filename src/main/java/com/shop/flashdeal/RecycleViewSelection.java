/*
 * Callback that receives the position of a selected list item.
 */
package com.shop.flashdeal;

public interface RecycleViewSelection {

    void selectPosition(int position);
}
