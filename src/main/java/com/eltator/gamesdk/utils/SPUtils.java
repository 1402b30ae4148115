/*
 * Stores and reads values in the private eltator_sp preferences file.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String FILE_NAME = "eltator_sp";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is stored as its string, so 5 becomes "5" and must
            // be read back with the String get.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but later reads in this process already see the
        // value.
        editor.apply();
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
