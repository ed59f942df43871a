/*
 * Checks that analytics events reach all three logging backends, as seen through Robolectric's
 * captured info logs. Opening the welcome screen should log its screen view, and a direct call
 * should log the game-added event with the package attribute, each in the line format of that
 * backend's log tag.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.logs;
import static org.junit.Assert.assertTrue;

import com.valsalor.gamebooster3.activities.gamebooster.welcome.WelcomePermissionActivity;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void eventsReachAllThreeServices() {
        // setup runs the activity through creation and resume, so any screen view it logs is
        // captured before the checks.
        Robolectric.buildActivity(WelcomePermissionActivity.class).setup();
        AnalyticsTracker.logContentViewWithAttribute(AnalyticsTracker.EVENT_GAME_ADDED_TO_LIST, "com.game");

        assertTrue(logs("Answers").contains("Welcome and permissions screen {}"));
        assertTrue(logs("FirebaseAnalytics").contains("view_item content=Welcome and permissions screen"));
        assertTrue(logs("FlurryAgent").contains("Welcome and permissions screen {}"));
        assertTrue(logs("Answers").contains("GAME_ADDED_TO_LIST {GAME_PACKAGE_NAME=com.game}"));
        assertTrue(logs("FirebaseAnalytics").contains("view_item GAME_PACKAGE_NAME=com.game content=GAME_ADDED_TO_LIST"));
        assertTrue(logs("FlurryAgent").contains("GAME_ADDED_TO_LIST {GAME_PACKAGE_NAME=com.game}"));
    }
}
