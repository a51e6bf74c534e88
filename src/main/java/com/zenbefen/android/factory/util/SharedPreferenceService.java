/*
 * Wraps the private preferences file "factory" with typed get and put pairs. Each getInstance
 * makes a new wrapper, but all of them use the same file through the application context, so a
 * value put by one is seen by the others.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class SharedPreferenceService {
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        // Each put is its own edit; apply updates the values in memory at once and writes them to
        // disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
