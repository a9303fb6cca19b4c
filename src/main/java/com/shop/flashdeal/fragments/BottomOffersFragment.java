/*
 * Fetches the current offers from the server and lists them vertically, with an empty panel as the
 * fallback. The reply is mapped with Gson onto OfferModelResponse, and the list is shown only when
 * its status code is 200 and its status reads "success". The first load in onCreateView uses a
 * progress dialog, and pull-to-refresh reloads with only the swipe spinner.
 */
package com.shop.flashdeal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.OffersAdapter;
import com.shop.flashdeal.model.OfferModelResponse;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BottomOffersFragment extends MainBaseFragment {
    private View view;
    private RecyclerView bottom_offers_list;
    private LinearLayout linNoFound;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static BottomOffersFragment newInstance(boolean isRootFragment) {
        BottomOffersFragment bottomOffersFragment = new BottomOffersFragment();
        Bundle args = new Bundle();
        args.putBoolean(".extra_is_root_fragment", isRootFragment);
        bottomOffersFragment.setArguments(args);
        return bottomOffersFragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bottom_offers, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();
        callGetOfferApi(true);
        return view;
    }

    /**
     * Nothing is hidden here, because callGetOfferApi hides both result views at its start; it
     * must run before that call, which uses these fields.
     */
    private void findViews() {
        bottom_offers_list = view.findViewById(R.id.bottom_offers_list);

        linNoFound = view.findViewById(R.id.linNoFound);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false so no progress dialog opens during a swipe refresh.
                callGetOfferApi(false);

            }
        });

    }

    //call get offers api for fetching offers
    private void callGetOfferApi(boolean isProgress) {
        // Both result views stay hidden until the reply or the error handler decides which one
        // shows.
        bottom_offers_list.setVisibility(View.GONE);
        linNoFound.setVisibility(View.GONE);

        if (isProgress)
            DialogUtil.ShowProgressDialog(mActivity);

        Map<String, String> params = new HashMap<String, String>();

        // The map is empty, so the POST body is {}.
        JSONObject jsonObject = new JSONObject(params);

        String url = UrlUtils.GET_OFFER;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            AppUtility.printResponseLog("UrlUtils.GET_OFFER => RESPONSE : " + response.toString());
            try {
                // Both indicators are stopped first, so every path through the try leaves neither
                // of them running.
                DialogUtil.HideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                OfferModelResponse offerModelResponse = new Gson().fromJson(response.toString(), OfferModelResponse.class);

                // Success needs both statusCode 200 and status "success", ignoring case; any other
                // reply shows the empty panel.
                if (offerModelResponse.getStatusCode() == 200 && offerModelResponse.getStatus().equalsIgnoreCase("success")) {
                    // The offer list goes straight to the adapter, so a successful reply with no
                    // offers shows an empty list rather than the empty panel.
                    OffersAdapter offerListAdapter = new OffersAdapter(mActivity, offerModelResponse.getData().getOfferList());
                    bottom_offers_list.setLayoutManager(new LinearLayoutManager(mActivity));
                    bottom_offers_list.setAdapter(offerListAdapter);
                    bottom_offers_list.setVisibility(View.VISIBLE);
                    linNoFound.setVisibility(View.GONE);
                } else {
                    bottom_offers_list.setVisibility(View.GONE);
                    linNoFound.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Any exception, such as a Gson parse error or a null status or data in the mapped
                // reply, shows the empty panel.
                bottom_offers_list.setVisibility(View.GONE);
                linNoFound.setVisibility(View.VISIBLE);
            }

        }, error -> {
            // A request error shows the empty panel and stops both the progress dialog and the
            // swipe spinner.
            bottom_offers_list.setVisibility(View.GONE);
            linNoFound.setVisibility(View.VISIBLE);
            DialogUtil.HideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            AppUtility.printResponseLog("UrlUtils.GET_OFFER => ERROR : " + error.getMessage());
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
}
