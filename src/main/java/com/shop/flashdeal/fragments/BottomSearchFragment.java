/*
 * Shows the main product categories as a three-column grid, loaded from the server when the view
 * is created and again on swipe-to-refresh. onCreateView inflates the layout and binds the views,
 * then callMainCategoryApi hides the grid and the empty panel, posts an empty JSON body through
 * the Volley queue, and parses data.all_detail into MainCategoryModel items. setAdapter then shows
 * either the grid or the empty panel, and a network error or a JSONException shows the empty panel
 * too.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.CategorySearchAdapter;
import com.shop.flashdeal.model.MainCategoryModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSearchFragment extends MainBaseFragment implements View.OnClickListener {

    private View view;

    private RecyclerView rvMainCategory;
    private LinearLayout linNoFound;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Keeps the flag in the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static BottomSearchFragment newInstance(boolean isRootFragment) {
        Bundle extras = new Bundle();
        extras.putBoolean(".extra_is_root_fragment", isRootFragment);
        BottomSearchFragment fragment = new BottomSearchFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bottom_search, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());

        // Must run before callMainCategoryApi, which uses rvMainCategory, linNoFound and
        // swipeRefreshLayout straight away and again in its callbacks.
        findViews();

        // Only this first load shows the blocking progress dialog; the refresh listener passes
        // false because the swipe spinner already shows progress.
        callMainCategoryApi(true);

        return view;
    }

    private void findViews() {

        rvMainCategory = view.findViewById(R.id.rvMainCategory);
        linNoFound = view.findViewById(R.id.linNoFound);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callMainCategoryApi(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void callMainCategoryApi(boolean showProgressBar) {

        // Both views stay hidden while the request runs, so an old grid or empty panel is not
        // shown; exactly one is made visible again by setAdapter or by a failure path.
        rvMainCategory.setVisibility(View.GONE);
        linNoFound.setVisibility(View.GONE);

        if (showProgressBar) {
            DialogUtil.ShowProgressDialog(mActivity);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // An empty map gives a body of {}, so the request sends no filters.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, UrlUtils.MAIN_CATEGORY,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.MAIN_CATEGORY => RESPONSE : " + response.toString());
                        try {

                            // Progress indicators are cleared before parsing, so they are
                            // dismissed even when parsing throws and the catch below runs.
                            swipeRefreshLayout.setRefreshing(false);
                            DialogUtil.HideProgressDialog();
                            JSONObject object = new JSONObject(response.toString());
                            // Missing "data" or "all_detail" throws JSONException, which leads to
                            // the empty panel; missing fields inside an item become "" through
                            // optString.
                            JSONArray jsonArray = object.getJSONObject("data").getJSONArray("all_detail");
                            ArrayList<MainCategoryModel> mainCategoryModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject categoryObject = jsonArray.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(categoryObject.optString("category_id"));
                                mainCategoryModel.setImage(categoryObject.optString("category_image"));
                                mainCategoryModel.setName(categoryObject.optString("category_name"));
                                mainCategoryModels.add(mainCategoryModel);
                            }



                            setAdapter(mainCategoryModels);

                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.MAIN_CATEGORY => ERROR : " + e.getMessage());
                            rvMainCategory.setVisibility(View.GONE);
                            linNoFound.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    // Same result as the parse failure, plus clearing the spinner and dialog,
                    // since this path skips the success handler.
                    rvMainCategory.setVisibility(View.GONE);
                    linNoFound.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.MAIN_CATEGORY => ERROR : " + error.getMessage());
                });
        // 500000 ms timeout with one retry; with Volley's default multiplier of 1 the retry waits
        // 500000 + 500000 × 1 = 1000000 ms.
        myReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every load and refresh reaches the server instead of reusing an
        // earlier response.
        myReq.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(myReq);

    }

    private void setAdapter(ArrayList<MainCategoryModel> mainCategoryModels) {
        // The layout manager is replaced on each load; with three columns, seven categories fill
        // rows of 3, 3 and 1.
        rvMainCategory.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // An empty list shows the no-found panel instead of an empty grid.
        if (mainCategoryModels.size() > 0) {
            // fragmentInteractionCallback and currentTab come from MainBaseFragment and are passed
            // through to the adapter unchanged.
            CategorySearchAdapter categorySearchAdapter = new CategorySearchAdapter(mActivity,
                    mainCategoryModels,
                    fragmentInteractionCallback,
                    currentTab);
            rvMainCategory.setAdapter(categorySearchAdapter);
            rvMainCategory.setVisibility(View.VISIBLE);
            linNoFound.setVisibility(View.GONE);
        } else {
            rvMainCategory.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
        }
    }
}
