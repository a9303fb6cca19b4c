/*
 * Builds the home tab of the shopping app from several Volley requests and fills its sliders,
 * banner pagers, category grids, product rows and service tiles. onCreateView binds the views and
 * queues three requests at once: a session token check, the loan show/hide status, and the banner
 * video link. The loan status reply, or its failure, starts the home page request, whose parsed
 * lists go to setAdapter, and setAdapter in turn queues the recharge services request. Callbacks
 * share state through fields (loanShowHideStatusModel, newProductList, salesProductList) and
 * through SharedPreference values such as video_id, pin_code and customer_type. Pull-to-refresh
 * repeats only the home page request.
 */
package com.shop.flashdeal.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.rd.PageIndicatorView;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.ApplyLoanActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.RentalsActivity;
import com.shop.flashdeal.activity.dmt.DMTHomeActivity;
import com.shop.flashdeal.adapter.FirstCategoryAdapter;
import com.shop.flashdeal.adapter.FlashdealServicesAdapter;
import com.shop.flashdeal.adapter.FullPhotoPagerAdapter;
import com.shop.flashdeal.adapter.HomeCategoryProductAdapter;
import com.shop.flashdeal.adapter.HomeProductAdapter;
import com.shop.flashdeal.adapter.HomeTopCategoryAdapter;
import com.shop.flashdeal.adapter.MainCategoryAdapter;
import com.shop.flashdeal.adapter.PhotoPagerAdapter;
import com.shop.flashdeal.adapter.PopularProductAdapter;
import com.shop.flashdeal.adapter.RechargeServiceAdapter;
import com.shop.flashdeal.adapter.SecondCategoryAdapter;
import com.shop.flashdeal.adapter.UnderCategoryAdapter;
import com.shop.flashdeal.custom.AutoScrollViewPager;
import com.shop.flashdeal.listener.ViewMoreNewProductCallBack;
import com.shop.flashdeal.model.AfterBannerVideoModel;
import com.shop.flashdeal.model.LoanShowHideStatusModel;
import com.shop.flashdeal.model.MainCategoryModel;
import com.shop.flashdeal.model.PinCodeSetSuccess;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.model.RechargeServiceBaseModel;
import com.shop.flashdeal.model.SlidePhotoModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.FragmentUtils;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the loan banner and the sales "more" link, while findViews
 * attaches inline listeners to the other views. mActivity, currentTab and
 * fragmentInteractionCallback are not declared here and come from MainBaseFragment.
 */
public class BottomHomeFragment extends MainBaseFragment implements View.OnClickListener {

    /**
     * Action key passed to FragmentUtils.sendOpen when the new product row asks for its full list.
     */
    public static final String ACTION_DETAILS = "TAB_HOMEBottomHomeFragment.details";
    /**
     * Action key passed to FragmentUtils.sendOpen when the sales "more" link opens the full sales
     * list from onClick.
     */
    public static final String ACTION_MORE = "TAB_HOMEACTION_MORE.details";
    private Fragment fragment;
    private LinearLayout linRechargeView;
    final boolean keepRunning1 = true;
    /**
     * Set by callLoanShowHideStatusApi before the home page request starts. It stays null if that
     * request fails or its JSON cannot be parsed. The home response reads it to decide whether the
     * below-category banners and loan views appear.
     */
    LoanShowHideStatusModel loanShowHideStatusModel = null;
    private View view;
    private LinearLayout homeData, linNoFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgCourier, ivOnline;
    private TextView tvSalesProductMore,tv_apply_loan, tvDelivery, tvNextDay, tvContact;
    private AutoScrollViewPager vpPhoto, vpBrands, vpBannerFirst, vpBannerSecond, vpBannerThree, vpBannerFour,
            vpBelowCategoryBanner, vpBelowSalesProductBanner;
    private PageIndicatorView pageIndicatorPagerPhoto, pageIndicatorPagerBrand, pageIndicatorBannerFirst,
            pageIndicatorBannerSecond, pageIndicatorBannerThree, pageIndicatorBannerFour, pageIndicatorBelowSalesProductBanner,
            pageIndicatorBelowCategoryBanner;
    YouTubePlayerView youTubePlayerView;
    private RelativeLayout relDeliveryNextDay, relBelowCategoryBanner, relBelowSalesProductBanner;
    private RecyclerView rvTopCategory, rvMainCategory, rvNewProduct, rvSalesProduct, rvPopularProduct,
            rvFirstCategory, rvSecondCategory, rvUnderProduct, rvRechargeService,rvFlashdealServices;
    /**
     * Latest new product list from the home response. The new product row's callback reads this
     * field when it opens the full list, and each successful home load replaces it.
     */
    private ArrayList<ProductDetailsModel> newProductList;
    private ImageView iv_loan_banner;

    /**
     * Sales product list from the latest home response, read by onClick for the "more" link. It is
     * null until the first home response has been parsed.
     */
    private ArrayList<ProductDetailsModel> salesProductList;

