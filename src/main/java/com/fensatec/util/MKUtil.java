/*
 * Keeps string values under keys in the private SharedPreferences file "fn_mk". The file is looked
 * up again through FNContext's application context on every call.
 */
package com.fensatec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensatec.FNContext;

/**
 * The SDK's key-value store, kept in the app's SharedPreferences.
 */
public class MKUtil {

    private static SharedPreferences prefs() {
        return FNContext.getInstance().getApplicationContext().getSharedPreferences("fn_mk", Context.MODE_PRIVATE);
    }

    public static void encode(String key, String value) {
        // apply writes to disk in the background, but decodeString and containsKey see the new
        // value at once.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public static String decodeString(String key) {
        return prefs().getString(key, "");
    }

    public static boolean containsKey(String key) {
        return prefs().contains(key);
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
