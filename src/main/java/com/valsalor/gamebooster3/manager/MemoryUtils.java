/*
 * Reads memory figures from ActivityManager and kills the background processes of other installed
 * apps. Each reading builds a fresh MemoryInfo, so two calls give two separate snapshots, which is
 * how BoostActivity measures the memory freed between them.
 */
package com.valsalor.gamebooster3.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class MemoryUtils {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Available RAM in MiB. */
    public static long getAvailableMemory(Context context) {
        // Integer division truncates: 1,610,612,736 bytes gives 1536 MiB, and anything under 1 MiB
        // gives 0.
        return memoryInfo(context).availMem / (1024 * 1024);
    }

    /**
     * Kills the background processes of the installed non-system apps other than this one and
     * sparedPackage.
     */
    public static void killBackgroundProcesses(Context context, String sparedPackage) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // System apps and this app are always skipped; a null sparedPackage never matches, so
            // then every other non-system app is killed.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())
                    && !app.packageName.equals(sparedPackage)) {
                activityManager.killBackgroundProcesses(app.packageName);
            }
        }
    }
}
