/*
 * Reads and writes booleans, ints and strings in one private preference file named "config".
 * Setters use apply, so a get made right after in the same process sees the new value, while the
 * disk write may come later.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices, one preference file for all of them.
 */
public class SharePreferenceUtil {
    private static final String FILE = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue comes back only when the key is absent. A key stored with another type throws
        // ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
