/*
 * Shows a games screen with a used-RAM arc, the battery temperature, a boost button, an add-game
 * dialog and an auto-boost switch, and embeds a game list fragment below them. onCreateView binds
 * the views, attaches listeners and adds the child list; onActivityCreated captures the host
 * activity and registers the battery receiver; onStart starts a timer that refreshes the arc every
 * second, and onStop cancels it. onResume brings the switch and the auto-boost card in line with
 * the stored preference and, on newer SDKs, with usage access, detaching the switch listener while
 * it does so. The activity field set in onActivityCreated is used by the timer, the dialogs and
 * LoadAppsTask.
 */
package com.valsalor.gamebooster3.activities.gamebooster.deviceinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsalor.gamebooster3.activities.gamelist.GameListFragment;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.apps.adapter.GameListAdapter;
import com.valsalor.gamebooster3.apps.model.AppItem;
import com.valsalor.gamebooster3.boost.BoostActivity;
import com.valsalor.gamebooster3.config.AppConstants;
import com.valsalor.gamebooster3.manager.MemoryUtils;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.service.AutoBoostService;
import com.valsalor.gamebooster3.manager.service.ForegroundServiceController;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mobagamebooster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most view fields are null until onCreateView runs bindViews(), and activity is null until
 * onActivityCreated(), so listeners and timers rely on those callbacks having run first.
 */
public class GamesFragment extends Fragment
{

