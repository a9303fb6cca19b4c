/*
 * Checks whether the device has a connected network, using either the plain context or the
 * activity it was built with.
 */
package com.shop.flashdeal.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * to check connectivity
 * Check here for a network issue
 */
public class CommonUtilities {

    ConnectivityManager cm;
    Context context;
    AppCompatActivity activity;


    public CommonUtilities(Context context) {
        this.context = context;

    }

    public CommonUtilities(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean isOnLine() {

        // The context is preferred when it is set. Passing an activity to the constructor picks
        // the activity overload, because that type is more specific. The service is fetched again
        // on every call and kept in the field.
        if (context!=null)
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        else if (activity != null)
            cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


}
