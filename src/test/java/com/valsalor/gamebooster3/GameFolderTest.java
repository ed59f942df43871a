/*
 * Robolectric tests of GameFolderActivity and the panel dialog it shows. openFolder stores the two
 * first-run flags, builds the activity and keeps the latest dialog in panel, which click and
 * cardVisibility then read, so a panel must be opened before any click. The tests cover launching
 * the main screen on first run and surviving recreation. They also cover swipe dismissal, the
 * memory gauge and game list in the panel, its shortcuts to the main screen, and when the auto
 * boost card shows.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.activityManager;
import static com.valsalor.gamebooster3.AppTestSupport.install;
import static com.valsalor.gamebooster3.AppTestSupport.logs;
import static com.valsalor.gamebooster3.AppTestSupport.pass;
import static com.valsalor.gamebooster3.AppTestSupport.setMemory;
import static com.valsalor.gamebooster3.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.activities.gamefolder.GameFolderActivity;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.service.AutoBoostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameFolderTest {
    /**
     * A long, so 4 * GIB (4294967296) is computed without the overflow that int arithmetic would
     * give.
     */
    private static final long GIB = 1024L * 1024 * 1024;

    /**
     * Replaced on every openFolder call and null before the first, so click and cardVisibility
     * depend on openFolder having run.
     */
    private Dialog panel;

    /**
     * true sets both openFromMainAppKey and openFromFolderKey, which makes the folder start the
     * main screen; false lets the panel open alone. The latest dialog is taken right after setup,
     * so it is the panel only if no other dialog appears during creation.
     */
    private Activity openFolder(boolean firstRun) {
        PrefsManager.putBoolean(PrefKeys.openFromMainAppKey, firstRun);
        PrefsManager.putBoolean(PrefKeys.openFromFolderKey, firstRun);
        Activity folder = Robolectric.buildActivity(GameFolderActivity.class).setup().get();
        panel = ShadowDialog.getLatestDialog();
        return folder;
    }

    /**
     * Returns the next activity intent the folder started, or null if the click started none; the
     * intent is consumed by the read.
     */
    private Intent click(Activity folder, int viewId) {
        panel.findViewById(viewId).performClick();
        return shadowOf(folder).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheMainScreenFirst() {
        Activity folder = openFolder(true);
        // The main screen is launched, yet the panel is still showing, so the first-run launch
        // does not close the folder.
        assertEquals(GameBoosterActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        assertTrue(panel.isShowing());
    }

    @Test
    public void rotationKeepsOnePanelAndOpensTheMainScreenOnce() {
        // No flags are stored here, and the first creation's launch intent is drained before
        // recreate, so the null check sees only what the recreated activity starts.
        ActivityController<GameFolderActivity> controller = Robolectric.buildActivity(GameFolderActivity.class).setup();
        shadowOf(controller.get()).getNextStartedActivity();
        controller.recreate();
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        // A single fragment after recreation shows that the old panel was restored rather than a
        // second one being added.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void horizontalSwipeDismissesThePanel() {
        openFolder(false);
        // Press at x=10 and release at x=400 10 ms later: 390 px sideways against 10 px down,
        // which must count as a horizontal swipe and dismiss the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 400, 110, 0));
        assertFalse(panel.isShowing());
    }

    @Test
    public void panelShowsMemoryGamesAndShortcuts() throws Exception {
        install("com.game", 0, true);
        PrefsManager.putStringSet(PrefKeys.GAME_LIST, Collections.singleton("com.game"));
        // 4 GiB with 1 GiB as the second value gives (4096 - 1024) / 40 = 76.8, shown truncated as
        // "76%", the same figure MainScreenTest reads from its gauge.
        setMemory(4 * GIB, GIB);
        Activity folder = openFolder(false);
        assertEquals(null, shadowOf(folder).getNextStartedActivity());
        pass(300);
        assertEquals("76%", ((TextView) panel.findViewById(R.id.pieView)).getText().toString());
        RecyclerView games = (RecyclerView) ((ViewGroup) panel.findViewById(R.id.gamefolder_gamelist_framelayout)).getChildAt(0);
        assertEquals(Arrays.asList("com.game"), GameListTest.labels(games));
        // Tapping the game logs a start-from-folder event; its launch intent is then drained so
        // click returns only the shortcut intents.
        games.getChildAt(0).performClick();
        assertTrue(logs("Answers").contains("GAME_STARTED_FROM_FOLDER {GAME_PACKAGE_NAME=com.game}"));
        shadowOf(folder).getNextStartedActivity();

        panel.findViewById(R.id.help_folder).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(folder.getString(R.string.help_folder_title)));

        // Both the top bar and the icon must open the main screen with exactly NEW_TASK, CLEAR_TOP
        // and CLEAR_TASK and no other flags; the panel views can still be clicked after the folder
        // starts finishing.
        for (int shortcut : new int[]{R.id.lin_topbar, R.id.open_gamebooster_iv}) {
            Intent main = click(folder, shortcut);
            assertEquals(GameBoosterActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        }
        assertTrue(folder.isFinishing());
        // Add-game both puts openGameDialog in the intent and stores OPEN_GAME_DIALOG;
        // GameListTest sets the same pair to check that the dialog opens once.
        Intent addGame = click(folder, R.id.addgame_gamelist_fab);
        assertTrue(addGame.getBooleanExtra("openGameDialog", false));
        assertTrue(PrefsManager.getBoolean(PrefKeys.OPEN_GAME_DIALOG, false));
        assertEquals(GameBoosterActivity.class.getName(), click(folder, R.id.auto_boost_card).getComponent().getClassName());
    }

    @Test
    public void autoBoostCardHidesOnlyWhileAutoBoostRuns() {
        assertEquals(View.VISIBLE, cardVisibility(true, false));
        assertEquals(View.VISIBLE, cardVisibility(false, true));
        assertEquals(View.GONE, cardVisibility(true, true));
    }

    /**
     * Stores the enabled flag, fakes the running-service list with or without AutoBoostService,
     * then opens a fresh folder and reads the card; the card is GONE only when both are true.
     */
    private int cardVisibility(boolean enabled, boolean running) {
        PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, enabled);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(AppTestSupport.app(), AutoBoostService.class);
        shadowOf(activityManager()).setServices(running ? Collections.singletonList(service)
                : Collections.<ActivityManager.RunningServiceInfo>emptyList());
        openFolder(false);
        return panel.findViewById(R.id.auto_boost_card).getVisibility();
    }
}
