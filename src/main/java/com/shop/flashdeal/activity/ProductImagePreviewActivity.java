/*
 * Shows product photos in a transparent, dialog-style window. A ViewPager is filled by
 * SlidingImage_Adapter with the serialized "photoList" extra, a circle indicator tracks the pager,
 * and the pager opens at "currPos". A close icon, a back icon, or a tap outside the window
 * finishes it.
 */
package com.shop.flashdeal.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.SlidingImage_Adapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ProductImagePreviewActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_preview);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A tap outside the window's content finishes the activity.
        setFinishOnTouchOutside(true);

        viewPager = findViewById(R.id.viewpager);
        // Kept hidden until the adapter is set and the list is known to be non-empty.
        viewPager.setVisibility(View.GONE);
        indicator = findViewById(R.id.indicator);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A raw ArrayList taken from a serializable extra. It must be present, because its size is
        // read below.
        ArrayList photoList = (ArrayList) getIntent().getSerializableExtra("photoList");
        int currPos = getIntent().getIntExtra("currPos", 0);

        viewPager.setAdapter(new SlidingImage_Adapter(this, photoList, false));
        indicator.setViewPager(viewPager);
        // currPos defaults to 0, which keeps the first photo; a positive value jumps to that page.
        if (currPos > 0) viewPager.setCurrentItem(currPos);
        // An empty list leaves the pager hidden, so only the indicator and the controls remain.
        viewPager.setVisibility(photoList.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
