package com.shop.flashdeal.listener;

import android.view.View;

import com.shop.flashdeal.model.ProductSuggestionModel;

/**
 * Called when a search suggestion row is tapped, with the row's model.
 */
public interface ProductSugestedCallBack {
    void selectPosition(View view, int position, ProductSuggestionModel model);
}
