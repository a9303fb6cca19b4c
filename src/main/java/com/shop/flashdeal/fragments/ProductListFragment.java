package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.tabs.TabLayout;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.adapter.CategoryProductAdapter;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list of a category, or of the sales / new products handed over by the home page.
 * Arguments: "Flag" "1" with "CategoryId" and "TitleName" loads the category, with one tab for
 * the whole category and one per sub-category; "3" (sales) and "4" (new) show the list given
 * under "ListData" without tabs.
 */
public class ProductListFragment extends MainBaseFragment {
    private View view;
    private TabLayout tabLayout;
    private RecyclerView rvProduct;
    private TextView tvTitleName;
    private CategoryProductAdapter productAdapter;

    public ProductListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as ReOrderFragment: title, tab bar and product list.
        view = inflater.inflate(R.layout.fragment_product, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();
        Bundle args = getArguments();
        tvTitleName.setText(args.getString("TitleName", ""));
        if ("1".equals(args.getString("Flag"))) {
            callSubCategoryApi(args.getString("CategoryId", ""));
        } else {
            // The home page already merged the cart quantities into this list.
            tabLayout.setVisibility(View.GONE);
            @SuppressWarnings("unchecked")
            ArrayList<ProductDetailsModel> listData = (ArrayList<ProductDetailsModel>) args.getSerializable("ListData");
            setAdapter(listData != null ? listData : new ArrayList<>());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favourites may have changed on the product page, so the rows are drawn again.
        if (productAdapter != null) {
            productAdapter.refreshForFavorite();
        }
    }

    private void findViews() {
        tvTitleName = view.findViewById(R.id.title_name);
        tabLayout = view.findViewById(R.id.tab_layout);
        // A category may have many sub-categories, so the tabs scroll instead of squeezing.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        rvProduct = view.findViewById(R.id.rvProduct);
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab carries the category id its products are loaded with.
                callCategoryProductApi((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the tabs: the whole category first, then each sub-category. Adding the first tab
     * selects it, which loads its products. A failed request still leaves the first tab.
     */
    private void callSubCategoryApi(String categoryId) {
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        JSONObject jsonObject = new JSONObject(params);
        AppUtility.printResponseLog("UrlUtils.GET_SUB_CATEGORY => REQUEST : " + jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_SUB_CATEGORY, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_SUB_CATEGORY => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    tabLayout.removeAllTabs();
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.home_txt_all).setTag(categoryId));
                    try {
                        // Same shape as get-main-cat: data.all_detail[] {category_id, category_name}.
                        JSONArray all_detail = response.getJSONObject("data").getJSONArray("all_detail");
                        for (int i = 0; i < all_detail.length(); i++) {
                            JSONObject subCategory = all_detail.optJSONObject(i);
                            tabLayout.addTab(tabLayout.newTab()
                                    .setText(subCategory.optString("category_name"))
                                    .setTag(subCategory.optString("category_id")));
                        }
                    } catch (JSONException e) {
                        AppUtility.printResponseLog("UrlUtils.GET_SUB_CATEGORY => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                    // A category without sub-categories needs no tab bar.
                    tabLayout.setVisibility(tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE);
                },
                error -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.GET_SUB_CATEGORY => ERROR : " + error.getMessage());
                    tabLayout.removeAllTabs();
                    tabLayout.setVisibility(View.GONE);
                    tabLayout.addTab(tabLayout.newTab().setText(R.string.home_txt_all).setTag(categoryId));
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the products of one category for the stored delivery pin code. An empty pin code is
     * sent as "".
     */
    private void callCategoryProductApi(String categoryId) {
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("pincode", SharedPreference.getString(mActivity, "pin_code"));
        JSONObject jsonObject = new JSONObject(params);
        AppUtility.printResponseLog("UrlUtils.CATEGORY_PRODUCT => REQUEST : " + jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CATEGORY_PRODUCT, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.CATEGORY_PRODUCT => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    ArrayList<ProductDetailsModel> productDetailsModels = new ArrayList<>();
                    try {
                        JSONArray jsonArray = response.getJSONObject("data").getJSONArray("product_list");
                        productDetailsModels = AppUtility.updateDataQtyWithDatabase(mActivity, jsonArray.toString());
                    } catch (JSONException e) {
                        AppUtility.printResponseLog("UrlUtils.CATEGORY_PRODUCT => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                    setAdapter(productDetailsModels);
                },
                error -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.CATEGORY_PRODUCT => ERROR : " + error.getMessage());
                    setAdapter(new ArrayList<>());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter(ArrayList<ProductDetailsModel> productList) {
        // The host activity must be a HomeActivity, or this cast throws ClassCastException.
        productAdapter = new CategoryProductAdapter(mActivity, productList, (HomeActivity) mActivity, 2);
        rvProduct.setAdapter(productAdapter);
        if (productList.isEmpty()) {
            Toast.makeText(mActivity, R.string.home_txt_no_product, Toast.LENGTH_SHORT).show();
        }
    }
}
