// Stand-in for the root tools library (com.stericson.RootTools, not served). Root access and the
// root shell belong to a rooted device, which is not rebuilt here: isAccessGiven() answers that
// access is given, and runAsRoot writes each command to the Android log under the tag "RootTools"
// and runs nothing on this machine.
package com.stericson.RootTools;

import android.util.Log;

public class RootTools {
    public static final String TAG = "RootTools";

    public static boolean isAccessGiven() {
        return true;
    }

    public static void runAsRoot(String command) {
        Log.i(TAG, command);
    }
}
