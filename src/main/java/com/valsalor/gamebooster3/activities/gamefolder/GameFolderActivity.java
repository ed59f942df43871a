/*
 * Hosts the game folder as a dialog fragment over a transparent, titleless window. On a fresh
 * start, onCreate may first launch GameBoosterActivity, depending on two preferences. It then
 * shows a GameFolderFragment through the support fragment manager kept in the field. The other
 * callbacks only log lifecycle steps or record an analytics event.
 */
package com.valsalor.gamebooster3.activities.gamefolder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

public class GameFolderActivity extends AppCompatActivity {
    FragmentManager fragmentManager;

    public GameFolderActivity() {
        this.fragmentManager = this.getSupportFragmentManager();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal is requested right after super.onCreate, before any content is set,
        // because window features cannot be requested once content exists.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is transparent, so only the fragment's own content is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        // A re-created activity (saved state present) has opened GameBoosterActivity already, and
        // the fragment manager gives its fragment back.
        if (savedInstanceState != null) {
            return;
        }
        // Both preferences default to true, so GameBoosterActivity starts unless both keys are
        // stored as false. With one stored false and the other unset, it still starts.
        if ((PrefsManager.getBoolean(PrefKeys.openFromMainAppKey, true) || PrefsManager.getBoolean(PrefKeys.openFromFolderKey, true))) {
            this.startActivity(new Intent(this.getApplicationContext(), GameBoosterActivity.class));
        }
        // A new fragment is built on the first onCreate only.
        final GameFolderFragment gameFolderFragment = new GameFolderFragment();
        // show() adds the fragment under this tag. setCancelable(true) lets outside touches or
        // back cancel the dialog, which reaches the fragment's onCancel.
        gameFolderFragment.show(this.fragmentManager, "Dialog Fragment");
        gameFolderFragment.setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("GameFolderActivity", "onDestroy!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("GameFolderActivity", "onResume");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the default back handling has run.
        AnalyticsTracker.logContentView("Game Folder exit back button");
    }
}
