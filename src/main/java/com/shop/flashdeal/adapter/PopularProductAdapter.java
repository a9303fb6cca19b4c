/*
 * Shows popular categories, each as a name and an image, and opens the product list for a category
 * when its image is tapped. Navigation goes one of two ways. With a fragment interaction callback,
 * it goes through FragmentUtils.sendOpen and carries the current tab. Without one, it replaces
 * frame_bottom on the hosting activity with a ProductListFragment and adds it to the back stack.
 * The category list is kept as passed in and read directly on each bind.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.R;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.fragments.ProductListFragment;
import com.shop.flashdeal.model.MainCategoryModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.FragmentUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopularProductAdapter extends RecyclerView.Adapter<PopularProductAdapter.Holder> {


    private final ArrayList<MainCategoryModel> list;
    private final Context context;
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    String tab = "";
    /**
     * Action passed to FragmentUtils.sendOpen; it differs from PhotoPagerAdapter's action string,
     * even though the bundle uses the same keys.
     */
    public static final String ACTION_DETAILS = "TAB_HOMEPopularProductAdapter.details";


    public PopularProductAdapter(Context context, ArrayList<MainCategoryModel> lists, MainBaseFragment.FragmentInteractionCallback fragmentInteractionCallback, String currentTab) {
        AppUtility.printAdapterLog(this.getClass().getSimpleName());
        this.context = context;
        list = lists;
        this.mFragmentInteractionCallback = fragmentInteractionCallback;
        this.tab = currentTab;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_popular_product_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final MainCategoryModel model = list.get(position);
        holder.Name.setText(model.getName());
        // ic_default shows while Picasso loads the category image and stays if loading does not
        // replace it.
        Picasso.get().load(model.getImage()).placeholder(R.drawable.ic_default).into(holder.Image);
        // A new listener is set on each bind, replacing the one from the holder's previous item,
        // and it captures the model bound here.
        holder.Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the image's context to be an AppCompatActivity, and it runs even
                // when the callback path is taken.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                if (mFragmentInteractionCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    // Only the callback path forwards the current tab; the fragment path sends the
                    // same three keys without it.
                    bundle.putString(".data_key_1", tab);
                    FragmentUtils.sendOpen(ACTION_DETAILS, bundle, mFragmentInteractionCallback, null);

                } else {
                    Fragment fragment = new ProductListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    fragment.setArguments(bundle);
                    // Adding the replace to the back stack lets Back return to the screen that was
                    // showing before.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_bottom, fragment).addToBackStack(null).commit();
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that only looks up the two views; the click listener is set in
     * onBindViewHolder instead.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final TextView Name;
        private final ImageView Image;


        Holder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.textView31);
            Image = itemView.findViewById(R.id.imageView4);
        }
    }
}
