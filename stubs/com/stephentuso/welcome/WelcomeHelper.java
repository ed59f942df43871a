// Stand-in for the welcome screen library's helper (com.stephentuso.welcome, not served): it
// starts the intro once and keeps that flag in the saved state.
package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WelcomeHelper {
    private static final String KEY_STARTED = "com.stephentuso.welcome.welcome_screen_started";
    private final Activity activity;
    private final Class<?> welcomeClass;
    private boolean started;

    public WelcomeHelper(Activity activity, Class<?> welcomeClass) {
        this.activity = activity;
        this.welcomeClass = welcomeClass;
    }

    public void show(Bundle savedInstanceState) {
        started = savedInstanceState != null && savedInstanceState.getBoolean(KEY_STARTED, false);
        // Only the saved state is checked, so the intro restarts each fresh launch, unlike the
        // library.
        if (!started) {
            activity.startActivity(new Intent(activity, welcomeClass));
            started = true;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_STARTED, started);
    }
}
