/*
 * Runs once per start command: it reads usage events for the last hour, takes the latest app moved
 * to the foreground, and boosts if that package is a saved game it has not just seen.
 * ForegroundServiceController starts it, repeats the start through an alarm, and owns the shared
 * lastForegroundPackage and foregroundRunning fields this service updates.
 */
package com.valsalor.gamebooster3.manager.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.MemoryUtils;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

/**
 * On each update, boosts once when a saved game comes to the foreground.
 */
public class AutoBoostService extends Service {
    static final String EXTRA_FOREGROUND = "foreground";
    static final int NOTIFICATION_ID = 1;
    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long LOOK_BACK_MS = 60 * 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the explicit foreground start posts the notification; alarm starts carry no extra,
        // so they just run an update.
        if (intent != null && intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
            startForeground(NOTIFICATION_ID, ForegroundServiceController.notification(this, getString(R.string.auto_boost_running)));
            ForegroundServiceController.foregroundRunning = true;
        }
        update();
        return START_STICKY;
    }

    private void update() {
        String foregroundPackage = foregroundPackage();
        // Comparing with the last package seen makes each switch boost once: a game that stays in
        // front across many updates is handled only on the first.
        if (foregroundPackage == null || foregroundPackage.equals(ForegroundServiceController.lastForegroundPackage)) {
            return;
        }
        ForegroundServiceController.lastForegroundPackage = foregroundPackage;
        if (PrefsManager.getStringSet(PrefKeys.GAME_LIST).contains(foregroundPackage)) {
            MemoryUtils.killBackgroundProcesses(this, foregroundPackage);
            AnalyticsTracker.logContentViewWithAttribute(AnalyticsTracker.EVENT_GAME_BOOSTED_WITH_AUTO_OPTIMIZATION, foregroundPackage);
        }
    }

    /** The package of the last app moved to the foreground within the last hour, or null. */
    private String foregroundPackage() {
        long now = System.currentTimeMillis();
        UsageEvents events = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryEvents(now - LOOK_BACK_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foregroundPackage = null;
        // The loop keeps overwriting, so the package of the last matching event returned wins;
        // with no switch in the hour the result stays null and update does nothing.
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.getPackageName();
            }
        }
        return foregroundPackage;
    }

    @Override
    public void onDestroy() {
        ForegroundServiceController.foregroundRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
