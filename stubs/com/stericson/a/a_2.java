// Stand-in for the root tools library (obfuscated as com.stericson.a.a_2). Root access and the
// root shell belong to a rooted device, which is not rebuilt here: a() answers that access is
// given, and runAsRoot writes each command to the Android log under the tag "RootTools" and runs
// nothing on this machine.
package com.stericson.a;

import android.util.Log;

public class a_2 {
    public static final String TAG = "RootTools";

    public static boolean a() {
        return true;
    }

    public static void runAsRoot(String command) {
        Log.i(TAG, command);
    }
}
