package com.shop.flashdeal.adapter;

import android.content.Context;

import com.shop.flashdeal.model.SlidePhotoModel;

import java.util.ArrayList;

/**
 * The full-width banner pager of the home page. It is PhotoPagerAdapter without a fragment
 * callback, so a tapped banner with a name opens its product list by replacing R.id.frame_bottom
 * directly.
 */
public class FullPhotoPagerAdapter extends PhotoPagerAdapter {

    public FullPhotoPagerAdapter(Context context, ArrayList<SlidePhotoModel> list) {
        super(context, list);
    }
}
