/*
 * Single-method callback that receives a bitmap once an image load finishes.
 */
package com.shop.flashdeal.firebase;

import android.graphics.Bitmap;

public interface FCMImageCallback {

    void onBitmapLoaded(Bitmap bitmap);

}