    /**
     * Assigned in bindViews(); setupListeners() attaches click handlers to them, so it must run
     * after bindViews().
     */
    ImageView helpTopIcon;
    ImageView helpGamesIcon;
    ImageView helpAutoBoostIcon;
    Button optimizeButton;
    private TextView cpuTempView;
    private FloatingActionButton addGameFab;
    /**
     * Set in onActivityCreated(); timer callbacks, the battery receiver registration, the help
     * dialog and LoadAppsTask all use it.
     */
    private Activity activity;
    private ArcProgress arcProgress;
    private TextView statusTextView;
    private CardView autoBoostCard;
    /**
     * Kept in a field so onResume() can detach it while it sets the switch in code, then attach it
     * again.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Replaced by a new Timer on every onStart() and cancelled in onStop().
     */
    private Timer timer;
    private Handler handler = new Handler();
    /**
     * Never scheduled itself: onStart() wraps it in a fresh TimerTask and calls its run()
     * directly. Timer threads are not the UI thread, so the view update is posted with
     * runOnUiThread.
     */
    private TimerTask updateTimerTask = new TimerTask() {
        @Override
        public void run() {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Used RAM as a percentage of total RAM
                    long ramTotal = MemoryUtils.getTotalMemory(getContext()) / (1024 * 1024);
                    // The subtraction below assumes this value is in megabytes, the same unit as
                    // ramTotal after its division by 1024 * 1024.
                    long freeRam = MemoryUtils.getAvailableMemory(getContext());
                    int usedRamMB = (int) (ramTotal - freeRam);
                    // Integer division: a total of 3900 MB gives 39 MB per percent, so 2340 MB
                    // used becomes 2340 / 39 = 60.
                    int onePercentRamMB = (int) ((MemoryUtils.getTotalMemory(getContext()) / (1024 * 1024)) / 100);
                    // A total under 100 MB would give 0 here, and the next line would then divide
                    // by zero.
                    if (onePercentRamMB == 0) onePercentRamMB = 1;
                    int percent = usedRamMB / onePercentRamMB;
                    arcProgress.setProgress(percent);


                }
            });
        }
    };
    private SwitchCompat autoOptimizeSwitch;
    private LinearLayout recyclersLayout;
    /**
     * Registered for the battery-changed broadcast in onActivityCreated() and unregistered in
     * onDestroy().
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The temperature extra is in tenths of a degree Celsius, and 0 is used when the
                // extra is absent.
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Integer division drops the fraction: 357 tenths shows as 35°C. getString throws
                // if the fragment is no longer attached, and the catch keeps that from escaping
                // onReceive.
                cpuTempView.setText(getString(R.string.device_temp) + " " + temp / 10 + "\u00b0C");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // bindViews() must come before setupListeners(), because the listeners are attached to the
        // fields it fills.
        View view = inflater.inflate(R.layout.fragment_games, container, false);

        bindViews(view);
        setupListeners();
        showGameList();
        // Called again when the switch is turned on, so this call sets up the controller as soon
        // as the view exists.
        ForegroundServiceController.initialize(getContext());


        return view;
    }


    /**
     * Each call replaces whatever child is in the frame, so a recreated view gets a new
     * GameListFragment instead of a second one stacked on top.
     */
    private void showGameList() {
        GameListFragment gameListFragment = new GameListFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.gamesfragment_gamelist_framelayout, gameListFragment);
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Builds the dialog on the activity field, so it can only run after onActivityCreated(); the
     * help icons that call it are clicked only once the fragment is on screen.
     */
    private void showHelpDialog(String title, String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        //Setting Custom Title
        dialogBuilder.setTitle(title);
        //Setting Dialog Message
        dialogBuilder
                .setMessage(message)
                .setCancelable(true)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        //Creating Alert Dialog
        dialogBuilder.create().show();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStop() cancels the timer, and a cancelled Timer or TimerTask cannot be scheduled again,
        // so each start pairs a new Timer with a new task that runs updateTimerTask. The first run
        // is immediate (0 ms delay), then it repeats every 1000 ms until the timer is cancelled.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimerTask.run();
            }
        }, 0, 1000);

        // Opens the add-game dialog only when the launch intent asks for it and the one-shot
        // preference is still set; clearing the preference afterwards stops later restarts with
        // the same intent from opening it again.
        if (activity.getIntent().getBooleanExtra("openGameDialog", false)) {
            if (PrefsManager.getBoolean(PrefKeys.OPEN_GAME_DIALOG, false)) {
                loadInstalledApps();
                PrefsManager.putBoolean(PrefKeys.OPEN_GAME_DIALOG, false);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart() starts a new timer when the fragment is started again.
        timer.cancel();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this, the setChecked calls below would run the listener, which starts or stops
        // the service and can show the permission dialog.
        autoOptimizeSwitch.setOnCheckedChangeListener(null);

        // Above SDK 21, auto boost counts as on only when usage access is granted and the
        // preference is true. If either is missing, the preference is cleared, so a true value
        // stored by the listener without access is undone here when the user returns.
        if (Build.VERSION.SDK_INT > 21) {

            if (ForegroundServiceController.hasUsageAccess(getContext()) && PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false)) {
                autoOptimizeSwitch.setChecked(true);
                autoBoostCard.setVisibility(View.GONE);
                // Starts the service only if it isn't already running, so repeated resumes don't
                // start it again.
                if (!ForegroundServiceController.isServiceRunning(AutoBoostService.class, getContext())) {
                    ForegroundServiceController.startService(getContext(), true, true);
                }

            } else {
                autoOptimizeSwitch.setChecked(false);
                PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, false);
                autoBoostCard.setVisibility(View.VISIBLE);
                // Any exception from resetUpdates is swallowed, so onResume still reaches the
                // listener reattachment below.
                try {
                    ForegroundServiceController.resetUpdates(getContext());
                } catch (Exception e) {
                }

            }
        } else {
            // At SDK 21 and below no usage access is checked, and the stored preference alone
            // decides.
            if (PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false)) {
                autoOptimizeSwitch.setChecked(true);
                autoBoostCard.setVisibility(View.GONE);
                if (!ForegroundServiceController.isServiceRunning(AutoBoostService.class, getContext())) {
                    ForegroundServiceController.startService(getContext(), true, true);
                }

            } else {
                autoOptimizeSwitch.setChecked(false);
                PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, false);
                autoBoostCard.setVisibility(View.VISIBLE);
            }
        }


        // Reattached only after the switch holds its final state, so only user changes reach the
        // listener.
        autoOptimizeSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver isn't
            // registered, for example if registration failed in onActivityCreated; the empty catch
            // absorbs that.
            activity.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the first point where the activity field is set; onStart(), which follows it,
        // already depends on it.
        activity = getActivity();
        try {
            // The battery-changed broadcast is sticky, so the receiver gets the current state at
            // once and the temperature shows without waiting for a change.
            activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
        }
    }

    private void loadInstalledApps() {
        // An AsyncTask can run only once, so each request builds a new task, and with it a new
        // dialog.
        new LoadAppsTask().execute();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fills every view field and sets the first auto-boost card state; must run before
     * setupListeners().
     */
    private void bindViews(View view) {
        helpTopIcon = view.findViewById(R.id.help_top);
        helpGamesIcon = view.findViewById(R.id.help_games);
        helpAutoBoostIcon = view.findViewById(R.id.help_autoboost);
        optimizeButton = view.findViewById(R.id.optimize_button);
        cpuTempView = view.findViewById(R.id.cpu_temp);
        addGameFab = view.findViewById(R.id.addgame_gamelist_fab);
        arcProgress = view.findViewById(R.id.arc_progress);
        statusTextView = view.findViewById(R.id.status_textview);
        autoBoostCard = view.findViewById(R.id.auto_boost_card);
        autoOptimizeSwitch = view.findViewById(R.id.automatic_optimization_switch);
        recyclersLayout = view.findViewById(R.id.all_recyclers);
        // This is the initial card visibility from the stored flag only. onResume() re-evaluates it
        // together with usage access.
        if (PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false)) {
            autoBoostCard.setVisibility(View.GONE);
        } else {
            autoBoostCard.setVisibility(View.VISIBLE);

        }


    }

    private void setupListeners() {
        helpTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Games Tab Boost Button Help");
                showHelpDialog(getString(R.string.title_top_help), getString(R.string.top_help_string));
            }
        });
        helpGamesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Games Tab (game list) Help");
                showHelpDialog(getString(R.string.title_games_help), getString(R.string.games_help_string));
            }
        });
        helpAutoBoostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Auto Boost Help");
                showHelpDialog(getString(R.string.title_autoboost_help), getString(R.string.autoboost_help_string));
            }
        });

        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Boost button clicked on games tab");

                // Both buttons are disabled so a quick second tap can't launch the boost screen
                // twice; the timer below enables them again.
                optimizeButton.setEnabled(false);
                addGameFab.setEnabled(false);
                final Timer boostTimer = new Timer();
                // The first run comes after 1000 ms, and it cancels the timer itself, so the 5000
                // ms period normally never comes into play and the buttons are locked for about
                // one second.
                boostTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                optimizeButton.setEnabled(true);
                                addGameFab.setEnabled(true);
                                boostTimer.cancel();
                                if (activity != null) {
                                    statusTextView.setText(getString(R.string.status_good));
                                }

                            }
                        });


                    }
                }, 1000, 5000);
                // Set before startActivity, so the shared static value is already in place when
                // BoostActivity is launched.
                PrefKeys.BOOST_TARGET = "NONE";
                startActivity(new Intent(activity, BoostActivity.class));
            }
        });

        addGameFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Add game dialog");


                // Same one-second lock as the boost button, so a double tap can't open two
                // add-game dialogs.
                optimizeButton.setEnabled(false);
                addGameFab.setEnabled(false);
                final Timer addGameTimer = new Timer();
                addGameTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                optimizeButton.setEnabled(true);
                                addGameFab.setEnabled(true);
                                addGameTimer.cancel();

                            }
                        });


                    }
                }, 1000, 5000);
                loadInstalledApps();
            }
        });

        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsTracker.logContentView("Boost button clicked on Games tab");
                if (isChecked) {
                    // When usage access is required but missing, only the preference is stored,
                    // so that onResume() turns auto boost on once the user comes back with access
                    // granted. A dialog asks for the permission, and the switch stays checked
                    // until the dialog is cancelled.
                    if (ForegroundServiceController.requiresUsageAccess()) {
                        // With access already granted, auto boost is turned on at once: controller
                        // set up and reset, service started if not running, then updates
                        // scheduled.
                        if (ForegroundServiceController.hasUsageAccess(getContext())) {
                            PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
                            autoBoostCard.setVisibility(View.GONE);
                            ForegroundServiceController.initialize(getContext());
                            ForegroundServiceController.resetUpdates(getContext());
                            if (!ForegroundServiceController.isServiceRunning(AutoBoostService.class, getContext())) {
                                ForegroundServiceController.startService(getContext(), true, true);
                            }
                            ForegroundServiceController.scheduleUpdates(getContext());
                        } else {
                            PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
                            AlertDialog.Builder permissionDialog = new AlertDialog.Builder(getContext());
                            permissionDialog.setTitle(getString(R.string.permission_request));
                            permissionDialog.setMessage(getString(R.string.gamebooster_need_usage_data_access_permission));
                            permissionDialog.setIcon(R.drawable.game_booster_ic);
                            permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Unchecking here runs this listener again with isChecked
                                    // false, which stops the service, cancels updates, shows the
                                    // card and clears the preference stored just above.
                                    autoOptimizeSwitch.setChecked(false);
                                }
                            });
                            permissionDialog.setPositiveButton(R.string.give_permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The usage access settings screen exists only from API 21, so
                                    // older versions get no screen.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        getContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                                    }
                                }
                            });
                            permissionDialog.create().show();
                        }

                    } else {


                        // When no usage access is needed, the service is started without the
                        // running check used in the other branches.
                        autoBoostCard.setVisibility(View.GONE);
                        PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
                        ForegroundServiceController.initialize(getContext());
                        ForegroundServiceController.startService(getContext(), true, true);

                    }

                } else {
                    // Turning the switch off stops the service and cancels scheduled updates
                    // before the card is shown again and the preference cleared.
                    ForegroundServiceController.stopService(getContext(), true, true, true, true);
                    ForegroundServiceController.cancelUpdates(getContext());
                    autoBoostCard.setVisibility(View.VISIBLE);
                    PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, false);
                }


            }
        };

        autoOptimizeSwitch.setOnCheckedChangeListener(checkedChangeListener);

        autoBoostCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Auto Boost Card clicked on Games tab");

                // The switch listener is attached at this point, so this runs the same path as a
                // tap on the switch, including the permission dialog when access is missing.
                autoOptimizeSwitch.setChecked(true);
                autoBoostCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * onPreExecute builds and shows the dialog on the UI thread, doInBackground scans the
     * installed packages on a worker thread, and onPostExecute puts the result into a four-column
     * grid inside the dialog.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        ProgressBar progressBar;
        Dialog dialog = null;
        Button closeButton;
        // Each run has its own recycler and list, so a dialog opened while an earlier run is
        // still loading doesn't share them.
        RecyclerView addGameRecycler;
        ArrayList<AppItem> installedApps;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_game_dialog);
            dialog.show();
            progressBar = dialog.findViewById(R.id.add_game_progress);
            closeButton = dialog.findViewById(R.id.close_dialog_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() closes the dialog, but the background scan keeps going;
                    // onPostExecute then fills a recycler that is no longer visible.
                    dialog.cancel();
                }
            });

            //Setting Dialog width.
            Window window = dialog.getWindow();
            if (window != null) {

                android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Stretches the dialog to the full screen width, since a dialog otherwise wraps
                // its content.
                layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }

            addGameRecycler = dialog.findViewById(R.id.addGameDialogGameListRecyclerView);
            installedApps = new ArrayList<>();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and reads the package manager through the activity field,
            // which onActivityCreated() has set by the time a dialog can be opened.
            PackageManager pm = activity.getPackageManager();
            // get a list of installed apps.
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Collects the packages that have a launcher entry, so only apps a user can open from
            // the home screen are offered.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            List<String> launcherPackages = new ArrayList<>();
            // A package with several launcher activities is added more than once, but that only
            // repeats entries in this lookup list.
            for (ResolveInfo resInfo : resolveInfoList) {
                if (resInfo.activityInfo.packageName != null) {

                    launcherPackages.add(resInfo.activityInfo.packageName);
                }
            }

            for (ApplicationInfo packageInfo : packages) {

                if (packageInfo.packageName != null) {

                    // Updated system apps and system apps are skipped before the launcher check,
                    // so preinstalled apps never appear even when they have a launcher entry.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        Log.i(AppConstants.TAG, packageInfo.packageName + " UPDATED_SYS_APP");
                        continue;
                    }
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        Log.i(AppConstants.TAG, packageInfo.packageName + " SYSTEM_APP");
                        continue;
                    }
                    // contains() on an ArrayList is a linear search, so this loop's cost grows
                    // with installed apps times launcher entries.
                    if (launcherPackages.contains(packageInfo.packageName)) {
                        // Leaves this app itself out of the list.
                        if (!packageInfo.packageName.equals(activity.getPackageName()))
                            installedApps.add(new AppItem(packageInfo.packageName));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Built on the UI thread after the scan; four columns per row in the dialog grid.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            addGameRecycler.setHasFixedSize(true);
            addGameRecycler.setLayoutManager(layoutManager);
            GameListAdapter adapter = new GameListAdapter(activity, installedApps);
            addGameRecycler.setAdapter(adapter);
            // The progress bar is hidden only here, so it stays visible for the whole scan.
            progressBar.setVisibility(View.GONE);
        }
    }


}
