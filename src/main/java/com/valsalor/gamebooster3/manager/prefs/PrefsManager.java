/*
 * Wraps one private preferences file in static helpers so any class can read and write it without
 * a Context. Every method dereferences the static field, so initialize must run before any other
 * call.
 */
package com.valsalor.gamebooster3.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's SharedPreferences; the Application initializes it.
 */
public class PrefsManager {
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("gamebooster", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** A copy of the stored set, empty when none is stored. */
    public static Set<String> getStringSet(String key) {
        // The copy matters: the set SharedPreferences returns must not be modified, and callers
        // such as the game list adapter add to or remove from the result before writing it back.
        return new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(String key, Set<String> values) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getStringSet already sees the new values and change listeners are notified.
        preferences.edit().putStringSet(key, values).apply();
    }
}
