/*
 * Shows three root boost modes as buttons, numbered 0 (no boost), 1 (high) and 2 (ultra), and
 * switches between them. A click on any mode button locks all three buttons for 2500 ms. If the
 * chosen mode differs from the current one and root access is granted, the click records the mode
 * in both RootModeStore and RootModeState, starts BoosterService and asks RootModeController to
 * apply the mode. Choosing the mode that is already active only shows a toast and pulses the
 * current-mode label. While the fragment is resumed, a Timer re-reads RootModeState every 200 ms
 * and writes the active mode's name into that label, so the label follows the stored state rather
 * than the click.
 */
package com.valsalor.gamebooster3.activities.gamebooster.deviceinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.rootmode.BoosterService;
import com.valsalor.gamebooster3.manager.rootmode.RootModeController;
import com.valsalor.gamebooster3.manager.rootmode.RootModeState;
import com.valsalor.gamebooster3.manager.rootmode.RootModeStore;
import com.dd.CircularProgressButton;
import com.mobagamebooster.R;
import com.stericson.RootTools.RootTools;

import java.util.Timer;
import java.util.TimerTask;

public class RootModeFragment extends Fragment {

    /**
     * Receives saveMode with the chosen mode number on every successful switch, in step with
     * rootModeState.
     */
    private RootModeStore rootModeStore;
    private CircularProgressButton ultraModeButton;
    /**
     * Holds the current mode number (0, 1 or 2); the click handlers compare against it and the
     * refresh timer displays it.
     */
    private RootModeState rootModeState;
    private TextView currentModeText;
    private CircularProgressButton highModeButton;
    private CircularProgressButton noModeButton;
    /**
     * Replaced in each onResume and cancelled in onPause.
     */
    Timer refreshTimer;
    /**
     * Called with apply(mode) as the last step of a successful switch, after the state is recorded
     * and BoosterService is started.
     */
    private RootModeController rootModeController;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_root_mode, container, false);
        // Loaded once and shared by all three mode handlers to pulse the label when the chosen
        // mode is already active.
        final Animation pulseAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.permission_start_text_grow_anim);

        // All three helpers are built from the application context, not from the activity.
        rootModeStore = new RootModeStore(getActivity().getApplicationContext());
        rootModeState = new RootModeState(getActivity().getApplicationContext());
        rootModeController = new RootModeController(getActivity().getApplicationContext());
        ultraModeButton = v.findViewById(R.id.button_ultra_mode);
        currentModeText = v.findViewById(R.id.current_mod_textview);
        highModeButton = v.findViewById(R.id.button_high_mode);
        noModeButton = v.findViewById(R.id.button_no_mode);


        ultraModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Root mode: ULTRA BOOST");
                // Locks every mode button so that a second tap, on this mode or another, cannot
                // start a switch while this one is applied. The posted Runnable unlocks them 2500
                // ms later, whether or not a switch happened.
                ultraModeButton.setClickable(false);
                ultraModeButton.setEnabled(false);
                highModeButton.setClickable(false);
                highModeButton.setEnabled(false);
                noModeButton.setClickable(false);
                noModeButton.setEnabled(false);
                // A Handler on the main looper runs the unlock on the UI thread, where the buttons
                // may be changed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ultraModeButton.setClickable(true);
                        ultraModeButton.setEnabled(true);
                        highModeButton.setClickable(true);
                        highModeButton.setEnabled(true);
                        noModeButton.setClickable(true);
                        noModeButton.setEnabled(true);
                    }
                }, 2500);

                // The switch only happens when the button shows progress 0. Any other progress
                // leaves the click with just the lock and the analytics log.
                if (ultraModeButton.getProgress() == 0) {
                    if (rootModeState.getMode() != 2) {
                        // Without granted root access the click changes nothing and shows no
                        // message.
                        if(RootTools.isAccessGiven()){
                            // The mode is recorded before the service starts and before apply(2)
                            // runs.
                            rootModeStore.saveMode(2);
                            rootModeState.setMode(2);
                            //Start service
                            getActivity().getApplicationContext().startService(new Intent(getActivity().getApplicationContext(), BoosterService.class));
                            rootModeController.apply(2);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.already_active), Toast.LENGTH_SHORT).show();
                        currentModeText.startAnimation(pulseAnim);
                    }

                }

            }
        });


        // The help buttons only log and open a dialog. They neither touch the mode buttons nor
        // take part in the lock.
        CircularProgressButton ultraModeHelp = v.findViewById(R.id.button_ultra_mode_help);
        ultraModeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Root mode: ULTRA BOOST help");
                showHelpDialog(getResources().getString(R.string.ultra_mode),
                        getResources().getString(R.string.ultra_mode_help));
            }
        });


        highModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Root mode: HIGH BOOST");
                ultraModeButton.setClickable(false);
                ultraModeButton.setEnabled(false);
                highModeButton.setClickable(false);
                highModeButton.setEnabled(false);
                noModeButton.setClickable(false);
                noModeButton.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ultraModeButton.setClickable(true);
                        ultraModeButton.setEnabled(true);
                        highModeButton.setClickable(true);
                        highModeButton.setEnabled(true);
                        noModeButton.setClickable(true);
                        noModeButton.setEnabled(true);
                    }
                }, 2500);

                // Same flow as the ultra button, but for mode 1.
                if (highModeButton.getProgress() == 0) {
                    if (rootModeState.getMode() != 1) {
                        if(RootTools.isAccessGiven()){
                            rootModeState.setMode(1);
                            rootModeStore.saveMode(1);

                            //Start service
                            getActivity().getApplicationContext().startService(new Intent(getActivity().getApplicationContext(), BoosterService.class));
                            rootModeController.apply(1);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.already_active), Toast.LENGTH_SHORT).show();
                        currentModeText.startAnimation(pulseAnim);
                    }
                }
            }
        });

        CircularProgressButton highModeHelp = v.findViewById(R.id.button_high_mode_help);
        highModeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Root mode: HIGH BOOST help");
                showHelpDialog(getResources().getString(R.string.high_mode),
                        getResources().getString(R.string.high_mode_help));
            }
        });


        noModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Root mode: NO BOOST");
                ultraModeButton.setClickable(false);
                ultraModeButton.setEnabled(false);
                highModeButton.setClickable(false);
                highModeButton.setEnabled(false);
                noModeButton.setClickable(false);
                noModeButton.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ultraModeButton.setClickable(true);
                        ultraModeButton.setEnabled(true);
                        highModeButton.setClickable(true);
                        highModeButton.setEnabled(true);
                        noModeButton.setClickable(true);
                        noModeButton.setEnabled(true);
                    }
                }, 2500);

                if (noModeButton.getProgress() == 0) {
                    // Mode 0 still needs root, starts BoosterService and calls apply(0), so
                    // turning boost off also goes through the controller. The already-off case
                    // shows already_disabled instead of already_active.
                    if (rootModeState.getMode() != 0) {
                        if(RootTools.isAccessGiven()){
                            rootModeState.setMode(0);
                            rootModeStore.saveMode(0);
                            //Start service
                            getActivity().getApplicationContext().startService(new Intent(getActivity().getApplicationContext(), BoosterService.class));
                            rootModeController.apply(0);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.already_disabled), Toast.LENGTH_SHORT).show();
                        currentModeText.startAnimation(pulseAnim);
                    }
                }
            }
        });

        CircularProgressButton noModeHelp = v.findViewById(R.id.button_no_mode_help);
        noModeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Root mode: NO BOOST help");
                showHelpDialog(getResources().getString(R.string.no_boost),
                        getResources().getString(R.string.no_boost_help));
            }
        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new Timer is made on every call and cancelled in onPause(). A cancelled Timer cannot be
        // scheduled again, so these two calls must stay paired.
        refreshTimer = new Timer();

        // The first run comes after 100 ms and later runs every 200 ms. TimerTask runs on the
        // Timer's background thread, so the text update is handed to the activity's UI thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A mode number other than 0, 1 or 2 leaves the label unchanged. An
                        // exception while building or setting the text is caught and ignored, and
                        // the previous text stays.
                        if (rootModeState.getMode() == 0) {
                            try {
                                currentModeText.setText(getString(R.string.active_mode) + " " + getString(R.string.no_boost));
                            } catch (Exception e) {
                            }

                        } else if (rootModeState.getMode() == 1) {
                            try {
                                currentModeText.setText(getString(R.string.active_mode) + " " + getString(R.string.high_mode));
                            } catch (Exception e)  {
                            }
                        } else if (rootModeState.getMode() == 2) {
                            try {
                                currentModeText.setText(getString(R.string.active_mode) + " " + getString(R.string.ultra_mode));
                            } catch(Exception e)  {
                            }
                        }

                    }
                });
            }
        }, 100, 200);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the label refreshes while the fragment is not in the foreground.
        refreshTimer.cancel();
    }

    /**
     * Opens a MaterialDialog with the given title and message and a single OK button.
     */
    private void showHelpDialog(String title, String message){
        new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(message)
                .positiveText(android.R.string.ok)
                .show();
    }

}
