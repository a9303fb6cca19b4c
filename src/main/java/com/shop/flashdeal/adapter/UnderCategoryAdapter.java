/*
 * Shows subcategories as rows of a name and an image, loading each image with Picasso behind a
 * default placeholder. Tapping an image opens the product list for that category with arguments
 * Flag "1", TitleName and CategoryId. When a FragmentInteractionCallback was supplied, the open is
 * handed to FragmentUtils.sendOpen under ACTION_DETAILS with the current tab added to the bundle.
 * Otherwise the adapter itself replaces the frame_bottom container with a ProductListFragment and
 * adds the transaction to the back stack, so Back returns here.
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

public class UnderCategoryAdapter extends RecyclerView.Adapter<UnderCategoryAdapter.Holder> {

    /**
     * Action key passed to FragmentUtils.sendOpen; whatever handles the open must match this exact
     * string.
     */
    public static final String ACTION_DETAILS = "TAB_HOMEUnderCategoryAdapter.details";
    private final ArrayList<MainCategoryModel> list;
    private final Context context;
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    String tab = "";

    public UnderCategoryAdapter(Context context, ArrayList<MainCategoryModel> lists, MainBaseFragment.FragmentInteractionCallback callback, String currentTab) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.mFragmentInteractionCallback = callback;
        this.tab = currentTab;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it, since RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_under_category_adapter, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final MainCategoryModel model = list.get(position);

        holder.Name.setText((model.getName()));
        Picasso.get().load(model.getImage()).placeholder(R.drawable.ic_default).into(holder.Image);
        // The listener is replaced on every bind, so a recycled holder always opens the category
        // it currently shows.
        holder.Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast runs before the callback check, so the view's context must be an
                // AppCompatActivity on both paths, although only the fallback path uses it.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                if (mFragmentInteractionCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    // Tab the click came from
                    bundle.putString(".data_key_1", tab);
                    FragmentUtils.sendOpen(ACTION_DETAILS, bundle, mFragmentInteractionCallback, null);
                } else {
                    // Fallback path with no callback: same arguments as above minus the tab key.
                    Fragment fragment = new ProductListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    fragment.setArguments(bundle);
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_bottom, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so it keeps no reference to the adapter; textView31 and imageView4 are looked up
     * once per inflated row.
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
