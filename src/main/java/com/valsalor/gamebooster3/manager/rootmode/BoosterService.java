/*
 * Shows which root mode is active as a foreground notification and removes itself when the mode is
 * 0. Each start command rereads the mode from RootModeState; 1 is labeled high and any other
 * non-zero value ultra, and the sticky return asks the system to restart the service after it is
 * killed.
 */
package com.valsalor.gamebooster3.manager.rootmode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.manager.service.ForegroundServiceController;

/**
 * Keeps a root mode other than 0 in force as a foreground service naming it; stops at mode 0.
 */
public class BoosterService extends Service {
    private static final int NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int mode = new RootModeState(this).getMode();
        if (mode == 0) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        String text = getString(R.string.active_mode) + " " + getString(mode == 1 ? R.string.high_mode : R.string.ultra_mode);
        startForeground(NOTIFICATION_ID, ForegroundServiceController.notification(this, text));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
