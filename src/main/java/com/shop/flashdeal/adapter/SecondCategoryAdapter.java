/*
 * Shows sub-categories as image and title tiles, and a tap on a tile's image opens the product
 * list for that category. With a FragmentInteractionCallback present, the tap sends an open
 * request tagged ACTION_DETAILS through FragmentUtils, with a bundle holding the flag, title,
 * category id and tab string. Without one, it builds a ProductListFragment itself and swaps it
 * into the activity's bottom frame. The tab value from the constructor travels only on the
 * callback path.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class SecondCategoryAdapter extends RecyclerView.Adapter<SecondCategoryAdapter.Holder> {
    /**
     * Action key passed to FragmentUtils.sendOpen along with each tap's bundle.
     */
    public static final String ACTION_DETAILS = "TAB_HOMESecondCategoryAdapter.details";

    private final Context context;
    private final ArrayList<MainCategoryModel> list;
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    /**
     * Tab name supplied by the caller and forwarded in the bundle under ".data_key_1"; it starts
     * empty and the constructor replaces it.
     */
    String tab="";
    public SecondCategoryAdapter(Context context, ArrayList<MainCategoryModel> lists, MainBaseFragment.FragmentInteractionCallback fragmentInteractionCallback,String tab) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = lists;
        this.mFragmentInteractionCallback = fragmentInteractionCallback;
        this.tab=tab;
    }

    @NonNull
    @Override
    public SecondCategoryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_second_category_adapter, null);
        return new SecondCategoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SecondCategoryAdapter.Holder holder, final int position) {
        final MainCategoryModel model = list.get(position);
        holder.tvTitle.setText(model.getName());
        Picasso.get().load(model.getImage()).placeholder(R.drawable.ic_default).into(holder.Image);

        holder.Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs before the branch on every tap, so the tile's context must be an
                // AppCompatActivity even when the callback path is taken.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                // Both paths put the same Flag "1", TitleName and CategoryId entries in the
                // bundle, so the opened screen receives the same three values whichever path ran;
                // only the callback path adds the tab.
                if (mFragmentInteractionCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    bundle.putString(".data_key_1",tab);
                    FragmentUtils.sendOpen(ACTION_DETAILS, bundle, mFragmentInteractionCallback, null);

                } else {
                    Fragment fragment = new ProductListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    fragment.setArguments(bundle);
                    // Replacing the content of frame_bottom and adding the transaction to the back
                    // stack lets Back return to the screen showing these tiles instead of leaving
                    // the activity.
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
     * Static, so a Holder keeps no reference to the adapter; the click listener is set in
     * onBindViewHolder, where the row's model is at hand.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private final ImageView Image;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            Image = itemView.findViewById(R.id.imageView4);
        }
    }
}
