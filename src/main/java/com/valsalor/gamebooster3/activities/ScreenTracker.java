/*
 * Holds one process-wide screen name that activities set in onResume and the game list adapter
 * reads to label its events.
 */
package com.valsalor.gamebooster3.activities;

/**
 * The screen shown last, so the game list can tell the main app from the game folder.
 */
public class ScreenTracker {
    public static String screenName;
}
