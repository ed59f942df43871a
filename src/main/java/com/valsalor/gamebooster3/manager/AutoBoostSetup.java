/*
 * Sends the user to the system's usage access settings, which AutoBoostService needs in order to
 * read which app is in the foreground.
 */
package com.valsalor.gamebooster3.manager;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AutoBoostSetup {

    /** Opens the usage access settings; the context may be the application's. */
    public static void requestPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
