package com.shop.flashdeal.listener;

import android.view.View;

/**
 * Called when the "view more" tile at the end of a product row is tapped.
 */
public interface ViewMoreNewProductCallBack {
    void selectPosition(View view, int position);
}
