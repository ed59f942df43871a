/*
 * Robolectric tests of GameBoosterActivity's own screen and of BoostActivity. They cover the
 * switch between the games and root mode tabs, the memory gauge and temperature text, the help
 * dialogs, the optimize button's lockout and the boost screen with and without a target. The
 * static PrefKeys.BOOST_TARGET passes the target between the screens: optimize leaves it at "NONE"
 * before BoostActivity starts. BoostActivity reads it and either kills apps and reports with a
 * dialog, or launches the target and closes.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.activityManager;
import static com.valsalor.gamebooster3.AppTestSupport.app;
import static com.valsalor.gamebooster3.AppTestSupport.assertHelpDialogs;
import static com.valsalor.gamebooster3.AppTestSupport.install;
import static com.valsalor.gamebooster3.AppTestSupport.logs;
import static com.valsalor.gamebooster3.AppTestSupport.pass;
import static com.valsalor.gamebooster3.AppTestSupport.setMemory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.boost.BoostActivity;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A long, so 4 * GIB and 2 * GIB stay exact instead of overflowing int.
     */
    private static final long GIB = 1024L * 1024 * 1024;

    @Before
    public void welcomeDone() {
        PrefsManager.putBoolean(PrefKeys.SHOW_WELCOME, false);
    }

    @Test
    public void tabsSwitchBetweenGamesAndRootMode() {
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        // No welcome launch, and opening the main screen must leave both folder first-run flags
        // false even though the reads default to true.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(PrefsManager.getBoolean(PrefKeys.openFromMainAppKey, true) || PrefsManager.getBoolean(PrefKeys.openFromFolderKey, true));
        assertNotNull(main.findViewById(R.id.optimize_button));
        // The root mode tab replaces the games content, so optimize_button disappears and the mode
        // buttons appear; idling lets queued main-thread work finish before the views are looked
        // up.
        main.findViewById(R.id.tab_root_mode).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.optimize_button));
        assertNotNull(main.findViewById(R.id.button_high_mode));
        main.findViewById(R.id.tab_games).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.optimize_button));
    }

    @Test
    public void gaugesShowMemoryTemperatureAndHelp() throws Exception {
        setMemory(4 * GIB, GIB);
        ActivityController<GameBoosterActivity> controller = Robolectric.buildActivity(GameBoosterActivity.class).setup();
        Activity main = controller.get();
        pass(1100);
        // 4096 MiB less 1024 MiB, over 40 (1% of 4096 MiB, truncated).
        assertEquals(76, ((ArcProgress) main.findViewById(R.id.arc_progress)).getProgress());
        // The gauge goes on updating after the app has been in the background.
        controller.pause().stop().restart().start().resume();
        // The second reading comes after a full background and return: (4096 - 2048) / 40 = 51.2,
        // truncated to 51; if updates had stopped on pause, the gauge would still read 76.
        setMemory(4 * GIB, 2 * GIB);
        pass(1100);
        assertEquals(51, ((ArcProgress) main.findViewById(R.id.arc_progress)).getProgress());

        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 352 is 35.2, shown as whole
        // degrees: 35.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 352));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Device temperature: 35\u00b0C", ((TextView) main.findViewById(R.id.cpu_temp)).getText().toString());

        // Each row holds a help button id, the expected title and the expected message, in the
        // order assertHelpDialogs takes them.
        int[][] helps = {{R.id.help_top, R.string.title_top_help, R.string.top_help_string},
                {R.id.help_games, R.string.title_games_help, R.string.games_help_string},
                {R.id.help_autoboost, R.string.title_autoboost_help, R.string.autoboost_help_string}};
        assertHelpDialogs(main, helps);
    }

    @Test
    public void optimizeOpensTheBoostAndComesBackAfterASecond() throws Exception {
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        // Set to a game first, so the check shows that the optimize button itself resets it to
        // "NONE"; the add-game button must stay disabled while the boost is running.
        PrefKeys.BOOST_TARGET = "com.game";
        main.findViewById(R.id.optimize_button).performClick();
        assertEquals(BoostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NONE", PrefKeys.BOOST_TARGET);
        assertFalse(main.findViewById(R.id.addgame_gamelist_fab).isEnabled());
        // After pass(1500) both buttons are enabled again and the status text reads good.
        pass(1500);
        assertTrue(main.findViewById(R.id.optimize_button).isEnabled());
        assertTrue(main.findViewById(R.id.addgame_gamelist_fab).isEnabled());
        assertEquals(main.getString(R.string.status_good), ((TextView) main.findViewById(R.id.status_textview)).getText().toString());
    }

    @Test
    public void boostWithoutTargetKillsOtherAppsAndShowsTheMemoryFreed() throws Exception {
        // The system app must be spared, so com.other is the only package killed; memory is
        // unchanged between readings, so the dialog reports 0 MB freed.
        install("com.system", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.other", 0, false);
        setMemory(4 * GIB, GIB);
        PrefKeys.BOOST_TARGET = "NONE";
        Activity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertEquals("com.other", shadowOf(activityManager()).getBackgroundPackage());
        assertTrue(logs("Answers").contains("BOOST_COMPLETED_WITH_DIALOG {}"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("0 MB of memory freed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must close the boost screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(boost.getMainLooper()).idle();
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostWithTargetSparesItAndThisAppAndLaunchesIt() throws Exception {
        // With a target set, no package is killed, the target's launch intent is started, the
        // activity finishes at once and no dialog appears.
        install("com.game", 0, true);
        PrefKeys.BOOST_TARGET = "com.game";
        Activity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertNull(shadowOf(activityManager()).getBackgroundPackage());
        assertEquals("com.game", shadowOf(boost).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(boost.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
