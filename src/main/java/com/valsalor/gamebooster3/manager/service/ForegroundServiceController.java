/*
 * Controls the auto boost service from outside it: starting it plain or in the foreground,
 * stopping it piece by piece, and repeating its start command with an alarm so it checks the
 * foreground app every few seconds. The static fields are state shared with the service: the
 * service writes both, and resetUpdates clears the last seen package so the next update treats the
 * current app as new. It also builds the notification for both services, creating the
 * low-importance channel first on API 26 and later.
 */
package com.valsalor.gamebooster3.manager.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

/**
 * Starts, stops and schedules AutoBoostService, which boosts when a saved game comes to the
 * foreground.
 */
public class ForegroundServiceController {
    private static final String CHANNEL_ID = "boost";
    /**
     * 5000 ms: the alarm first fires five seconds after scheduling and then every five seconds of
     * elapsed time; ELAPSED_REALTIME does not wake a sleeping device.
     */
    private static final long UPDATE_INTERVAL_MS = 5000;
    /** The last foreground app AutoBoostService saw; null when forgotten. */
    static String lastForegroundPackage;
    /** Whether AutoBoostService runs in the foreground; the service records it. */
    static boolean foregroundRunning;

    /** Usage access exists from API 21. */
    public static boolean requiresUsageAccess() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode rather than throwing; only MODE_ALLOWED counts, so a
        // default or ignored mode reads as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** Creates the notification channel that the services' foreground notifications use. */
    public static void initialize(Context context) {
        // Creating a channel with an id that already exists does not add a second one, which lets
        // notification call this every time.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static Notification notification(Context context, CharSequence text) {
        initialize(context);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        return builder.setSmallIcon(R.drawable.game_booster_ic)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .build();
    }

    private static PendingIntent updateIntent(Context context) {
        // Scheduling and cancelling both build this same intent, so they match the same
        // PendingIntent and cancel removes the alarm that scheduleUpdates set.
        return PendingIntent.getService(context, 0, new Intent(context, AutoBoostService.class), PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Starts AutoBoostService every few seconds. */
    public static void scheduleUpdates(Context context) {
        alarmManager(context).setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + UPDATE_INTERVAL_MS,
                UPDATE_INTERVAL_MS, updateIntent(context));
    }

    public static void cancelUpdates(Context context) {
        alarmManager(context).cancel(updateIntent(context));
    }

    /** Forgets the last foreground app seen, so the game in front is boosted again. */
    public static void resetUpdates(Context context) {
        lastForegroundPackage = null;
    }

    public static void startService(Context context, boolean asForeground, boolean withUpdates) {
        Intent intent = new Intent(context, AutoBoostService.class).putExtra(AutoBoostService.EXTRA_FOREGROUND, asForeground);
        // From API 26 a foreground start must go through startForegroundService, after which the
        // service has to call startForeground promptly; AutoBoostService does so when the extra is
        // true.
        if (asForeground && Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        if (withUpdates) {
            scheduleUpdates(context);
        }
    }

    /**
     * Each flag undoes one piece on its own, so a caller can, for example, cancel the alarm but
     * keep the service running.
     */
    public static void stopService(Context context, boolean stopRunning, boolean removeNotification, boolean cancelUpdates,
                                   boolean forgetForegroundApp) {
        if (stopRunning) {
            context.stopService(new Intent(context, AutoBoostService.class));
        }
        if (removeNotification) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AutoBoostService.NOTIFICATION_ID);
        }
        if (cancelUpdates) {
            cancelUpdates(context);
        }
        if (forgetForegroundApp) {
            resetUpdates(context);
        }
    }

    /** Turns auto boost on from the welcome screen. */
    public static void start(Context context) {
        PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
        resetUpdates(context);
        // Checked so a running service is not started a second time; the preference and the reset
        // happen either way, so an already running service boosts the current game on its next
        // update.
        if (!isServiceRunning(AutoBoostService.class, context)) {
            startService(context, true, true);
        }
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name only; on newer Android versions getRunningServices lists only the
        // caller's own services, which is enough here since it looks for this app's service.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isForegroundRunning() {
        return foregroundRunning;
    }

    /** Whether this app's process is the foreground one. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            // Returns on the first process named after the package; when none is found the result
            // is false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
