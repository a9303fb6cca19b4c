/*
 * Shows the products of an earlier order so they can be ordered again. Once the view exists,
 * findViews binds the product list, hides the tab bar and finds the title, and the title text is
 * set. One POST then sends the order id from the fragment arguments and the saved pin code. A
 * "success" reply's product_list array goes through AppUtility.updateDataQtyWithDatabase, and the
 * resulting models go to setAdapter, which fills a vertical list.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.tabs.TabLayout;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.adapter.CategoryProductAdapter;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.model.SubCategory;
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

public class ReOrderFragment extends BaseFragment {
    /**
     * Root view set in onCreateView; findViews looks up every child through it, so findViews can
     * only run after onCreateView has returned.
     */
    private View view;
    private TabLayout tabLayout;
    private RecyclerView rvProduct;
    private ArrayList<SubCategory> subCategoriesData;
    private TextView tvTitleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_product, container, false);
        AppUtility.printFragmentLog(this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must come first: the title is set right after it, and the response handler's
        // setAdapter uses rvProduct.
        findViews();
        tvTitleName.setText(R.string.txt_reorder_data);
        getOrderProductsData();
    }

    private void findViews() {
        rvProduct = view.findViewById(R.id.rvProduct);
        tabLayout = view.findViewById(R.id.tab_layout);
        // The tab bar in this layout has no role on this screen, so it is removed from the layout
        // flow.
        tabLayout.setVisibility(View.GONE);
        tvTitleName = view.findViewById(R.id.title_name);
    }

    private void getOrderProductsData() {

        // Both listeners hide this progress dialog, so it stays up until the request succeeds or
        // fails.
        DialogUtil.ShowProgressDialog(mActivity);
        Map<String, String> params = new HashMap<>();
        // The fragment must be created with an arguments Bundle holding "order_id"; without one,
        // getArguments() returns null and this line throws.
        params.put("order_id", getArguments().getString("order_id"));
        params.put("pincode", SharedPreference.getString(mActivity, "pin_code"));

        // Each map entry becomes a string field of the JSON request body.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.REORDER_PRODUCT, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.REORDER_PRODUCT => RESPONSE : " + response.toString());
                        try {
                            DialogUtil.HideProgressDialog();
                            JSONObject responseObject = new JSONObject(response.toString());
                            String status = responseObject.getString("status");
                            // The match is exact and case-sensitive; any other status leaves the
                            // list untouched and shows no message.
                            if (status.equals("success")) {

                                JSONObject data = responseObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("product_list");
                                // A missing data object or product_list array makes a getter throw
                                // JSONException, which the catch below only logs.
                                ArrayList<ProductDetailsModel> productDetailsModels = AppUtility.updateDataQtyWithDatabase(mActivity, jsonArray.toString());
                                setAdapter(productDetailsModels);
                            }
                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.REORDER_PRODUCT => ERROR : " + e.getMessage());

                            e.printStackTrace();
                        }
                    }

                },
                error -> {
                    // On a network error the dialog is hidden and the error is logged; the product
                    // list is left as it was.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.REORDER_PRODUCT => ERROR : " + error.getMessage());
                });
        // The first value is Volley's initial timeout in milliseconds: 500000 ms is 500 seconds
        // per attempt, with the library's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The response is never stored in or served from Volley's cache, so each call reaches the
        // server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }


    private void setAdapter(ArrayList<ProductDetailsModel> responseData) {
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // mActivity must be a HomeActivity or this cast throws ClassCastException; each call
        // builds a new adapter that replaces the previous one.
        CategoryProductAdapter productAdapter = new CategoryProductAdapter(mActivity, responseData, (HomeActivity) mActivity, 2);
        rvProduct.setAdapter(productAdapter);
    }

}
