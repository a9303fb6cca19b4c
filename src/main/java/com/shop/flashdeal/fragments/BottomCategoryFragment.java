/*
 * Loads the product categories from the server and shows them in a three-column grid, with an
 * empty panel when there are none or the call fails. onCreateView loads once behind a progress
 * dialog; pull-to-refresh loads again with only the swipe spinner. Each load hides both the grid
 * and the empty panel until the reply arrives, and then setAdapter or an error path makes one of
 * them visible.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.MainCategoryAdapter;
import com.shop.flashdeal.model.MainCategoryModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomCategoryFragment extends MainBaseFragment {
    private View view;
    private RecyclerView rvMainCategory;
    private LinearLayout linNoFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Uses the same root-flag argument key as the other bottom-tab fragments.
     */
    public static BottomCategoryFragment newInstance(boolean isRootFragment) {
        BottomCategoryFragment bottomCategoryFragment = new BottomCategoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(".extra_is_root_fragment", isRootFragment);
        bottomCategoryFragment.setArguments(args);
        return bottomCategoryFragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bottom_category, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();
        callMainCategoryApi(true);
        return view;
    }

    /**
     * Looks up the views, hides both result views and wires pull-to-refresh; it must run before
     * callMainCategoryApi, which uses these fields.
     */
    private void findViews() {
        rvMainCategory = view.findViewById(R.id.rvMainCategory);
        rvMainCategory.setVisibility(View.GONE);

        linNoFound = view.findViewById(R.id.linNoFound);
        linNoFound.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the swipe spinner already shows progress, so no dialog is
                // opened.
                callMainCategoryApi(false);
            }
        });

    }

    // make a api call for fetching all categories on main screen
    private void callMainCategoryApi(boolean isProgress) {

        // Both result views stay hidden while the request is in flight.
        rvMainCategory.setVisibility(View.GONE);
        linNoFound.setVisibility(View.GONE);

        if (isProgress)
            DialogUtil.ShowProgressDialog(mActivity);

        Map<String, String> params = new HashMap<String, String>();

        // The map is empty, so the POST body is the empty JSON object {}.
        JSONObject jsonObject = new JSONObject(params);

        String url = UrlUtils.MAIN_CATEGORY;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppUtility.printResponseLog("UrlUtils.MAIN_CATEGORY => RESPONSE : " + response.toString());

                try {
                    // Both indicators are stopped before parsing, so a parse failure below doesn't
                    // leave either of them running.
                    swipeRefreshLayout.setRefreshing(false);
                    DialogUtil.HideProgressDialog();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Expects an all_detail array inside a data object; a missing key throws
                    // JSONException and shows the empty panel.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray all_detail = data.getJSONArray("all_detail");

                    ArrayList<MainCategoryModel> mArraylist = new ArrayList<>();
                    for (int i = 0; i < all_detail.length(); i++) {
                        JSONObject jsonObjDtail = all_detail.optJSONObject(i);
                        MainCategoryModel mainCategoryModel = new MainCategoryModel();
                        // optString yields an empty string for a missing field, so an entry
                        // without an id, image or name still becomes a model.
                        mainCategoryModel.setId(jsonObjDtail.optString("category_id"));
                        mainCategoryModel.setImage(jsonObjDtail.optString("category_image"));
                        mainCategoryModel.setName(jsonObjDtail.optString("category_name"));
                        mArraylist.add(mainCategoryModel);
                    }

                    setAdapter(mArraylist);

                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.MAIN_CATEGORY => ERROR : " + e.getMessage());
                    rvMainCategory.setVisibility(View.GONE);
                    linNoFound.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, error -> {
            // A failed request shows the empty panel and stops both indicators.
            rvMainCategory.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.MAIN_CATEGORY => ERROR : " + error.getMessage());
        });


        // the timeout value to be 500000 milliseconds
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Disable the cache for this request, so that it always fetches updated
        // JSON
        jsonObjectRequest.setShouldCache(false);

        // Adding the request to the queue
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sets a new grid layout manager and adapter on each load; an empty list shows the empty panel
     * instead. The empty string, fragmentInteractionCallback and currentTab go to the adapter as
     * they stand.
     */
    private void setAdapter(ArrayList<MainCategoryModel> mCategoryModelList) {
        rvMainCategory.setLayoutManager(new GridLayoutManager(mActivity, 3));
        if (mCategoryModelList.size() > 0) {
            MainCategoryAdapter mainCategoryAdapter = new MainCategoryAdapter(mActivity, mCategoryModelList, "", fragmentInteractionCallback, currentTab);
            rvMainCategory.setAdapter(mainCategoryAdapter);
            rvMainCategory.setVisibility(View.VISIBLE);
            linNoFound.setVisibility(View.GONE);
        } else {
            rvMainCategory.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
        }
    }
}