    public BottomHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores isRoot in the arguments bundle under ".extra_is_root_fragment" and returns the
     * fragment. The empty public constructor stays because the framework recreates fragments
     * through it.
     */
    public static BottomHomeFragment newInstance(boolean isRoot) {
        Bundle args = new Bundle();
        args.putBoolean(".extra_is_root_fragment", isRoot);
        BottomHomeFragment fragment = new BottomHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the loan status JSON text onto LoanShowHideStatusModel with Gson. Any exception is
     * printed and null is returned, so the caller must accept null. The local variable shadows the
     * field of the same name, which means this method never sets the field; the caller assigns the
     * result.
     */
    public LoanShowHideStatusModel parseLoanShowHideStatusModel(String response) {
        LoanShowHideStatusModel loanShowHideStatusModel = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<LoanShowHideStatusModel>() {
            }.getType();
            loanShowHideStatusModel = gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loanShowHideStatusModel;
    }

    /**
     * Asks the server whether loan entry points should appear. Volley runs exactly one of the two
     * callbacks, and both of them call callHomePageApi(true). This makes the home page load at
     * creation always wait for this reply, so the loan decision in the home response sees the
     * status or its absence.
     */
    private void callLoanShowHideStatusApi() {
        JSONObject jsonObject = new JSONObject();
        AppUtility.printResponseLog("UrlUtils.GET_LOAN_SHOW_HIDE_STATUS => REQUEST : " + jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, UrlUtils.GET_LOAN_SHOW_HIDE_STATUS, jsonObject, response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_LOAN_SHOW_HIDE_STATUS => RESPONSE : " + response.toString());
                    // String.valueOf gives the JSON text of the reply, which Gson parses again
                    // into the model.
                    String data = String.valueOf(response);
                    loanShowHideStatusModel = parseLoanShowHideStatusModel(data);
                    callHomePageApi(true);
                }, error -> {
                    // Hides any progress dialog before callHomePageApi(true) shows one again for
                    // the home load.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.GET_LOAN_SHOW_HIDE_STATUS => ERROR : " + error.getMessage());
                    callHomePageApi(true);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sends the header set from AppUtility.getHeadersLogin, which differs from the
                // AppUtility.getHeaders set used by the session check.
                return AppUtility.getHeadersLogin(mActivity);
            }

        };
        // Volley retry policy with a 500000 ms initial timeout and at most one retry. The same
        // policy is set on each of the five requests in this class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // Turns off the Volley response cache so every call reaches the server, which a
        // pull-to-refresh depends on for fresh data.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bottom_home, container, false);
        // The order below matters: findViews must bind every view before initialization,
        // handleListeners and setAnimation touch them, and before any response callback can run.
        AppUtility.printFragmentLog(getClass().getSimpleName());
        findViews();
        initialization();
        handleListeners();
        // These three requests are queued together, with no fixed order between their replies.
        // Only the loan status request chains into the home page load.
        callValidateJwtToken();
        callLoanShowHideStatusApi();
        callAfterBannerVideoSectionApi();
        // The loan terms are HTML text stored in SharedPreference. FROM_HTML_MODE_LEGACY puts
        // blank lines between block-level elements when it converts the text to styled text.
        String loan_term_1 = SharedPreference.getString(mActivity, "loan_term_1");
        Log.d("valueee", loan_term_1);
        tv_apply_loan.setText(HtmlCompat.fromHtml(loan_term_1, HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (tv_apply_loan != null) {
            // Linkify.ALL turns web addresses, email addresses and phone numbers in the text into
            // link spans. LinkMovementMethod is needed for taps on those spans to open them.
            Linkify.addLinks(tv_apply_loan, Linkify.ALL);
            tv_apply_loan.setMovementMethod(LinkMovementMethod.getInstance());
        }
        setAnimation();
        // Registering the player view as a lifecycle observer lets the player library react to the
        // fragment's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        // Once the player is ready it reads whatever id is stored under video_id at that moment.
        // callAfterBannerVideoSectionApi writes that value asynchronously, so the cued id may come
        // from an earlier launch if the video link reply has not arrived yet.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                String videoId = SharedPreference.getString(mActivity, "video_id");
                // cueVideo loads the video at position 0 seconds without starting playback; the
                // user starts it.
                youTubePlayer.cueVideo(videoId, 0f);
            }
        });
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the fragment itself is destroyed, after the
        // superclass call.
        youTubePlayerView.release();
    }
    /**
     * Binds every view from the inflated layout and attaches the inline click and refresh
     * listeners. Sections that depend on server data start hidden here and are shown by the
     * response callbacks only when the data is present.
     */
    private void findViews() {
        youTubePlayerView = view.findViewById(R.id.youtubeVideoView);
        iv_loan_banner = view.findViewById(R.id.iv_loan_banner);
        iv_loan_banner.setOnClickListener(this);
        tv_apply_loan = view.findViewById(R.id.tv_apply_loan);
        linNoFound = view.findViewById(R.id.linNoFound);
        homeData = view.findViewById(R.id.homeData);
        linRechargeView = view.findViewById(R.id.linRechargeView);
        // The recharge row stays hidden until callRechargeServiceApi receives a non-null,
        // non-empty service list.
        linRechargeView.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads only the home page, with the dialog off. The session check, loan
        // status and video link are not requested again, so the loan decision keeps using the
        // status fetched at creation.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callHomePageApi(false);
            }
        });
        relDeliveryNextDay = view.findViewById(R.id.relDeliveryNextDay);
        relDeliveryNextDay.setVisibility(View.GONE);
        tvDelivery = view.findViewById(R.id.delivery_txt);
        // A text view has to be selected for a marquee to run, if the layout gives it marquee
        // ellipsizing. initialization does the same for tvNextDay.
        tvDelivery.setSelected(true);
        tvNextDay = view.findViewById(R.id.next_day_txt);
        rvTopCategory = view.findViewById(R.id.rvTopCategory);
        rvMainCategory = view.findViewById(R.id.rvMainCategory);
        rvFlashdealServices = view.findViewById(R.id.rvFlashdealServices);
        rvRechargeService = view.findViewById(R.id.rvRechargeService);
        rvNewProduct = view.findViewById(R.id.rvNewProduct);
        rvSalesProduct = view.findViewById(R.id.rvSalesProduct);
        rvUnderProduct = view.findViewById(R.id.rvUnderProduct);
        rvPopularProduct = view.findViewById(R.id.rvPopularProduct);
        rvFirstCategory = view.findViewById(R.id.rvFirstCategory);
        rvSecondCategory = view.findViewById(R.id.rvSecondCategory);

        vpPhoto = view.findViewById(R.id.view_pager_photo);
        pageIndicatorPagerPhoto = view.findViewById(R.id.pageIndicator_pager_photo);

        relBelowCategoryBanner = view.findViewById(R.id.relBelowCategoryBanner);

        imgCourier = view.findViewById(R.id.img_courier);
        // The cast requires the host activity to be HomeActivity, which opens the courier booking
        // screen.
        imgCourier.setOnClickListener(v -> ((HomeActivity) mActivity).openBookCourierScreen());

        vpBelowCategoryBanner = view.findViewById(R.id.vpBelowCategoryBanner);
        pageIndicatorBelowCategoryBanner = view.findViewById(R.id.pageIndicatorBelowCategoryBanner);

        relBelowSalesProductBanner = view.findViewById(R.id.relBelowSalesProductBanner);

        vpBelowSalesProductBanner = view.findViewById(R.id.vpBelowSalesProductBanner);
        pageIndicatorBelowSalesProductBanner = view.findViewById(R.id.pageIndicatorBelowSalesProductBanner);

        vpBrands = view.findViewById(R.id.view_pager_brand);
        pageIndicatorPagerBrand = view.findViewById(R.id.pageIndicator_pager_brand);

        vpBannerFirst = view.findViewById(R.id.vp_banner_first);
        pageIndicatorBannerFirst = view.findViewById(R.id.pageIndicator_banner_first);

        vpBannerSecond = view.findViewById(R.id.vp_banner_second);
        pageIndicatorBannerSecond = view.findViewById(R.id.pageIndicator_banner_second);

        vpBannerThree = view.findViewById(R.id.vp_banner_three);
        pageIndicatorBannerThree = view.findViewById(R.id.pageIndicator_banner_three);

        vpBannerFour = view.findViewById(R.id.vp_banner_four);
        pageIndicatorBannerFour = view.findViewById(R.id.pageIndicator_banner_four);

        tvSalesProductMore =  view.findViewById(R.id.sale_product_more);
        tvContact = view.findViewById(R.id.contact_txt);
        // Opens a WhatsApp chat with the number shown in tvContact, which the home response sets
        // from contact_us. setPackage limits the intent to that app. If no activity resolves, the
        // tap does nothing, and the toast appears only when building or starting the intent
        // throws.
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = mActivity.getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // The message is already percent-encoded, with %20 for spaces, because it is
                    // concatenated straight into the query string without further encoding.
                    String url = "https://api.whatsapp.com/send?phone=" + tvContact.getText().toString() + "&text=" + "Hi%20My,%20Mobile%20Number%20is%20XXXXXXXXX,%20I%20want%20more%20assistance%20on%20product%20purchase%20on%20FlashDeal%20Mobile%20App";
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        mActivity.startActivity(i);
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, "Please install Whatsapp and try again..", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        ivOnline = view.findViewById(R.id.img_online);
    }

    /**
     * Makes the next-day text blink. Alpha goes from 0 to 1 over 50 ms after a 500 ms start
     * offset, then REVERSE with INFINITE repeats fades it back out and in again, indefinitely.
     */
    public void setAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50);
        anim.setStartOffset(500);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        tvNextDay.startAnimation(anim);
    }

    /**
     * Fetches the banner video link and stores only the video id, which the player's onReady
     * reads. The rest of the home tab does not wait for this reply.
     */
    private void callAfterBannerVideoSectionApi() {
        JSONObject jsonObject = new JSONObject();
        AppUtility.printResponseLog("UrlUtils.AFTER_BANNER_VIDEO_SECTION => REQUEST : " + jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, UrlUtils.AFTER_BANNER_VIDEO_SECTION, jsonObject, response -> {
                    AppUtility.printResponseLog("UrlUtils.AFTER_BANNER_VIDEO_SECTION => RESPONSE : " + response.toString());
                    AfterBannerVideoModel baseModel = new Gson().fromJson(response.toString(), AfterBannerVideoModel.class);
                    // Take the video id from the "v=" parameter of the link, up to the next '&'; a
                    // link without one, such as a short youtu.be link, ends with the id
                    String[] link = baseModel.getData().split("v=");
                    // Example: if the text after "v=" is "abc123&t=10", the split gives two parts
                    // and data becomes "abc123&t=10". indexOf finds '&' at 6, so substring(0, 6)
                    // leaves "abc123". A link ending in "/abc123" with no "v=" splits into one
                    // part, and the text after the last '/' is "abc123".
                    String data = link.length > 1 ? link[1] : baseModel.getData().substring(baseModel.getData().lastIndexOf('/') + 1);
                    int ampersandPosition = data.indexOf('&');
                    if (ampersandPosition != -1) {
                        data = data.substring(0, ampersandPosition);
                    }
                    // Hands the id to SharedPreference together with the video_id name that
                    // onReady reads back.
                    SharedPreference.setString(mActivity, data, "video_id");
                }, error -> {
                    // On failure only the dialog is hidden. Any id stored by an earlier reply
                    // stays in place for the player.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.AFTER_BANNER_VIDEO_SECTION => ERROR : " + error.getMessage());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    private void initialization() {
        tvNextDay.setSelected(true);
    }

    private void handleListeners() {
        tvSalesProductMore.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The loan banner opens ApplyLoanActivity directly. The sales "more"
     * link needs a stored pin code: with one, it sends ACTION_MORE with flag "3", a title, the
     * current sales list and the current tab. Without one, it shows the pin dialog, and on success
     * only refreshes HomeActivity's pin layout, so the user has to tap again to open the list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_loan_banner) {
            startActivity(new Intent(mActivity, ApplyLoanActivity.class));
        } else if (id == R.id.sale_product_more) {
            if (!SharedPreference.getString(mActivity, "pin_code").equals("")) {
                Bundle args = new Bundle();
                args.putString("Flag", "3");
                args.putString("TitleName", "Sales Products");
                args.putSerializable("ListData", salesProductList);
                args.putString(".data_key_1", MainBaseFragment.currentTab);
                FragmentUtils.sendOpen(ACTION_MORE, args, fragmentInteractionCallback, null);
            } else {
                AppUtility.showPinCodeDialog(mActivity, new PinCodeSetSuccess() {
                    @Override
                    public void pinSetSuccess() {
                        if (mActivity != null) {
                            if (mActivity instanceof HomeActivity) {
                                ((HomeActivity) mActivity).updatePinLayout();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Sends the device's Android ID and the customer id, encrypted through CryptLib with the
     * stored encryption key, to the token check endpoint. Any exception while building the
     * request, such as from JSONObject.put or the encryption, is printed and no request is queued.
     */
    private void callValidateJwtToken() {
        try {
            DialogUtil.ShowProgressDialog(mActivity);
            String deviceToken = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

            CryptLib _crypt = new CryptLib();
            String encryptedId = _crypt.encryptPlainTextWithRandomIV(SharedPreference.getString(mActivity, "customer_id"), SharedPreference.getString(mActivity, "encryption_key"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceToken);
            jsonObject.put("user_id", encryptedId);

            AppUtility.printResponseLog("UrlUtils.VALIDATE_JWT_TOKEN => REQUEST : " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, UrlUtils.VALIDATE_JWT_TOKEN, jsonObject, response -> {
                        try {
                            DialogUtil.HideProgressDialog();
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            // With optBoolean defaulting to true, a reply that lacks either key
                            // counts as valid, and only an explicit false opens the session expiry
                            // dialog. Example: is_token_valid true with keep_login false shows the
                            // dialog, and an empty object shows nothing.
                            boolean is_token_valid = jsonObject1.optBoolean("is_token_valid", true);
                            boolean keepLogin = jsonObject1.optBoolean("keep_login", true);
                            if (!is_token_valid || !keepLogin) {
                                AppUtility.sessionExpireDialog(mActivity);
                            } else {
                                AppUtility.printResponseLog("UrlUtils.VALIDATE_JWT_TOKEN => RESPONSE : " + response);
                            }
                        } catch (JSONException e) {
                            DialogUtil.HideProgressDialog();
                            e.printStackTrace();
                        }
                    }, error -> {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.VALIDATE_JWT_TOKEN => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Sends the header set from AppUtility.getHeaders rather than the login set
                    // used by the loan status request.
                    return AppUtility.getHeaders(mActivity);
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the below-category main banners from the JSON array into the given list. Each item's
     * image_link becomes the id, image_name the image, and name the name, with optString turning
     * missing keys into empty strings. It appends without clearing. Whether it runs decides if the
     * below-category pager appears, because setAdapter hides that section when the list is empty.
     */
    private void setLoanViewInApp(ArrayList<SlidePhotoModel> belowCategoryBannerMainList, JSONArray belowCategoryBannerMain) {
        for (int i = 0; i < belowCategoryBannerMain.length(); i++) {
            JSONObject jsonObject1 = belowCategoryBannerMain.optJSONObject(i);
            SlidePhotoModel photoSlideModel = new SlidePhotoModel();
            photoSlideModel.setId(jsonObject1.optString("image_link"));
            photoSlideModel.setImage(jsonObject1.optString("image_name"));
            photoSlideModel.setName(jsonObject1.optString("name"));
            belowCategoryBannerMainList.add(photoSlideModel);
        }
    }
    /**
     * isProgress controls only the progress dialog. Pull-to-refresh passes false because the swipe
     * spinner already shows progress. Both the content and the empty view are hidden until a
     * response decides which one to show.
     */
    private void callHomePageApi(boolean isProgress) {
        linNoFound.setVisibility(View.GONE);
        homeData.setVisibility(View.GONE);
        if (isProgress) {
            DialogUtil.ShowProgressDialog(mActivity);
        }
        Map<String, String> params = new HashMap<>();
        // The body carries a constant pincode value and the stored customer id, not the pin_code
        // preference.
        params.put("pincode", "800001");
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, UrlUtils.HOME_API, parameters, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.HOME_API => RESPONSE : " + response.toString());
                        try {
                            // The dialog and the swipe spinner are stopped before any parsing, so
                            // both stop even when a later read throws.
                            DialogUtil.HideProgressDialog();
                            swipeRefreshLayout.setRefreshing(false);
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // getJSONObject, getJSONArray and getString throw JSONException when a
                            // key is missing or has the wrong type. The catch then shows the empty
                            // view and skips setAdapter, so each key read with get is required.
                            // courier_banner is checked with has and is optional.
                            JSONObject data = jsonObject.getJSONObject("data");

                            // A non-empty delivery text fills both the delivery and next-day texts
                            // and shows their strip; an empty one hides the strip.
                            if (!TextUtils.isEmpty(data.getString("delivery"))) {
                                tvDelivery.setText(data.getString("delivery"));
                                tvNextDay.setText(data.getString("delivery"));
                                relDeliveryNextDay.setVisibility(View.VISIBLE);
                            } else {
                                relDeliveryNextDay.setVisibility(View.GONE);
                            }

                            // A missing courier_banner or an empty image string hides the courier
                            // image. Otherwise Picasso loads the image into it.
                            if (data.has("courier_banner")) {
                                JSONObject courierJsonObject = data.getJSONObject("courier_banner");
                                String link = courierJsonObject.optString("image", "");
                                if (!link.isEmpty()) {
                                    imgCourier.setVisibility(View.VISIBLE);
                                    Picasso.get().load(link).into(imgCourier);
                                } else {
                                    imgCourier.setVisibility(View.GONE);
                                }
                            } else {
                                imgCourier.setVisibility(View.GONE);
                            }

                            // The banner arrays below map image_link, image_name and name into
                            // SlidePhotoModel, and the category arrays map the same keys into
                            // MainCategoryModel. Server order is kept.
                            JSONArray slider = data.getJSONArray("slider");
                            ArrayList<SlidePhotoModel> sliderList = new ArrayList<>();
                            for (int i = 0; i < slider.length(); i++) {
                                JSONObject jsonObject1 = slider.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                sliderList.add(photoSlideModel);
                            }

                            JSONArray main_top_category = data.getJSONArray("main_top_category");
                            ArrayList<MainCategoryModel> main_top_catList = new ArrayList<>();
                            for (int i = 0; i < main_top_category.length(); i++) {
                                JSONObject jsonObject1 = main_top_category.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(jsonObject1.optString("image_link"));
                                mainCategoryModel.setImage(jsonObject1.optString("image_name"));
                                mainCategoryModel.setName(jsonObject1.optString("name"));
                                main_top_catList.add(mainCategoryModel);
                            }

                            JSONArray main_category = data.getJSONArray("main_category");
                            ArrayList<MainCategoryModel> mainCategorylist = new ArrayList<>();
                            for (int i = 0; i < main_category.length(); i++) {
                                JSONObject jsonObject1 = main_category.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(jsonObject1.optString("image_link"));
                                mainCategoryModel.setImage(jsonObject1.optString("image_name"));
                                mainCategoryModel.setName(jsonObject1.optString("name"));
                                mainCategorylist.add(mainCategoryModel);
                            }


                            JSONArray below_category_bannerMain = data.getJSONArray("below_category_bannermain");
                            ArrayList<SlidePhotoModel> belowCategoryBannerMainList = new ArrayList<>();

                            // Loan decision. customer_type "2" uses show_retailer and any other
                            // type uses show_user. Example: status "success", type "2",
                            // show_retailer false leaves the banner list empty and hides both loan
                            // views, so setAdapter also hides the below-category section. A null
                            // model or any other status fills the banners and leaves both loan
                            // views as they were.
                            if (loanShowHideStatusModel != null && loanShowHideStatusModel.getStatus().equals("success")) {
                                if (SharedPreference.getString(mActivity, "customer_type").equals("2")) {
                                    if (loanShowHideStatusModel.getData().getShow_retailer()) {
                                        setLoanViewInApp(belowCategoryBannerMainList, below_category_bannerMain);
                                        iv_loan_banner.setVisibility(View.VISIBLE);
                                        tv_apply_loan.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_loan_banner.setVisibility(View.GONE);
                                        tv_apply_loan.setVisibility(View.GONE);
                                    }
                                } else {
                                    // When show_user is true, this branch shows the terms text and
                                    // fills the banners but does not set the loan banner image's
                                    // visibility, so it keeps its current state.
                                    if (loanShowHideStatusModel.getData().getShow_user()) {
                                        setLoanViewInApp(belowCategoryBannerMainList, below_category_bannerMain);
                                        tv_apply_loan.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_loan_banner.setVisibility(View.GONE);
                                        tv_apply_loan.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                setLoanViewInApp(belowCategoryBannerMainList, below_category_bannerMain);
                            }


                            JSONArray below_category_banner = data.getJSONArray("below_category_banner");
                            ArrayList<SlidePhotoModel> belowCategoryBannerList = new ArrayList<>();
                            for (int i = 0; i < below_category_banner.length(); i++) {
                                JSONObject jsonObject1 = below_category_banner.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                belowCategoryBannerList.add(photoSlideModel);
                            }

                            JSONArray new_product = data.getJSONArray("new_product");
                            // The product array goes to AppUtility.updateDataQtyWithDatabase as
                            // JSON text, and the returned list feeds the adapters.
                            ArrayList<ProductDetailsModel> newProductlist = AppUtility.updateDataQtyWithDatabase(mActivity, new_product.toString());
                            // Keeps the list in the field that the new product row's view-more
                            // callback reads.
                            newProductList = newProductlist;

                            JSONArray below_latest_product = data.getJSONArray("below_latest_product");
                            ArrayList<SlidePhotoModel> belowLatestProductList = new ArrayList<>();
                            for (int i = 0; i < below_latest_product.length(); i++) {
                                JSONObject jsonObject1 = below_latest_product.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                belowLatestProductList.add(photoSlideModel);
                            }

                            JSONArray sales_product = data.getJSONArray("sales_product");
                            // Assigned straight to the field that onClick reads for the sales
                            // "more" link. setAdapter then receives the same list.
                            salesProductList = AppUtility.updateDataQtyWithDatabase(mActivity, sales_product.toString());

                            JSONArray below_sales_product_bannerMain = data.getJSONArray("below_sales_product_bannermain");
                            ArrayList<SlidePhotoModel> belowSalesProductBannerMainList = new ArrayList<>();
                            for (int i = 0; i < below_sales_product_bannerMain.length(); i++) {
                                JSONObject jsonObject1 = below_sales_product_bannerMain.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                belowSalesProductBannerMainList.add(photoSlideModel);
                            }
                            // loan_banner is required because getJSONObject throws when it is
                            // absent. Its image falls back to an empty string, and Picasso shows
                            // the default drawable as a placeholder while it loads.
                            JSONObject loan_banner = data.getJSONObject("loan_banner");
                            String loanBanner = loan_banner.optString("image");

                            Picasso.get().load(loanBanner).placeholder(R.drawable.ic_default).into(iv_loan_banner);

                            JSONArray under_category = data.getJSONArray("under_category");
                            ArrayList<MainCategoryModel> underCategorylist = new ArrayList<>();
                            for (int i = 0; i < under_category.length(); i++) {
                                JSONObject jsonObject1 = under_category.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(jsonObject1.optString("image_link"));
                                mainCategoryModel.setImage(jsonObject1.optString("image_name"));
                                mainCategoryModel.setName(jsonObject1.optString("name"));
                                underCategorylist.add(mainCategoryModel);
                            }

                            JSONArray brand_banner = data.getJSONArray("brand_banner");
                            ArrayList<SlidePhotoModel> brandBannerList = new ArrayList<>();
                            for (int i = 0; i < brand_banner.length(); i++) {
                                JSONObject jsonObject1 = brand_banner.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                brandBannerList.add(photoSlideModel);
                            }

                            JSONArray popular_category = data.getJSONArray("popular_category");
                            ArrayList<MainCategoryModel> popularCatList = new ArrayList<>();
                            for (int i = 0; i < popular_category.length(); i++) {
                                JSONObject jsonObject1 = popular_category.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(jsonObject1.optString("image_link"));
                                mainCategoryModel.setImage(jsonObject1.optString("image_name"));
                                mainCategoryModel.setName(jsonObject1.optString("name"));
                                popularCatList.add(mainCategoryModel);
                            }

                            JSONArray first_category = data.getJSONArray("first_category");
                            ArrayList<MainCategoryModel> firstCategorylist = new ArrayList<>();
                            for (int i = 0; i < first_category.length(); i++) {
                                JSONObject jsonObject1 = first_category.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(jsonObject1.optString("image_link"));
                                mainCategoryModel.setImage(jsonObject1.optString("image_name"));
                                mainCategoryModel.setName(jsonObject1.optString("name"));
                                firstCategorylist.add(mainCategoryModel);
                            }


                            JSONArray below_banner = data.getJSONArray("below_banner");
                            ArrayList<SlidePhotoModel> belowBannerList = new ArrayList<>();
                            for (int i = 0; i < below_banner.length(); i++) {
                                JSONObject jsonObject1 = below_banner.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                belowBannerList.add(photoSlideModel);
                            }

                            JSONArray second_category = data.getJSONArray("second_category");
                            ArrayList<MainCategoryModel> secondCategorylist = new ArrayList<>();
                            for (int i = 0; i < second_category.length(); i++) {
                                JSONObject jsonObject1 = second_category.optJSONObject(i);
                                MainCategoryModel mainCategoryModel = new MainCategoryModel();
                                mainCategoryModel.setId(jsonObject1.optString("image_link"));
                                mainCategoryModel.setImage(jsonObject1.optString("image_name"));
                                mainCategoryModel.setName(jsonObject1.optString("name"));
                                secondCategorylist.add(mainCategoryModel);
                            }

                            JSONArray product_details_page_banner = data.getJSONArray("product_details_page_banner");
                            ArrayList<SlidePhotoModel> detailsBannerList = new ArrayList<>();
                            for (int i = 0; i < product_details_page_banner.length(); i++) {
                                JSONObject jsonObject1 = product_details_page_banner.optJSONObject(i);
                                SlidePhotoModel photoSlideModel = new SlidePhotoModel();
                                photoSlideModel.setId(jsonObject1.optString("image_link"));
                                photoSlideModel.setImage(jsonObject1.optString("image_name"));
                                photoSlideModel.setName(jsonObject1.optString("name"));
                                detailsBannerList.add(photoSlideModel);
                            }

                            // bank_card is a required image address that Picasso loads into the
                            // online payment image.
                            String bank_card = data.getString("bank_card");
                            Picasso.get().load(bank_card).into(ivOnline);

                            String contact_us = data.getString("contact_us");
                            tvContact.setText(contact_us);
                            // The contact number goes both to the WhatsApp link text and to the
                            // static HomeActivity.contactNo.
                            HomeActivity.contactNo = contact_us;

                            // The font color is passed to the top and main category adapters.
                            String main_category_font_color = data.getString("main_category_font_color");
                            // Reached only when every required key has parsed. setAdapter is the
                            // one place that makes the content visible.
                            setAdapter(main_top_catList, sliderList, mainCategorylist, belowCategoryBannerMainList,
                                    belowCategoryBannerList, newProductlist,
                                    belowLatestProductList, salesProductList,
                                    belowSalesProductBannerMainList, underCategorylist,
                                    brandBannerList, popularCatList, firstCategorylist,
                                    belowBannerList, secondCategorylist,
                                    detailsBannerList, main_category_font_color);

                        } catch (JSONException e) {
                            // A parse failure shows the empty view. The content stays hidden as it
                            // was at the start of the call.
                            AppUtility.printResponseLog("UrlUtils.HOME_API => ERROR : " + e.getMessage());
                            linNoFound.setVisibility(View.VISIBLE);
                            homeData.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                    // A network or server error gets the same empty view as a parse failure, and
                    // also stops the dialog and the swipe spinner.
                    DialogUtil.HideProgressDialog();
                    linNoFound.setVisibility(View.VISIBLE);
                    homeData.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    AppUtility.printResponseLog("UrlUtils.HOME_API => ERROR : " + error.getMessage());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Starts auto-scrolling only when there is more than one slide, with interval 3000, cycling on
     * and scrolling kept going on touch. A null, empty or single-item list leaves the pager as it
     * is. Example: three slides start scrolling, and one slide does not.
     */
    public void setAutoChanger(AutoScrollViewPager vp, ArrayList<SlidePhotoModel> list) {
        if (list != null && list.size() > 1) {
            vp.startAutoScroll();
            vp.setInterval(3000);
            vp.setCycle(true);
            vp.setStopScrollWhenTouch(false);
        }
    }

    /**
     * Builds fresh adapters for every section on each home load, so a refresh replaces all of
     * them. It first queues the recharge request, then binds each list to its view, and shows the
     * content only at the end. Top categories and new products scroll horizontally. Main
     * categories, services and popular categories use three-column grids. Sales, under, first and
     * second categories use two columns.
     */
    private void setAdapter(ArrayList<MainCategoryModel> main_top_categorylist, ArrayList<SlidePhotoModel> sliderList,
                            ArrayList<MainCategoryModel> mainCategorylist, ArrayList<SlidePhotoModel> belowCategoryBannerMainList,
                            ArrayList<SlidePhotoModel> belowCategoryBannerList,
                            ArrayList<ProductDetailsModel> newProductlist, ArrayList<SlidePhotoModel> belowLatestProductList, ArrayList<ProductDetailsModel> salesProductList,
                            ArrayList<SlidePhotoModel> belowSalesProductBannerMainList, ArrayList<MainCategoryModel> underCategorylist,
                            ArrayList<SlidePhotoModel> brandBannerList, ArrayList<MainCategoryModel> popularCatList, ArrayList<MainCategoryModel> firstCategorylist,
                            ArrayList<SlidePhotoModel> belowBannerList, ArrayList<MainCategoryModel> secondCategorylist,
                            ArrayList<SlidePhotoModel> detailsBannerList, String main_category_font_color) {

        // The recharge services are requested again with every home load, including
        // pull-to-refresh.
        callRechargeServiceApi();
        rvTopCategory.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvTopCategory.setAdapter(new HomeTopCategoryAdapter(mActivity, main_top_categorylist, main_category_font_color, fragmentInteractionCallback, currentTab));
        vpPhoto.setAdapter(new PhotoPagerAdapter(mActivity, sliderList, fragmentInteractionCallback, currentTab));
        pageIndicatorPagerPhoto.setViewPager(vpPhoto);
        setAutoChanger(vpPhoto, sliderList);

        rvMainCategory.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        rvMainCategory.setAdapter(new MainCategoryAdapter(mActivity, mainCategorylist, main_category_font_color, fragmentInteractionCallback, currentTab));

        // The direct money transfer tile is added only for customer_type "2". Example: type "1"
        // gets two tiles in the three-column grid, and type "2" gets three.
        ArrayList<String> flashdealServices = new ArrayList<>();
        if (SharedPreference.getString(mActivity, "customer_type").equals("2"))
            flashdealServices.add(getString(R.string.txt_direct_money_transfer));
        flashdealServices.add(getString(R.string.txt_rent_payment));
        flashdealServices.add(getString(R.string.txt_aadhaar_enabled_payment_system));
        rvFlashdealServices.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        // Clicks are matched by label text. Money transfer opens DMTHomeActivity and rent payment
        // opens RentalsActivity, while any other label, such as the Aadhaar payment tile, only
        // shows a toast.
        rvFlashdealServices.setAdapter(new FlashdealServicesAdapter(mActivity, flashdealServices, value -> {
            if (value.equalsIgnoreCase(getString(R.string.txt_direct_money_transfer)))
                startActivity(new Intent(mActivity, DMTHomeActivity.class));
            else if (value.equalsIgnoreCase(getString(R.string.txt_rent_payment)))
                startActivity(new Intent(mActivity, RentalsActivity.class));
            else
                Toast.makeText(mActivity, "Feature will be available soon", Toast.LENGTH_SHORT).show();
        }));

        // This section shows only when the loan decision in the home response filled the list.
        if (!belowCategoryBannerMainList.isEmpty()) {
            relBelowCategoryBanner.setVisibility(View.VISIBLE);
            vpBelowCategoryBanner.setAdapter(new FullPhotoPagerAdapter(mActivity, belowCategoryBannerMainList));
            pageIndicatorBelowCategoryBanner.setViewPager(vpBelowCategoryBanner);
            setAutoChanger(vpBelowCategoryBanner, belowCategoryBannerMainList);
        } else {
            relBelowCategoryBanner.setVisibility(View.GONE);
        }

        if (!belowSalesProductBannerMainList.isEmpty()) {
            relBelowSalesProductBanner.setVisibility(View.VISIBLE);
            vpBelowSalesProductBanner.setAdapter(new FullPhotoPagerAdapter(mActivity, belowSalesProductBannerMainList));
            pageIndicatorBelowSalesProductBanner.setViewPager(vpBelowSalesProductBanner);
            setAutoChanger(vpBelowSalesProductBanner, belowSalesProductBannerMainList);
        } else {
            relBelowSalesProductBanner.setVisibility(View.GONE);
        }

        // The first banner pager uses below_category_banner, not the below-category main list
        // shown above.
        vpBannerFirst.setAdapter(new PhotoPagerAdapter(mActivity, belowCategoryBannerList, fragmentInteractionCallback, currentTab));
        pageIndicatorBannerFirst.setViewPager(vpBannerFirst);
        setAutoChanger(vpBannerFirst, belowCategoryBannerList);

        // The new product row is hidden when the list is empty, but its adapter is still set.
        rvNewProduct.setVisibility((newProductlist.size() > 0) ? View.VISIBLE : View.GONE);
        rvNewProduct.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The callback ignores the view and position it receives and opens the whole list under
        // ACTION_DETAILS with flag "4". It reads the newProductList field, and it applies the same
        // pin code check as the sales "more" link.
        rvNewProduct.setAdapter(new HomeProductAdapter(mActivity, newProductlist, mActivity, 2,
                new ViewMoreNewProductCallBack() {
                    @Override
                    public void selectPosition(View view, int position) {
                        if (!SharedPreference.getString(mActivity, "pin_code").equals("")) {
                            Bundle args = new Bundle();
                            args.putString("Flag", "4");
                            args.putString("TitleName", "New Products");
                            args.putSerializable("ListData", newProductList);
                            args.putString(".data_key_1", MainBaseFragment.currentTab);
                            FragmentUtils.sendOpen(ACTION_DETAILS, args, fragmentInteractionCallback, null);
                        } else {
                            AppUtility.showPinCodeDialog(mActivity, new PinCodeSetSuccess() {
                                @Override
                                public void pinSetSuccess() {
                                    if (mActivity != null) {
                                        if (mActivity instanceof HomeActivity) {
                                            ((HomeActivity) mActivity).updatePinLayout();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
        ));

        vpBannerSecond.setAdapter(new PhotoPagerAdapter(mActivity, belowLatestProductList, fragmentInteractionCallback, currentTab));
        pageIndicatorBannerSecond.setViewPager(vpBannerSecond);
        setAutoChanger(vpBannerSecond, belowLatestProductList);

        rvSalesProduct.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter receives mActivity cast to HomeActivity, so this line requires the host
        // activity to be HomeActivity.
        rvSalesProduct.setAdapter(new HomeCategoryProductAdapter(mActivity, salesProductList, (HomeActivity) mActivity, 1));

        rvUnderProduct.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        rvUnderProduct.setAdapter(new UnderCategoryAdapter(mActivity, underCategorylist, fragmentInteractionCallback, currentTab));

        vpBrands.setAdapter(new PhotoPagerAdapter(mActivity, brandBannerList, fragmentInteractionCallback, currentTab));
        pageIndicatorPagerBrand.setViewPager(vpBrands);
        setAutoChanger(vpBrands, brandBannerList);

        rvPopularProduct.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        rvPopularProduct.setAdapter(new PopularProductAdapter(mActivity, popularCatList, fragmentInteractionCallback, currentTab));

        rvFirstCategory.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        rvFirstCategory.setAdapter(new FirstCategoryAdapter(mActivity, firstCategorylist, fragmentInteractionCallback, currentTab));

        // This pager and the fourth banner pager are not passed to setAutoChanger.
        vpBannerThree.setAdapter(new PhotoPagerAdapter(mActivity, belowBannerList, fragmentInteractionCallback, currentTab));
        pageIndicatorBannerThree.setViewPager(vpBannerThree);

        rvSecondCategory.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        rvSecondCategory.setAdapter(new SecondCategoryAdapter(mActivity, secondCategorylist, fragmentInteractionCallback, currentTab));

        vpBannerFour.setAdapter(new PhotoPagerAdapter(mActivity, detailsBannerList, fragmentInteractionCallback, currentTab));
        pageIndicatorBannerFour.setViewPager(vpBannerFour);

        // Content becomes visible only after every adapter is set, so an exception earlier in this
        // method leaves it hidden.
        linNoFound.setVisibility(View.GONE);
        homeData.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the recharge services for the stored customer id. A non-null, non-empty data list
     * gets a horizontal adapter and makes the row visible. An empty list or an error leaves the
     * row as it is, which is hidden since findViews.
     */
    private void callRechargeServiceApi() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(mActivity, "customer_id"));

        JSONObject parameters = new JSONObject(params);
        AppUtility.printResponseLog("UrlUtils.RECHARGE_SERVICE_API => REQUEST : " + parameters);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, UrlUtils.RECHARGE_SERVICE_API, parameters, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.RECHARGE_SERVICE_API => RESPONSE : " + response.toString());
                        // Gson maps the whole reply onto RechargeServiceBaseModel, whose data list
                        // drives the row.
                        RechargeServiceBaseModel rechargeServiceBaseModel = new Gson().fromJson(response.toString(), RechargeServiceBaseModel.class);
                        if (rechargeServiceBaseModel.getData() != null && rechargeServiceBaseModel.getData().size() > 0) {
                            rvRechargeService.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                            rvRechargeService.setAdapter(new RechargeServiceAdapter(mActivity, rechargeServiceBaseModel.getData()));

                            linRechargeView.setVisibility(View.VISIBLE);
                        }
                    }
                }, error -> {
                    AppUtility.printResponseLog("UrlUtils.RECHARGE_SERVICE_API => ERROR : " + error.getMessage());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);

    }

}
