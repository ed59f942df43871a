/*
 * Writes the chosen mode as an int under the key mode in its own private preferences file,
 * separate from PrefsManager's file.
 */
package com.valsalor.gamebooster3.manager.rootmode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen root mode across restarts.
 */
public class RootModeStore {
    private final SharedPreferences preferences;

    public RootModeStore(Context context) {
        preferences = context.getSharedPreferences("root_mode", Context.MODE_PRIVATE);
    }

    public void saveMode(int mode) {
        preferences.edit().putInt("mode", mode).apply();
    }
}
