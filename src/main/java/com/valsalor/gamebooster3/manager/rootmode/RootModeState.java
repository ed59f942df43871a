/*
 * Holds the current root mode in a static field, so every instance reads and writes the same value
 * within the process.
 */
package com.valsalor.gamebooster3.manager.rootmode;

import android.content.Context;

/**
 * The root mode in effect in this process: 0 (no boost) until one is set.
 */
public class RootModeState {
    private static int mode;

    public RootModeState(Context context) {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        RootModeState.mode = mode;
    }
}
