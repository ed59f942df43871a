/*
 * Robolectric tests of the first-run flow. While SHOW_WELCOME is unset, GameBoosterActivity starts
 * WelcomePermissionActivity, which reveals its views on a timer and asks for usage access through
 * its auto boost card. Its Start button closes the screen only once auto boost is on, and then
 * opens the Welcome intro pages. Pressing back instead returns WelcomeResult.RESULT_CODE, which
 * makes the main screen finish. After Start, a new main screen starts nothing.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.app;
import static com.valsalor.gamebooster3.AppTestSupport.setUsageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.activities.gamebooster.welcome.Welcome;
import com.valsalor.gamebooster3.activities.gamebooster.welcome.WelcomePermissionActivity;
import com.valsalor.gamebooster3.activities.gamebooster.welcome.WelcomeResult;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.service.AutoBoostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Builds the main screen, checks that the intent it started targets WelcomePermissionActivity,
     * and builds that activity from the same intent so it gets the extras the main screen sent.
     */
    private ActivityController<WelcomePermissionActivity> openWelcome() {
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomePermissionActivity.class.getName(), welcome.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomePermissionActivity.class, welcome).setup();
    }

    @Test
    public void viewsAppearOnTheirSchedule() {
        WelcomePermissionActivity welcome = openWelcome().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At 0 ms only the app name is visible; after 1200 ms the slogan appears, and after
        // another 1200 ms the icon, the start button and both cards. Hidden views are INVISIBLE
        // rather than GONE, so they keep their space in the layout.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_app_name).getVisibility());
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.welcome_slogan_text).getVisibility());
        main.idleFor(Duration.ofMillis(1200));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_slogan_text).getVisibility());
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.autoboost_check_card).getVisibility());
        main.idleFor(Duration.ofMillis(1200));
        for (int id : new int[]{R.id.welcome_flame_icon, R.id.welcome_start_now, R.id.privacy_check_card, R.id.autoboost_check_card}) {
            assertEquals(View.VISIBLE, welcome.findViewById(id).getVisibility());
        }
    }

    @Test
    public void startNeedsAutoBoostAndTheCardAsksForUsageAccess() {
        setUsageAccess(false);
        ActivityController<WelcomePermissionActivity> controller = openWelcome();
        WelcomePermissionActivity welcome = controller.get();
        CheckBox box = welcome.findViewById(R.id.autoboost_check);

        // Without usage access, auto boost cannot be on, so Start keeps the screen open and
        // SHOW_WELCOME stays true.
        welcome.findViewById(R.id.welcome_start_now).performClick();
        assertFalse(welcome.isFinishing());
        assertTrue(PrefsManager.getBoolean(PrefKeys.SHOW_WELCOME, false));

        // The card opens the usage access settings, and the box stays unchecked until access is
        // granted.
        welcome.findViewById(R.id.autoboost_check_card).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertFalse(box.isChecked());

        // After access is granted, a pause and resume alone must check the box and store
        // AUTO_BOOST_ENABLED, with no further tap.
        setUsageAccess(true);
        controller.pause().resume();
        assertTrue(box.isChecked());
        assertTrue(PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false));
    }

    @Test
    public void cardWithUsageAccessEnablesAutoBoost() {
        setUsageAccess(true);
        WelcomePermissionActivity welcome = openWelcome().get();
        ((CheckBox) welcome.findViewById(R.id.autoboost_check)).setChecked(false);
        welcome.findViewById(R.id.autoboost_check_card).performClick();
        assertTrue(((CheckBox) welcome.findViewById(R.id.autoboost_check)).isChecked());
        assertEquals(AutoBoostService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startShowsTheIntroOnceAndStartsAutoBoost() {
        setUsageAccess(true);
        WelcomePermissionActivity welcome = openWelcome().get();
        // With access, Start finishes the screen, clears SHOW_WELCOME, turns auto boost on, starts
        // the service and opens the Welcome intro.
        welcome.findViewById(R.id.welcome_start_now).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(PrefsManager.getBoolean(PrefKeys.SHOW_WELCOME, true));
        assertTrue(PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false));
        assertEquals(AutoBoostService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Intent intro = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), intro.getComponent().getClassName());

        Welcome welcomeIntro = Robolectric.buildActivity(Welcome.class, intro).setup().get();
        // Expected texts for each intro page. The first child of the page content is skipped, and
        // the last text belongs to the button clicked to move on; Done on the third page finishes
        // the intro.
        String[][] pages = {{"Game Booster", "Play three times smoother", "Next"}, {"All your games are in one place", "Next"},
                {"Open your games from the Game Folder on your home screen", "Done"}};
        for (String[] page : pages) {
            ViewGroup content = (ViewGroup) ((ViewGroup) welcomeIntro.findViewById(android.R.id.content)).getChildAt(0);
            List<String> texts = new ArrayList<>();
            for (int i = 1; i < content.getChildCount(); i++) {
                texts.add(((TextView) content.getChildAt(i)).getText().toString());
            }
            assertEquals(Arrays.asList(page), texts);
            content.getChildAt(content.getChildCount() - 1).performClick();
        }
        assertTrue(welcomeIntro.isFinishing());

        // SHOW_WELCOME is now false, so a new main screen starts no activity.
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOnTheWelcomeScreenClosesTheApp() {
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        Intent request = shadowOf(main).getNextStartedActivity();
        WelcomePermissionActivity welcome = Robolectric.buildActivity(WelcomePermissionActivity.class, request).setup().get();
        // Back sets the result code, and receiveResult passes it to the main screen as the answer
        // to its own request, which makes the main screen finish.
        welcome.onBackPressed();
        assertEquals(WelcomeResult.RESULT_CODE, shadowOf(welcome).getResultCode());
        shadowOf(main).receiveResult(request, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
