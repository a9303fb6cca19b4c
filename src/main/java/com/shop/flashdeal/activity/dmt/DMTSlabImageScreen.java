/*
 * Shows a zoomable image that Glide fetches from the stored prod_base_url with appimage/rates.png
 * appended; the back icon closes the screen.
 */
package com.shop.flashdeal.activity.dmt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.SharedPreference;

public class DMTSlabImageScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_slab_image);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        ZoomageView myZoomageView = findViewById(R.id.imageSlab);
        // The path is joined with no separator, so any trailing slash must come from the stored
        // base URL.
        Glide.with(this).load(SharedPreference.getString(this, "prod_base_url") + "appimage/rates.png")
                .into(myZoomageView);
    }
}
