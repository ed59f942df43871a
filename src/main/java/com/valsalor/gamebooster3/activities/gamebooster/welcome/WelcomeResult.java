/*
 * Shares the result code that tells GameBoosterActivity the user backed out of the welcome screen.
 */
package com.valsalor.gamebooster3.activities.gamebooster.welcome;

import android.app.Activity;

public class WelcomeResult {
    /** WelcomePermissionActivity's result when the user leaves it with back. */
    public static final int RESULT_CODE = Activity.RESULT_FIRST_USER;
}
