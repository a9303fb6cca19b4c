/*
 * Shows the customer care screen, where six text links and six icons open content pages, social
 * pages, a chat, an email draft and a browser. onCreateView binds the views, starts
 * callImportantLinkApi once, then sets this fragment as the click listener of all twelve views.
 * The GET response fills the string fields that onClick reads later. A tap before the response
 * arrives, or after a failed request, passes on the initial empty strings. Most taps go through
 * openPage to CMSActivity with a title and URL, while the chat, email and telegram icons build
 * their own intents.
 */
package com.shop.flashdeal.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.CMSActivity;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCareFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvAboutUs, tvPrivacyPolicy, tvTermsConditions, tvRefundCancellation, tvFAQ, tvDisclaimer;
    private ImageView iv_facebook, iv_instagram, iv_whatsapp, iv_gmail, iv_twitter, iv_telegram;

    private View view;

    /**
     * Each value starts as "" and is replaced from the response. optString returns "" for an
     * absent key, so a missing entry stays empty rather than null.
     */
    private String email = "", contact_us = "", aboutus = "", privacy = "", terms_and_conditions = "", refunds_and_cancellation = "", faq = "", disclaimer = "", facebook = "", twitter = "", instagram = "", telegram = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_customer_care, container, false);
        AppUtility.printFragmentLog(getClass().getSimpleName());

        // findViews must precede handleListeners. The request is only queued here, so the views
        // become clickable before its fields are filled.
        findViews();
        initialization();
        handleListeners();
        return view;

    }

    private void findViews() {
        tvAboutUs = view.findViewById(R.id.tvAboutUs);
        tvPrivacyPolicy = view.findViewById(R.id.tvPrivacyPolicy);
        tvTermsConditions = view.findViewById(R.id.tvTermsConditions);
        tvRefundCancellation = view.findViewById(R.id.tvRefundCancellation);
        tvFAQ = view.findViewById(R.id.tvFAQ);
        tvDisclaimer = view.findViewById(R.id.tvDisclaimer);
        iv_facebook = view.findViewById(R.id.iv_facebook);
        iv_instagram = view.findViewById(R.id.iv_instagram);
        iv_whatsapp = view.findViewById(R.id.iv_whatsapp);
        iv_gmail = view.findViewById(R.id.iv_gmail);
        iv_twitter = view.findViewById(R.id.iv_twitter);
        iv_telegram = view.findViewById(R.id.iv_telegram);
    }

    private void initialization() {
        callImportantLinkApi();
    }


    private void callImportantLinkApi() {
        DialogUtil.ShowProgressDialog(mActivity);
        HashMap<String, String> params = new HashMap<>();
        // An empty map gives the body "{}", which is passed along with the GET request.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                UrlUtils.IMPORTANT_LINK,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.printResponseLog("UrlUtils.IMPORTANT_LINK => RESPONSE : " + response.toString());
                        try {
                            DialogUtil.HideProgressDialog();
                            JSONObject main = new JSONObject(response.toString());
                            // getJSONObject throws if "data" is absent or not an object. The catch
                            // then leaves every field at its previous value, and the dialog has
                            // already been hidden above.
                            JSONObject dataObject = main.getJSONObject("data");

                            aboutus = dataObject.optString("aboutus");
                            privacy = dataObject.optString("privacy");
                            // Hyphenated server keys map to underscore field names, for example
                            // "terms-and-conditions" to terms_and_conditions.
                            terms_and_conditions = dataObject.optString("terms-and-conditions");
                            refunds_and_cancellation = dataObject.optString("refunds-and-cancellation");
                            faq = dataObject.optString("faq");
                            disclaimer = dataObject.optString("disclaimer");
                            facebook = dataObject.optString("facebook");
                            twitter = dataObject.optString("twitter");
                            instagram = dataObject.optString("instagram");
                            telegram = dataObject.optString("telegram");
                            email = dataObject.optString("email");
                            contact_us = dataObject.optString("contact_us");


                        } catch (JSONException e) {
                            AppUtility.printResponseLog("UrlUtils.IMPORTANT_LINK => ERROR : " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }, error -> {
                    // On a network error the fields stay as they were and nothing is shown to the
                    // user.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.IMPORTANT_LINK => ERROR : " + error.getMessage());
                });

        // Same policy as the other requests: 500000 ms timeout, one retry, no timeout growth.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);

        MySingleton.getInstance(mActivity).addToRequestQueue(jsonObjectRequest);
    }

    private void handleListeners() {
        tvAboutUs.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvTermsConditions.setOnClickListener(this);
        tvRefundCancellation.setOnClickListener(this);
        tvFAQ.setOnClickListener(this);
        tvDisclaimer.setOnClickListener(this);

        iv_facebook.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_gmail.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        iv_telegram.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every one of the twelve registered view ids has a case here; nine of them pass a fixed
        // title and the matching server field.
        switch (view.getId()) {
            case R.id.tvAboutUs:
                openPage("About Us", aboutus);
                break;
            case R.id.tvPrivacyPolicy:
                openPage("Privacy Policy", privacy);
                break;
            case R.id.tvTermsConditions:
                openPage("Terms & Conditions", terms_and_conditions);
                break;
            case R.id.tvRefundCancellation:
                openPage("Refund & Cancellation", refunds_and_cancellation);
                break;
            case R.id.tvFAQ:
                openPage("FAQ", faq);
                break;
            case R.id.tvDisclaimer:
                openPage("Disclaimer", disclaimer);
                break;

            case R.id.iv_facebook:
                openPage("Facebook", facebook);
                break;
            case R.id.iv_instagram:
                openPage("Instagram", instagram);
                break;
            case R.id.iv_whatsapp: {
                // Opens a WhatsApp chat with the support number, prefilled with the customer's mobile number
                PackageManager pm = mActivity.getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The server's contact_us value becomes the phone parameter, and the saved
                    // customer_mobile preference is inserted into the prefilled text.
                    String uri = "https://api.whatsapp.com/send?phone=" + contact_us + "&text=Hi%20My,%20Mobile%20Number%20is " + SharedPreference.getString(mActivity, "customer_mobile") + ",%20I%20want%20more%20assistance%20on%20product%20purchase%20on%20FlashDeal%20Mobile%20App";
                    // Pinning the package limits resolution to that one app instead of any handler
                    // of the link.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(uri));

                    // When no activity resolves, the tap does nothing. The catch toast only
                    // appears if building or starting the intent throws.
                    if (sendIntent.resolveActivity(pm) != null) {
                        mActivity.startActivity(sendIntent);
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, "Please install Whatsapp and try again..", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
            case R.id.iv_gmail: {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The server email fills both the To and the Cc fields.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                i.putExtra(Intent.EXTRA_CC, new String[]{email});
                i.putExtra(Intent.EXTRA_SUBJECT, "Customer Care");
                i.putExtra(Intent.EXTRA_TEXT, "Body");
                // This replaces the earlier text/plain type, so the chooser lists apps that handle
                // message/rfc822.
                i.setType("message/rfc822");
                try {
                    // The chooser throws ActivityNotFoundException when nothing can handle the
                    // intent, and that case is reported with a toast.
                    startActivity(Intent.createChooser(i, "Send email using..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mActivity, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.iv_twitter:
                openPage("Twitter", twitter);
                break;
            case R.id.iv_telegram:
                onBrowseClick();
                break;
        }
    }

    public void onBrowseClick() {
        // Opens the telegram value from the response directly in a chooser instead of going
        // through CMSActivity like the other social links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram));
        startActivity(Intent.createChooser(intent, "Browse with"));
    }


    /**
     * Passes the title and URL as the extras "pageTitle" and "pageUrl" for CMSActivity to read; an
     * empty URL is passed on unchanged.
     */
    private void openPage(String pageTitle, String pageUrl) {
        Intent intent = new Intent(mActivity, CMSActivity.class);
        intent.putExtra("pageTitle", pageTitle);
        intent.putExtra("pageUrl", pageUrl);
        startActivity(intent);
    }


}
