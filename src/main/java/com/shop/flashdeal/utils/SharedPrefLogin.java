package com.shop.flashdeal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A second preferences file for the saved-login list ("user_login_list"). It is kept apart from
 * SharedPreference so that SharedPreference.clear at logout leaves it in place.
 */
public final class SharedPrefLogin {

    private static final String PREF_NAME = "flashdeal_login_pref";

    private SharedPrefLogin() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never set.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String value, String key) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
