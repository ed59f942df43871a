/*
 * Robolectric tests of the main screen's game list. The add-game dialog must list only eligible
 * installed apps; picking one saves it and shows it, tapping it starts a boost for it and a long
 * press removes it. A request from the folder to open the add dialog must show the dialog only
 * once across a restart. Helpers read row labels and wait for the dialog's progress view to hide.
 */
package com.valsalor.gamebooster3;

import static com.valsalor.gamebooster3.AppTestSupport.install;
import static com.valsalor.gamebooster3.AppTestSupport.logs;
import static com.valsalor.gamebooster3.AppTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    @Before
    public void welcomeDone() {
        PrefsManager.putBoolean(PrefKeys.SHOW_WELCOME, false);
    }

    /**
     * Reads the game_label text of each attached child, so it sees only rows that have been laid
     * out and gives an empty list for an empty view; package-level so GameFolderTest can reuse it.
     */
    static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.game_label)).getText().toString());
        }
        return labels;
    }

    /**
     * Polls at most 100 times, with pass(50) between checks, until the progress view is GONE; if
     * it never hides, the dialog is still returned and the later assertions fail instead of the
     * test hanging.
     */
    private static Dialog waitForAddGameDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && dialog.findViewById(R.id.add_game_progress).getVisibility() != View.GONE; i++) {
            pass(50);
        }
        return dialog;
    }

    /**
     * The list is read as the first child of its frame layout.
     */
    private static RecyclerView gameList(Activity main) {
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.gamesfragment_gamelist_framelayout)).getChildAt(0);
    }

    @Test
    public void addStartAndRemoveAGame() throws Exception {
        install("com.game.one", 0, true);
        install("com.game.two", 0, true);
        // The system app, the updated system app and the package installed with false as the last
        // argument must all be left out, leaving exactly com.game.one and then com.game.two.
        install("com.system", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.updated.system", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, true);
        install("com.service.only", 0, false);
        Activity main = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();

        main.findViewById(R.id.addgame_gamelist_fab).performClick();
        Dialog dialog = waitForAddGameDialog();
        RecyclerView apps = dialog.findViewById(R.id.addGameDialogGameListRecyclerView);
        assertEquals(Arrays.asList("com.game.one", "com.game.two"), labels(apps));

        // The second row is com.game.two; after the click the main list must hold only that game.
        apps.getChildAt(1).performClick();
        pass(50);
        assertTrue(logs("Answers").contains("GAME_ADDED_TO_LIST {GAME_PACKAGE_NAME=com.game.two}"));
        assertEquals(Arrays.asList("com.game.two"), labels(gameList(main)));

        // A tap starts BoostActivity and sets the static BOOST_TARGET, a field shared across
        // tests, so other tests assign it themselves before relying on it.
        gameList(main).getChildAt(0).performClick();
        assertEquals(BoostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.game.two", PrefKeys.BOOST_TARGET);
        assertTrue(logs("Answers").contains("GAME_STARTED_FROM_MAIN_APP {GAME_PACKAGE_NAME=com.game.two}"));

        // A long press removes the game, logs the removal and empties the list.
        gameList(main).getChildAt(0).performLongClick();
        pass(50);
        assertEquals(0, gameList(main).getChildCount());
        assertTrue(logs("Answers").contains("GAME_REMOVED_FROM_LIST {GAME_PACKAGE_NAME=com.game.two}"));
    }

    @Test
    public void theFolderAskingForTheDialogOpensItOnce() throws Exception {
        // Both the stored flag and the intent extra are set, as the folder's add-game shortcut
        // sets them; pausing, stopping and starting again must not show a second dialog.
        PrefsManager.putBoolean(PrefKeys.OPEN_GAME_DIALOG, true);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("openGameDialog", true);
        ActivityController<GameBoosterActivity> controller = Robolectric.buildActivity(GameBoosterActivity.class, intent).setup();
        waitForAddGameDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        controller.pause().stop().start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
