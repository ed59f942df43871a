/*
 * Robolectric tests of the root mode tab and of BoosterService. Before each test the stored mode
 * is set to 0 and the main screen is opened on the root tab; tap presses a mode button and returns
 * the active-mode text. The mode test steps through high, high again, ultra, no boost and no boost
 * again. It checks the stored mode, the service start, the commands logged under RootTools, the
 * killed apps and the toasts shown on repeats.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.activityManager;
import static com.valsalor.gamebooster3.AppTestSupport.app;
import static com.valsalor.gamebooster3.AppTestSupport.assertHelpDialogs;
import static com.valsalor.gamebooster3.AppTestSupport.install;
import static com.valsalor.gamebooster3.AppTestSupport.logs;
import static com.valsalor.gamebooster3.AppTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.rootmode.BoosterService;
import com.valsalor.gamebooster3.manager.rootmode.RootModeState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RootModeTest {
    private Activity main;

    @Before
    public void openRootModeTab() {
        PrefsManager.putBoolean(PrefKeys.SHOW_WELCOME, false);
        // Stores mode 0 before the screen reads it, so every test starts from the same active
        // mode.
        new RootModeState(app()).setMode(0);
        main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        main.findViewById(R.id.tab_root_mode).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * Clicks the button, waits with pass(500), then reads the active-mode label.
     */
    private String tap(int buttonId) throws InterruptedException {
        main.findViewById(buttonId).performClick();
        pass(500);
        return ((TextView) main.findViewById(R.id.current_mod_textview)).getText().toString();
    }

    @Test
    public void modesAreAppliedThroughRootOnce() throws Exception {
        install("com.other", 0, true);
        assertEquals("Active mode: High boost", tap(R.id.button_high_mode));
        // High boost is stored as 1 under "mode" in the "root_mode" preferences.
        assertEquals(1, app().getSharedPreferences("root_mode", Context.MODE_PRIVATE).getInt("mode", -1));
        assertEquals(BoosterService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(logs("RootTools").contains("echo performance > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"));
        // High boost only changes the governor; no app is killed.
        assertNull(shadowOf(activityManager()).getBackgroundPackage());
        // Advances the main looper 2500 ms, so work posted by one tap runs before the next tap.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // Pressing the active mode again only shows already_active and starts no service.
        tap(R.id.button_high_mode);
        assertEquals(main.getString(R.string.already_active), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // Ultra boost also kills com.other, unlike high boost.
        assertEquals("Active mode: Ultra boost", tap(R.id.button_ultra_mode));
        assertEquals("com.other", shadowOf(activityManager()).getBackgroundPackage());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // No boost writes the interactive governor back; a second press shows already_disabled.
        assertEquals("Active mode: No boost", tap(R.id.button_no_mode));
        assertTrue(logs("RootTools").contains("echo interactive > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2500));
        tap(R.id.button_no_mode);
        assertEquals(main.getString(R.string.already_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpButtonsExplainTheirMode() {
        int[][] helps = {{R.id.button_ultra_mode_help, R.string.ultra_mode, R.string.ultra_mode_help},
                {R.id.button_high_mode_help, R.string.high_mode, R.string.high_mode_help},
                {R.id.button_no_mode_help, R.string.no_boost, R.string.no_boost_help}};
        assertHelpDialogs(main, helps);
    }

    @Test
    public void boosterServiceKeepsAModeOtherThanNoBoost() {
        // With mode 2 stored, the service runs in the foreground. Once the stored mode becomes 0,
        // a new start command, here with a null intent, makes the service stop itself.
        new RootModeState(app()).setMode(2);
        BoosterService service = Robolectric.buildService(BoosterService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        new RootModeState(app()).setMode(0);
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
