/*
 * Holds one shared SharedPreferences wrapper. Each named getInstance replaces it, and the
 * no-argument getInstance returns whatever was last built.
 */
package com.caltario.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，getInstance(context, name) 先于无参 getInstance() 调用
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context, String name) {
        // A new wrapper is made on every call, so a later call with another name points all
        // no-argument callers at that file.
        instance = new PreferenceUtils(context, name);
        return instance;
    }

    public static PreferenceUtils getInstance() {
        // Returns null until a named getInstance has run.
        return instance;
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; reads through the same preferences see the new
        // value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
