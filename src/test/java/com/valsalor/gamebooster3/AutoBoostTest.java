/*
 * Robolectric tests of auto boost, from the main screen's switch and card through to
 * AutoBoostService. The first two tests drive GameBoosterActivity with usage access granted or
 * refused. They check the stored AUTO_BOOST_ENABLED flag, the auto boost card, the started or
 * stopped service and the scheduled alarm. The third test feeds fake usage events to the service
 * and checks that it kills other apps and logs a boost only once for each arrival of a saved game.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.activityManager;
import static com.valsalor.gamebooster3.AppTestSupport.app;
import static com.valsalor.gamebooster3.AppTestSupport.install;
import static com.valsalor.gamebooster3.AppTestSupport.logs;
import static com.valsalor.gamebooster3.AppTestSupport.setUsageAccess;
import static com.valsalor.gamebooster3.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.service.AutoBoostService;
import com.valsalor.gamebooster3.manager.service.ForegroundServiceController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostTest {

    /**
     * Runs before every test so the main screen opens without starting WelcomePermissionActivity,
     * as WelcomeTest shows it does while SHOW_WELCOME is unset; that intent would otherwise be the
     * one the tests read.
     */
    @Before
    public void welcomeDone() {
        PrefsManager.putBoolean(PrefKeys.SHOW_WELCOME, false);
    }

    /**
     * Shadow of the app's alarm manager; peekNextScheduledAlarm reads the next alarm without
     * removing it, so the same check can be made again after the switch flips.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void switchWithUsageAccessTurnsAutoBoostOnAndOff() {
        setUsageAccess(true);
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        CompoundButton autoBoostSwitch = main.findViewById(R.id.automatic_optimization_switch);

        // The first click must store the flag, hide the card that offers auto boost, start the
        // service and set an alarm; the second click must undo all four.
        autoBoostSwitch.performClick();
        assertTrue(PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false));
        assertFalse(main.findViewById(R.id.auto_boost_card).isShown());
        // getNextStartedService removes the intent it returns, so the stop check after the second
        // click sees only newer service events.
        assertEquals(AutoBoostService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertNotNull(alarms().peekNextScheduledAlarm());

        autoBoostSwitch.performClick();
        assertFalse(PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, true));
        assertTrue(main.findViewById(R.id.auto_boost_card).isShown());
        assertEquals(AutoBoostService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void switchWithoutUsageAccessAsksForIt() {
        setUsageAccess(false);
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        CompoundButton autoBoostSwitch = main.findViewById(R.id.automatic_optimization_switch);

        // With usage access refused, tapping the card shows a permission dialog and starts no
        // service; its positive button opens the system usage access settings.
        main.findViewById(R.id.auto_boost_card).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.permission_request)));
        assertNull(shadowOf(app()).getNextStartedService());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        // Cancelling the dialog must leave the switch unchecked and the flag false, so auto boost
        // never turns on without access.
        dialog.cancel();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(autoBoostSwitch.isChecked());
        assertFalse(PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, true));
    }

    @Test
    public void serviceBoostsOnceWhenASavedGameComesToTheFront() throws Exception {
        // Two launchable apps, with only com.game saved as a game; its MOVE_TO_FOREGROUND event
        // 2000 ms ago makes it the app in front when the service first looks.
        install("com.game", 0, true);
        install("com.other", 0, true);
        PrefsManager.putStringSet(PrefKeys.GAME_LIST, Collections.singleton("com.game"));
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(usage).addEvent("com.game", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);

        // The intent recorded by ForegroundServiceController is passed to buildService, so the
        // service receives the same extras a real start would carry.
        ForegroundServiceController.startService(app(), true, true);
        Intent start = shadowOf(app()).getNextStartedService();
        // The first start command finds com.game in front, so the service goes foreground with a
        // notification, kills com.other and logs exactly one boost event.
        ServiceController<AutoBoostService> service = Robolectric.buildService(AutoBoostService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals("com.other", shadowOf(activityManager()).getBackgroundPackage());
        String boosted = "GAME_BOOSTED_WITH_AUTO_OPTIMIZATION {GAME_PACKAGE_NAME=com.game}";
        assertEquals(Collections.singletonList(boosted), logs("Answers"));

        // Command 2 still sees the same game in front, and command 3 sees com.other, which is not
        // saved; neither may log again, so the list stays at one entry.
        service.startCommand(0, 2);
        shadowOf(usage).addEvent("com.other", now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        service.startCommand(0, 3);
        assertEquals(Collections.singletonList(boosted), logs("Answers"));
        service.destroy();
    }
}
