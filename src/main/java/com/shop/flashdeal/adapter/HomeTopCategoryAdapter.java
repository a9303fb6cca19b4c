/*
 * Binds top categories to a list: each row shows the category name, its image over a background
 * color picked at random from the category_back_circle string array, and a divider. A tap either
 * sends a bundle describing the category to the fragment interaction callback through
 * FragmentUtils.sendOpen or, when there is no callback, swaps a ProductListFragment into
 * frame_bottom. The color array is read once in the constructor, and the optional font color is
 * applied on every bind.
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
import java.util.Random;

public class HomeTopCategoryAdapter extends RecyclerView.Adapter<HomeTopCategoryAdapter.Holder> {
    /**
     * Same string as MainCategoryAdapter.ACTION_DETAILS, so both adapters send the same action.
     */
    public static final String ACTION_DETAILS = "TAB_HOMEMainCategoryAdapter.details";
    /**
     * Color strings for Color.parseColor, loaded from resources in the constructor.
     */
    String[] allColors;
    private final Context context;
    private final ArrayList<MainCategoryModel> list;
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    String font_color;
    /**
     * Goes into the callback bundle under ".data_key_1". The fragment-manager path does not use
     * it.
     */
    String tab = "";


    public HomeTopCategoryAdapter(Context context, ArrayList<MainCategoryModel> lists, String fontColor, MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback, String tab) {
        allColors = context.getResources().getStringArray(R.array.category_back_circle);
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
        // With a null root, the row XML's root layout attributes are ignored, and the layout
        // manager gives the row default params.
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_top_category_adapter, null);
        return new Holder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        final MainCategoryModel model = list.get(position);
        holder.Name.setText(model.getName());
        // Null or empty keeps the layout's text color. A string Color.parseColor cannot read
        // throws IllegalArgumentException during the bind.
        if (font_color != null && !font_color.isEmpty()) {
            holder.Name.setTextColor(Color.parseColor(font_color));

        }

        // Random background color for the category image
        int max = allColors.length - 1;
        Random random = new Random();
        // nextInt(max + 1) yields 0 to length - 1: with five colors, max is 4 and the index falls
        // in 0..4. An empty array makes max -1, and nextInt(0) then throws. Because a new pick is
        // made on every bind, a row can change color when it is rebound after scrolling.
        int colorIndex = random.nextInt(max - 0 + 1) + 0;
        holder.Image.setBackgroundColor(Color.parseColor(allColors[colorIndex]));

        Picasso.get().load(model.getImage()).placeholder(R.drawable.logo_placeholder_small).error(R.drawable.logo_placeholder_small).into(holder.Image);

        // The divider is visible only on the last category and hidden on every other row.
        holder.viewDividerVert.setVisibility(position != (list.size() - 1) ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs before the callback check, so on either path the view's context
                // has to be an AppCompatActivity or a ClassCastException is thrown.
                AppCompatActivity appCompactActivity = (AppCompatActivity) v.getContext();
                if (mFragmentInteractionCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
                    bundle.putString(".data_key_1", tab);
                    FragmentUtils.sendOpen(ACTION_DETAILS, bundle, mFragmentInteractionCallback, null);
                } else {
                    // Replaces whatever frame_bottom holds and adds the transaction to the back
                    // stack, so Back returns to the previous fragment.
                    Fragment fragment = new ProductListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Flag", "1");
                    bundle.putString("TitleName", model.getName());
                    bundle.putString("CategoryId", model.getId());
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
     * Static, so it holds only its views; the click listener is attached in onBindViewHolder
     * instead.
     */
    static class Holder extends RecyclerView.ViewHolder {
        public final ImageView Image;
        public final TextView Name;
        public final View viewDividerVert;
        public final View itemView;


        Holder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            Name = itemView.findViewById(R.id.textView31);
            Image = itemView.findViewById(R.id.imageView4);
            viewDividerVert = itemView.findViewById(R.id.viewDividerVert);
        }
    }
}
