package com.valsalor.gamebooster3.manager;

import android.content.Context;

import com.valsalor.gamebooster3.manager.service.ForegroundServiceController;

public class AutoBoostManager {

    /** Turns auto boost on. */
    public static void enable(Context context) {
        ForegroundServiceController.start(context);
    }
}
