/*
 * Lists the favorite products saved in the local database. onCreateView binds the views with the
 * list, the empty message and the tab bar hidden. It then reads every row from favoriteItemDao on
 * the calling thread and hands the list to setAdapter, which shows either the list or the empty
 * message. The adapter receives this fragment and the host cast to HomeActivity, so the fragment
 * must be hosted by a HomeActivity. The adapter can later call displayEmptyMsg.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.adapter.FavoriteProductListAdapter;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.FavoriteItem;
import com.shop.flashdeal.utils.AppUtility;

import java.util.List;

public class FavoriteProductListFragment extends BaseFragment {

    private RecyclerView rvProduct;
    private TabLayout tabLayout;
    private LinearLayout linNoFound;
    private TextView tvTitleName;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favorite_product_list, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();

        List<FavoriteItem> favoriteItems = FlashDealDatabase.getAppDatabase(mActivity)
                .favoriteItemDao()
                .getAll();
        setAdapter(favoriteItems);
        return view;
    }

    private void findViews() {

        linNoFound = view.findViewById(R.id.linNoFound);
        // All three start hidden. setAdapter reveals either the list or linNoFound, and the tab
        // bar stays hidden on this screen.
        linNoFound.setVisibility(View.GONE);

        rvProduct = view.findViewById(R.id.rvProduct);
        rvProduct.setVisibility(View.GONE);

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.GONE);

        tvTitleName = view.findViewById(R.id.title_name);
    }

    private void setAdapter(List<FavoriteItem> itemList) {
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // A null or zero-size result takes the else branch. For example, 0 rows shows linNoFound
        // and keeps the list hidden.
        if (itemList != null && itemList.size() > 0) {
            // The cast throws ClassCastException if the host activity is not a HomeActivity.
            rvProduct.setAdapter(new FavoriteProductListAdapter(mActivity, itemList, (HomeActivity) mActivity, this));
            rvProduct.setVisibility(View.VISIBLE);
            linNoFound.setVisibility(View.GONE);
        } else {
            rvProduct.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the empty state without touching the adapter or its data, so the caller decides
     * when the list has become empty.
     */
    public void displayEmptyMsg() {
        rvProduct.setVisibility(View.GONE);
        linNoFound.setVisibility(View.VISIBLE);
    }
}
