/*
 * Builds the product photo pager's pages by inflating a fresh page for each position and letting
 * Picasso load the photo into it, with the logo placeholder shown while it loads and on failure.
 * Each page view is itself the key the pager keeps, so isViewFromObject compares by identity and
 * destroyItem removes that same view. The page count follows the list, so the list must not change
 * size while it is shown.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.ProductImagePreviewActivity;
import com.shop.flashdeal.model.SlidePhotoModel;
import com.shop.flashdeal.utils.AppUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager of product photos. When clickable, tapping a photo opens ProductImagePreviewActivity on
 * the same list at that photo; the preview itself uses this adapter with clickable false.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<SlidePhotoModel> list;
    private final boolean clickable;
    private final LayoutInflater inflater;

    /**
     * The clickable flag decides, once for all pages, whether taps open the preview.
     */
    public SlidingImage_Adapter(Context context, ArrayList<SlidePhotoModel> list, boolean clickable) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.clickable = clickable;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The page is inflated without attaching and is added to the container by hand before it
        // is returned, as PagerAdapter requires.
        View itemView = inflater.inflate(R.layout.row_sliding_image, container, false);
        ImageView imageView = itemView.findViewById(R.id.ivSlideImage);
        Picasso.get().load(list.get(position).getImage()).placeholder(R.drawable.logo_placeholder).error(R.drawable.logo_placeholder).into(imageView);
        if (clickable) {
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(context, ProductImagePreviewActivity.class);
                // The whole list travels as a Serializable extra, so every element in it must be
                // serializable as well.
                intent.putExtra("photoList", list);
                // position is captured per page, so each listener opens the preview at its own
                // photo.
                intent.putExtra("currPos", position);
                context.startActivity(intent);
            });
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This removes exactly the view that instantiateItem returned for that page.
        container.removeView((View) object);
    }
}
