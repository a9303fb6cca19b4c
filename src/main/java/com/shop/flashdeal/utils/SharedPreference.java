package com.shop.flashdeal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: login data, server config and small flags. Values are passed before
 * keys in every setter. clear() wipes this file only; the saved-login list lives in
 * SharedPrefLogin so it outlives a logout.
 */
public final class SharedPreference {

    private static final String PREF_NAME = "flashdeal_pref";

    private SharedPreference() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never set, so callers can compare with "" directly.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String value, String key) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns 0 for a key that was never set.
     */
    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setInt(Context context, int value, String key) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Removes every key of this file, including the stored server config.
     */
    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
