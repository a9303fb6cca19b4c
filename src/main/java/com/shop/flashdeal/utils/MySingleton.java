package com.shop.flashdeal.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley RequestQueue of the app. It is built on the application context, so the
 * activity passed to getInstance is never held.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        mContext = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    /**
     * The queue is put together from a HurlStack network and a disk cache in the app's cache
     * folder, the same parts Volley.newRequestQueue uses on current Android versions.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(
                    new DiskBasedCache(new File(mContext.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
