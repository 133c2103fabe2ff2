/*
 * Reads and writes string and float values in one private SharedPreferences file named tourguide,
 * which is looked up on each call.
 */
package com.galmerel.tourguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储 (SharedPreferences)
 */
public class PreferenceUtils {

    private static final String NAME = "tourguide";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        // A key stored with another type makes getFloat throw ClassCastException.
        return preferences(context).getFloat(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, float value) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
