/*
 * Opens one SharedPreferences file in the constructor; reads return the caller's default when the
 * key is absent, and writes and removals go through apply.
 */
package com.pridalio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one private SharedPreferences file.
 */
public final class PreferencesHelper {
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file asynchronously, so a getString straight
        // after already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
