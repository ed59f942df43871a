// Stand-in for the welcome screen library's helper (obfuscated as com.stephentuso.welcome.o, not
// served): it starts the intro once and keeps that flag in the saved state.
package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class o {
    private static final String KEY_STARTED = "com.stephentuso.welcome.welcome_screen_started";
    private final Activity activity;
    private final Class<?> welcomeClass;
    private boolean started;

    public o(Activity activity, Class<?> welcomeClass) {
        this.activity = activity;
        this.welcomeClass = welcomeClass;
    }

    public void a(Bundle savedInstanceState) {
        started = savedInstanceState != null && savedInstanceState.getBoolean(KEY_STARTED, false);
        if (!started) {
            activity.startActivity(new Intent(activity, welcomeClass));
            started = true;
        }
    }

    public void b(Bundle outState) {
        outState.putBoolean(KEY_STARTED, started);
    }
}
