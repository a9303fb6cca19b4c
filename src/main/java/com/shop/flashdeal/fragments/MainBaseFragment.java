package com.shop.flashdeal.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Base of the fragments shown inside a bottom tab. Screen-open requests go to the host through
 * fragmentInteractionCallback, together with the tab they came from.
 */
public class MainBaseFragment extends BaseFragment {

    /**
     * Name of the bottom tab shown now, for example "TAB_HOME". HomeActivity sets it when the tab
     * changes, and adapters pass it on under ".data_key_1".
     */
    public static String currentTab;

    /**
     * The host, when it handles screen-open requests. It stays null under any other host, and
     * the adapters then replace frame_bottom themselves.
     */
    protected FragmentInteractionCallback fragmentInteractionCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionCallback) {
            fragmentInteractionCallback = (FragmentInteractionCallback) context;
        }
    }

    /**
     * Called by FragmentUtils.sendOpen with the action under "action" and the screen's arguments.
     */
    public interface FragmentInteractionCallback {
        void onFragmentInteractionCallback(Bundle bundle);
    }
}
