/*
 * Shows the server's reviews for one product, lets an eligible, logged-in user post a new review,
 * and lets them edit or delete reviews through dialogs opened from the adapter's callbacks.
 * onCreate reads the intent extras, binds views and listeners, then loads the list without a
 * progress dialog. A successful submit or edit reloads the whole list with a progress dialog. A
 * successful delete only removes the row through the adapter. Every request posts JSON built from
 * a string map through the shared MySingleton queue, with the same long timeout and caching turned
 * off. reviewList is replaced on each load, and the edit and delete callbacks read it by position.
 */
package com.shop.flashdeal.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.ReviewAdapter;
import com.shop.flashdeal.model.ResponseModel;
import com.shop.flashdeal.model.ReviewModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewMoreReviewActivity extends AppCompatActivity implements  View.OnClickListener {


    private TextView tvUserName;
    /**
     * Holds the most recent GET_REVIEW result; the edit and delete dialogs index into it with
     * adapter positions.
     */
    ArrayList<ReviewModel> reviewList = new ArrayList<>();
    private RecyclerView rvReview;
    private String product_id;
    private LinearLayout linWriteReview;
    private AppCompatRatingBar ratingBarReview;
    private EditText etReview;
    ReviewAdapter reviewAdapter;
    /**
     * Filled by handleIncomingData and read by findViews, so those two calls must keep their order
     * in onCreate.
     */
    private boolean isEligibleForReview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more_review);
        // Must run first: product_id goes into every request, and findViews reads
        // isEligibleForReview to decide whether the write-review form is shown.
        handleIncomingData();
        findViews();
        handleListeners();
        // The first load passes false, so no progress dialog is shown while the screen opens.
        callGetReviewApi(false);
    }

    public void handleIncomingData() {
        // ProductId is the only identifier sent to the review endpoints.
        product_id = getIntent().getExtras().getString("ProductId");
        // A missing extra means not eligible, so the write-review section stays hidden.
        isEligibleForReview = getIntent().hasExtra("isEligibleForReview") ? getIntent().getExtras().getBoolean("isEligibleForReview", false) : false;
    }

    private void findViews() {
        tvUserName = findViewById(R.id.tvUserName);
        linWriteReview = findViewById(R.id.linWriteReview);
        linWriteReview.setVisibility(View.GONE);
        ratingBarReview = findViewById(R.id.ratingBarReview);
        etReview = findViewById(R.id.etReview);
        // An empty stored customer id counts as logged out; only a logged-in user's name is shown.
        if (!SharedPreference.getString(this, "customer_id").equals("")) {
            tvUserName.setText(SharedPreference.getString(this, "customer_name"));
        }
        rvReview = findViewById(R.id.rvReview);

        if (isEligibleForReview) {
            linWriteReview.setVisibility(View.VISIBLE);
        } else {
            linWriteReview.setVisibility(View.GONE);
        }
    }


    private void handleListeners() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnSubmitReview).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this activity as their listener, so each is told apart by its view
        // id.
        switch (view.getId()) {
            case R.id.btnSubmitReview:
                if (isValidate()) {
                    AppUtility.hideKeyBoardIfItOpened(this);
                    callSubmitReviewApi();
                }
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Checks run in order (login, then star rating, then text), and only the first failure is
     * toasted. The text check uses isEmpty, so a review of only spaces passes.
     */
    private boolean isValidate() {
        boolean valid = false;
        if (SharedPreference.getString(this, "customer_id").equals("")) {
            Toast.makeText(this, "Login First", Toast.LENGTH_SHORT).show();

        } else if (ratingBarReview.getRating() == 0) {
            Toast.makeText(this, "Please Select Rating Star", Toast.LENGTH_SHORT).show();

        } else if (etReview.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter Your Review", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }


    /**
     * The rating arrives already formatted as text, such as "4.0". review_id is added only when
     * non-empty, so an empty id sends the same request without that key. The dialog may be null;
     * it is dismissed only on success, so the user keeps their edits when the server reports a
     * failure.
     */
    private void callEditReviewApi(String reviewId, String reviewComment, String rating, Dialog mBottomSheetDialog) {
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> params = new HashMap();
        params.put("user_id", SharedPreference.getString(this, "customer_id"));
        params.put("product_id", product_id);
        params.put("star", rating);
        params.put("comment", reviewComment);
        if (!TextUtils.isEmpty(reviewId)) {
            params.put("review_id", reviewId);
        }
        JSONObject postParams = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtils.SUBMIT_EDIT_PRODUCT_REVIEW, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.SUBMIT_EDIT_PRODUCT_REVIEW => RESPONSE : " + response.toString());
                Gson gson = new Gson();
                ResponseModel model = gson.fromJson(response.toString(), ResponseModel.class);
                // Status is compared ignoring case, and the server's message is toasted whether or
                // not it succeeded.
                if (model.getStatus().equalsIgnoreCase("success")) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    // Reloads the list so the edited text and stars come from the server.
                    callGetReviewApi(true);
                }
                Toast.makeText(ViewMoreReviewActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.SUBMIT_EDIT_PRODUCT_REVIEW => ERROR : " + error.getMessage());
        });
        // 500 * 1000 gives an initial timeout of 500,000 ms (500 s); the retry count and backoff
        // are Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each call reaches the server.
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    private void callSubmitReviewApi() {
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> params = new HashMap();
        params.put("user_id", SharedPreference.getString(this, "customer_id"));
        params.put("product_id", product_id);
        // Concatenating the float gives text such as "4.0" for four stars, not "4".
        params.put("star", "" + ratingBarReview.getRating());
        params.put("comment", etReview.getText().toString());
        JSONObject postParams = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtils.REVIEW_SUBMIT, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.REVIEW_SUBMIT => RESPONSE : " + response.toString());
                Gson gson = new Gson();
                ResponseModel model = gson.fromJson(response.toString(), ResponseModel.class);
                if (model.getStatus().equalsIgnoreCase("success")) {
                    // The form is cleared only on success, so a failed post leaves the user's
                    // rating and text in place.
                    ratingBarReview.setRating(0);
                    etReview.setText("");
                    callGetReviewApi(true);
                }
                Toast.makeText(ViewMoreReviewActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.REVIEW_SUBMIT => ERROR : " + error.getMessage());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    /**
     * reviewPosition is the adapter row to drop once the server confirms the delete.
     */
    private void callDeleteReviewApi(String reviewId, int reviewPosition) {
        DialogUtil.ShowProgressDialog(this);
        Map<String, String> params = new HashMap();
        params.put("user_id", SharedPreference.getString(this, "customer_id"));
        params.put("product_id", product_id);
        params.put("review_id", reviewId);
        JSONObject postParams = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtils.DELETE_REVIEW, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtility.printResponseLog("UrlUtils.DELETE_REVIEW => RESPONSE : " + response.toString());
                DialogUtil.HideProgressDialog();
                Gson gson = new Gson();
                ResponseModel model = gson.fromJson(response.toString(), ResponseModel.class);
                if (model.getStatus().equalsIgnoreCase("success")) {
                    // On success only the one row is removed locally, and the list is not fetched
                    // again.
                    reviewAdapter.removeReview(reviewPosition);
                }
                Toast.makeText(ViewMoreReviewActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.DELETE_REVIEW => ERROR : " + error.getMessage());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Passes true after a submit or edit; the success and error paths hide the dialog even when
     * none was shown.
     */
    private void callGetReviewApi(boolean displayProgressDialog) {
        if (displayProgressDialog) {
            DialogUtil.ShowProgressDialog(this);
        }
        Map<String, String> params = new HashMap();
        params.put("product_id", product_id);
        JSONObject postParams = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_REVIEW, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.GET_REVIEW => RESPONSE : " + response.toString());
                try {
                    JSONObject mainObject = new JSONObject(response.toString());
                    Gson gson = new Gson();
                    // Replaces reviewList with the "data" array, for example "[]" gives an empty
                    // list. If "data" is missing or not an array, a JSONException is logged and
                    // the old list and adapter stay as they were.
                    reviewList = gson.fromJson(mainObject.getJSONArray("data").toString(), new TypeToken<ArrayList<ReviewModel>>() {
                    }.getType());
                    setReviewAdapter();
                } catch (JSONException e) {
                    AppUtility.printResponseLog("UrlUtils.GET_REVIEW => ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.GET_REVIEW => ERROR : " + error.getMessage());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    /**
     * Runs after each load and builds a new layout manager and adapter, so the callbacks below see
     * the current reviewList.
     */
    private void setReviewAdapter() {
        rvReview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (reviewList != null) {
           reviewAdapter = new ReviewAdapter(this, reviewList, new ReviewAdapter.ReviewEditDeleteClickListener() {
                @Override
                public void onEditClick(final int reviewPosition) {
                    Dialog mBottomSheetDialog = new Dialog(ViewMoreReviewActivity.this);
                    mBottomSheetDialog.setContentView(R.layout.dialog_edit_review);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mBottomSheetDialog.show();
                    EditText etEditReview = mBottomSheetDialog.findViewById(R.id.etEditReview);
                    // Prefills the review's comment and puts the cursor at its end.
                    etEditReview.setText(reviewList.get(reviewPosition).getComment());
                    etEditReview.setSelection(reviewList.get(reviewPosition).getComment().length());
                    AppCompatRatingBar editRatingBarReview = mBottomSheetDialog.findViewById(R.id.ratingBarReview);
                    // The stored star text is parsed as a float, for example "4" shows four stars.
                    editRatingBarReview.setRating(Float.parseFloat(reviewList.get(reviewPosition).getStar()));

                    mBottomSheetDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    mBottomSheetDialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the same three checks as isValidate, but on the dialog's own
                            // rating bar and text field.
                            if (SharedPreference.getString(ViewMoreReviewActivity.this, "customer_id").equals("")) {
                                Toast.makeText(ViewMoreReviewActivity.this, "Login First", Toast.LENGTH_SHORT).show();

                            } else if (editRatingBarReview.getRating() == 0) {
                                Toast.makeText(ViewMoreReviewActivity.this, "Please Select Rating Star", Toast.LENGTH_SHORT).show();

                            } else if (etEditReview.getText().toString().isEmpty()) {
                                Toast.makeText(ViewMoreReviewActivity.this, "Please enter Your Review", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtility.hideKeyBoardIfItOpened(ViewMoreReviewActivity.this);
                                // The review id comes from the list entry at the position captured
                                // when the dialog opened.
                                callEditReviewApi(reviewList.get(reviewPosition).getReviewId(), etEditReview.getText().toString(), "" + editRatingBarReview.getRating(), mBottomSheetDialog);
                            }
                        }
                    });
                }

                @Override
                public void onDeleteClick(int position) {
                    Dialog mBottomSheetDialog = new Dialog(ViewMoreReviewActivity.this);
                    mBottomSheetDialog.setContentView(R.layout.dialog_alert_confirm);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mBottomSheetDialog.show();
                    mBottomSheetDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes at once, but the row goes away only if the server
                            // reports success.
                            callDeleteReviewApi(reviewList.get(position).getReviewId(), position);
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    mBottomSheetDialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();
                        }
                    });

                }
            });
            rvReview.setAdapter(reviewAdapter);
        }
        // The list is hidden when no reviews came back.
        rvReview.setVisibility((reviewList != null && reviewList.size() > 0) ? View.VISIBLE : View.GONE);

    }



}
