/*
 * Pages through a slideshow of photos, one page per SlidePhotoModel, and on a tap opens the
 * product list for that slide's category. When a fragment interaction callback was given,
 * navigation goes through FragmentUtils.sendOpen along with the current tab. Otherwise the tapped
 * view's activity replaces the frame_bottom container with a ProductListFragment and adds it to
 * the back stack. instantiateItem, isViewFromObject and destroyItem must agree that each page's
 * key object is the inflated root view.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.shop.flashdeal.R;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.fragments.ProductListFragment;
import com.shop.flashdeal.model.SlidePhotoModel;
import com.shop.flashdeal.utils.FragmentUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<SlidePhotoModel> list;
    private final LayoutInflater layoutInflater;

    public static final String ACTION_DETAILS = "TAB_HOMEaction.details";
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    String tab = "";

    /**
     * This constructor leaves mFragmentInteractionCallback null, so taps always take the direct
     * fragment transaction path.
     */
    public PhotoPagerAdapter(Context mcontext, ArrayList<SlidePhotoModel> lists) {
        this.context = mcontext;
        this.list = lists;
        layoutInflater = (LayoutInflater) mcontext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PhotoPagerAdapter(Context mcontext, ArrayList<SlidePhotoModel> lists, MainBaseFragment.FragmentInteractionCallback fragmentInteractionCallback, String currentTab) {
        this.context = mcontext;
        this.list = lists;
        layoutInflater = (LayoutInflater) mcontext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mFragmentInteractionCallback = fragmentInteractionCallback;
        this.tab = currentTab;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated against the container for layout params but not attached, because the page is
        // added to the container explicitly below.
        View itemView = layoutInflater.inflate(R.layout.photoimages_layout,
                container, false);
        final SlidePhotoModel model = list.get(position);
        ImageView imageView = itemView.findViewById(R.id.image);
        Picasso.get().load(model.getImage()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slide with no name does nothing when tapped.
                if (model != null && !TextUtils.isEmpty(model.getName())) {
                    // The cast needs the image view's context to be an AppCompatActivity; it runs
                    // in both branches, though only the else branch uses it.
                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    if (mFragmentInteractionCallback != null) {
                        Bundle bundle = new Bundle();
                        // Both branches use the same "Flag", "TitleName" and "CategoryId" keys;
                        // only the callback path adds the tab under ".data_key_1".
                        bundle.putString("Flag", "1");
                        bundle.putString("TitleName", model.getName());
                        bundle.putString("CategoryId", model.getId());
                        bundle.putString(".data_key_1", tab);
                        FragmentUtils.sendOpen(ACTION_DETAILS, bundle, mFragmentInteractionCallback, null);

                    } else {
                        Fragment fragment = new ProductListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Flag", "1");
                        bundle.putString("TitleName", model.getName());
                        bundle.putString("CategoryId", model.getId());
                        fragment.setArguments(bundle);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_bottom, fragment).addToBackStack(null).commit();
                    }
                }

            }
        });

        (container).addView(itemView);

        // The returned view is the key the pager later passes to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of photoimages_layout must be a LinearLayout, or this cast and the one in
        // destroyItem throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
