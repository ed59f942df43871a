/*
 * Sets up the shared preferences store and then analytics when the app's process starts, before
 * any activity or service of the app runs.
 */
package com.valsalor.gamebooster3;

import android.app.Application;

import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

public class GameBoosterApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.initialize(this);
        AnalyticsTracker.initialize(this);
    }
}
