/*
 * Hosts the two tab fragments in one container and sends first-run users to the welcome screen for
 * a result. onCreate checks the SHOW_WELCOME flag (true when unset) and launches the welcome
 * activity, wires each tab button to swap a fresh fragment into the container, and shows Games on
 * a fresh start. onActivityResult closes this screen when the welcome returns its custom code.
 * onResume records this screen's name for the game list and clears the two open-from flags once
 * the welcome flag is false.
 */
package com.valsalor.gamebooster3.activities.gamebooster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.ScreenTracker;
import com.valsalor.gamebooster3.activities.gamebooster.deviceinfo.GamesFragment;
import com.valsalor.gamebooster3.activities.gamebooster.deviceinfo.RootModeFragment;
import com.valsalor.gamebooster3.activities.gamebooster.welcome.WelcomePermissionActivity;
import com.valsalor.gamebooster3.activities.gamebooster.welcome.WelcomeResult;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

/**
 * The main screen: the Games and Root mode tabs. On first run it opens the welcome screen.
 */
public class GameBoosterActivity extends AppCompatActivity {
    /**
     * Tells the welcome screen's result apart in onActivityResult; a result for any other request
     * code is ignored there.
     */
    private static final int WELCOME_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_booster);
        // The default true makes a fresh install, with nothing stored, show the welcome; the tabs
        // below are still set up behind it.
        if (PrefsManager.getBoolean(PrefKeys.SHOW_WELCOME, true)) {
            startActivityForResult(new Intent(this, WelcomePermissionActivity.class), WELCOME_REQUEST);
        }
        findViewById(R.id.tab_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new GamesFragment());
            }
        });
        findViewById(R.id.tab_root_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new RootModeFragment());
            }
        });
        // On recreation the fragment manager restores the tab that was shown, so adding Games
        // again would replace the user's choice.
        if (savedInstanceState == null) {
            showTab(new GamesFragment());
        }
    }

    /**
     * replace drops whatever fragment is in the container, so each tap builds a new instance and
     * earlier tab state is not kept.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back on the welcome screen closes the app.
        if (requestCode == WELCOME_REQUEST && resultCode == WelcomeResult.RESULT_CODE) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so after returning here the adapter logs game starts as coming from
        // the main app.
        ScreenTracker.screenName = "GameBoosterActivity";
        // Once the welcome is behind the user, the game folder shows its panel without this screen.
        if (!PrefsManager.getBoolean(PrefKeys.SHOW_WELCOME, true)) {
            PrefsManager.putBoolean(PrefKeys.openFromMainAppKey, false);
            PrefsManager.putBoolean(PrefKeys.openFromFolderKey, false);
        }
    }
}
