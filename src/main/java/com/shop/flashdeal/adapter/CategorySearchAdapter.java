/*
 * Lists category names, and a tap opens a product list for that category using Flag "1", the
 * category's title and its id. When a fragment interaction callback was given, the open request
 * goes through FragmentUtils.sendOpen under ACTION_SEARCH_CATEGORY, with the tab added to the
 * bundle. Without a callback, the adapter puts a ProductListFragment into frame_bottom of the
 * hosting activity itself and adds it to the back stack.
 */
package com.shop.flashdeal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;

public class CategorySearchAdapter extends RecyclerView.Adapter<CategorySearchAdapter.Holder> {
    private final Context context;
    private final ArrayList<MainCategoryModel> list;
    String tab = "";
    MainBaseFragment.FragmentInteractionCallback mFragmentInteractionCallback;
    /**
     * Action key passed to FragmentUtils.sendOpen so the receiver can tell this open request from
     * others.
     */
    public static final String ACTION_SEARCH_CATEGORY = "TAB_HOMECategorySearchAdapter.details";


    public CategorySearchAdapter(Context context, ArrayList<MainCategoryModel> list, MainBaseFragment.FragmentInteractionCallback fragmentInteractionCallback, String tab) {
        AppUtility.printAdapterLog(getClass().getSimpleName());
        this.context = context;
        this.list = list;
        this.mFragmentInteractionCallback = fragmentInteractionCallback;
        this.tab = tab;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_search_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final MainCategoryModel model = list.get(position);
        holder.Name.setText(model.getName());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view's context to be an AppCompatActivity. The result is only
                // used in the fallback branch below.
                AppCompatActivity appCompatActivity = ((AppCompatActivity) v.getContext());
                if (mFragmentInteractionCallback != null) {

                    Bundle b = new Bundle();
                    b.putString("Flag","1");
                    b.putString("TitleName", model.getName());
                    b.putString("CategoryId", model.getId());
                    // The tab is passed only on the callback path; the direct fragment path below
                    // builds its bundle without it.
                    b.putString(".data_key_1", tab);
                    FragmentUtils.sendOpen(ACTION_SEARCH_CATEGORY, b, mFragmentInteractionCallback, null);

                } else {
                    Fragment mFragment = new ProductListFragment();
                    Bundle b = new Bundle();
                    b.putString("Flag","1");
                    b.putString("TitleName", model.getName());
                    b.putString("CategoryId", model.getId());
                    mFragment.setArguments(b);
                    // Replacing frame_bottom and adding the transaction to the back stack lets
                    // Back return to the category list.
                    appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_bottom, mFragment).addToBackStack(null).commit();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView Name;
        private final RelativeLayout relativeLayout;

        Holder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.tvName);
            relativeLayout = itemView.findViewById(R.id.relative);
        }

    }
}
