/*
 * Binds main categories into a three-column grid and shows each category's name, optional font
 * color and image. Thin divider views separate the cells, and their visibility is worked out from
 * the position and list size on each bind. A tap opens the category either through the fragment
 * interaction callback via FragmentUtils.sendOpen or, with no callback, by putting a
 * ProductListFragment in frame_bottom on the back stack.
 */
package com.shop.flashdeal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.Holder> {
    /**
     * Same string as HomeTopCategoryAdapter.ACTION_DETAILS, so both adapters send the same action.
     */
    public static final String ACTION_DETAILS = "TAB_HOMEMainCategoryAdapter.details";
    private final Context context;
    private final ArrayList<MainCategoryModel> list;
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    String font_color;
    /**
     * Goes into the callback bundle under ".data_key_1". The fragment-manager path does not use
     * it.
     */
    String tab = "";

    /**
     * The fontColor argument is a text color for Color.parseColor. Null or empty keeps the layout
     * color, and an unparsable string throws at bind.
     */
    public MainCategoryAdapter(Context context, ArrayList<MainCategoryModel> lists, String fontColor, MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback, String tab) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        list = lists;
        this.font_color = fontColor;
        this.mFragmentInteractionCallback = mFragmentInteractionCallback;
        this.tab = tab;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row XML's layout params
        // apply and RecyclerView does the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_main_category_adapter, parent, false);
        return new Holder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final MainCategoryModel model = list.get(position);
        holder.Name.setText(model.getName());
        if (font_color != null && !font_color.isEmpty()) {
            holder.Name.setTextColor(Color.parseColor(font_color));
        }
        // Grid of three columns: no vertical divider after the last column, no horizontal one under the last row
        holder.viewDividerVert.setVisibility(((position + 1) % 3 == 0) ? View.GONE : View.VISIBLE);
        // The vertical divider above is hidden at positions 2, 5, 8 and so on, where (position +
        // 1) % 3 is 0. Here the last three positions hide the horizontal divider: with 7
        // categories, size - 4 is 3, so positions 4, 5 and 6 hide it. With 3 or fewer categories,
        // every position hides it.
        holder.viewDividerHori.setVisibility((position > list.size() - 4) ? View.GONE : View.VISIBLE);
        Picasso.get().load(model.getImage()).placeholder(R.drawable.logo_placeholder_small).error(R.drawable.logo_placeholder_small).into(holder.Image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs before the callback check, so on either path the view's context
                // has to be an AppCompatActivity or a ClassCastException is thrown.
                AppCompatActivity appCompactActivity = (AppCompatActivity) v.getContext();
                if (mFragmentInteractionCallback != null) {
                    Bundle bundle = new Bundle();
                    // Flag "1", the title and the category id go out on both paths; only the
                    // callback path also carries tab.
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
                    // Replaces whatever frame_bottom holds and adds the transaction to the back
                    // stack, so Back returns to the previous fragment.
                    fragment.setArguments(bundle);
                    appCompactActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_bottom, fragment)
                            .addToBackStack(null).commit();
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Static, so it only caches the row's views; clicks are wired in onBindViewHolder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView Name;
        private final ImageView Image;

        public final View viewDividerVert;
        public final View viewDividerHori;

        Holder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            Name = itemView.findViewById(R.id.textView31);
            Image = itemView.findViewById(R.id.imageView4);
            viewDividerVert = itemView.findViewById(R.id.viewDividerVert);
            viewDividerHori = itemView.findViewById(R.id.viewDividerHori);
        }
    }
}
