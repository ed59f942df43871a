/*
 * Measures available memory, kills other apps' background processes while sparing the target, and
 * measures again. With a real target it launches that package and finishes without showing
 * anything. With the NONE target it logs the event and shows a non-cancelable dialog with the
 * difference in MiB, finishing when OK is pressed.
 */
package com.valsalor.gamebooster3.boost;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.MemoryUtils;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;

/**
 * Frees memory, then shows how much (BOOST_TARGET "NONE") or launches the target game.
 */
public class BoostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = PrefKeys.BOOST_TARGET;
        long availableBefore = MemoryUtils.getAvailableMemory(this);
        MemoryUtils.killBackgroundProcesses(this, target);
        // Both readings are whole MiB, so the difference is in MiB too and can be zero or negative
        // if memory fell meanwhile; for example 1800 before and 2100 after gives 300.
        long freed = MemoryUtils.getAvailableMemory(this) - availableBefore;
        if (!"NONE".equals(target)) {
            startActivity(getPackageManager().getLaunchIntentForPackage(target));
            finish();
            return;
        }
        AnalyticsTracker.logContentView(AnalyticsTracker.EVENT_BOOST_COMPLETED_WITH_DIALOG);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.boost_completed))
                .setMessage(getString(R.string.memory_freed, freed))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        dialog.show();
    }
}
