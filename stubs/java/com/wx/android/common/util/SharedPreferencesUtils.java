// Stand-in for the wx common library's SharedPreferencesUtils: static key/value storage kept in the
// app's default SharedPreferences.
package com.wx.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        if (sContext == null) {
            throw new IllegalStateException("SharedPreferencesUtils.init(Context) was not called");
        }
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    /**
     * Stores the value with the type it has; a null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
