package com.shop.flashdeal.utils;

import android.os.Bundle;

import com.shop.flashdeal.fragments.MainBaseFragment;

/**
 * Hands a screen-open request from an adapter or tab fragment to the host activity, which opens
 * the screen the action names.
 */
public final class FragmentUtils {

    /**
     * Key under which the action travels in the bundle.
     */
    public static final String ARGS_ACTION = "action";

    private FragmentUtils() {
    }

    /**
     * Puts the action into args and passes args to the host. The last argument is not used; every
     * caller passes null.
     */
    public static void sendOpen(String action, Bundle args, MainBaseFragment.FragmentInteractionCallback callback, String tag) {
        args.putString(ARGS_ACTION, action);
        callback.onFragmentInteractionCallback(args);
    }
}
