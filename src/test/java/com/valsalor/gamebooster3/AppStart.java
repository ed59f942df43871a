/*
 * Launches every launcher activity of the app in Robolectric and prints what the user would see.
 * For each match it builds the activity with a launcher intent, runs pending main-thread work,
 * walks every window's view tree for shown non-empty texts and reports the next activity that was
 * started, then tears the activity down before the next one.
 */
package com.valsalor.gamebooster3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric as a home screen would: each launcher activity from the manifest,
 * with the visible texts of its windows and the activity it started next.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Limiting the query to this app's package keeps other launchable packages registered in
        // the test out of the loop.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
            // Idling the main looper runs posted work, such as fragment commits and dialogs shown
            // later, before the texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + info.activityInfo.name);
            // Every window is walked, not only the activity's, so dialogs shown on top are printed
            // too.
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                printTexts(window);
            }
            // Only the first started activity is reported: getNextStartedActivity takes one entry
            // from the recorded starts.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            System.out.println("started next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            // Ends this activity's lifecycle before the next launcher activity is built.
            controller.pause().stop().destroy();
        }
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts inside hidden containers
        // are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
