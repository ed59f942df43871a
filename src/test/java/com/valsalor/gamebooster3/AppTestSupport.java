/*
 * Static helpers that shape the simulated device for tests: installing fake packages, fixing
 * memory figures, granting usage access, advancing time, and reading texts and info logs back.
 * Each works on the Robolectric application and its shadowed system services, so a setting lasts
 * for the rest of one test.
 */
package com.valsalor.gamebooster3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sets up the device around the app in Robolectric. */
final class AppTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a package with the given ApplicationInfo flags, such as FLAG_SYSTEM, so code that
     * lists installed apps sees it; launchable also gives it a Main activity that answers the
     * launcher intent, so getLaunchIntentForPackage finds it.
     */
    static void install(String packageName, int flags, boolean launchable) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Both values are raw bytes; the app's getAvailableMemory divides by 1,048,576, so
     * 2,147,483,648 available reads as 2048.
     */
    static void setMemory(long totalBytes, long availableBytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalBytes;
        info.availMem = availableBytes;
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    /**
     * Sets the same op, uid and package that hasUsageAccess checks, so the app sees MODE_ALLOWED
     * or MODE_IGNORED.
     */
    static void setUsageAccess(boolean granted) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app().getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Lets real time (the app's Timers) and the main looper's time pass together. */
    static void pass(long millis) throws InterruptedException {
        // Steps of 50 ms: pass(200) sleeps and idles four times, so real timers and the looper
        // each advance about 200 ms. A millis that is not a multiple rounds up, so pass(120) runs
        // three steps for 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Clicks each {view, title, text} and checks the dialog it opens. */
    static void assertHelpDialogs(Activity activity, int[][] helps) {
        // Each row is {clickable view id, title string id, text string id}; only the latest dialog
        // is checked, so each click must open a new one.
        for (int[] help : helps) {
            activity.findViewById(help[0]).performClick();
            List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(texts.contains(activity.getString(help[1])));
            assertTrue(texts.contains(activity.getString(help[2])));
        }
    }

    /** The texts of the text views in a view tree, such as a dialog's. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop condition checks the type first, so leaf views end at once; a view that is both
        // a text view and a group adds its own text and its children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only INFO entries count, so a message logged at another level under the same tag is
            // not returned.
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
