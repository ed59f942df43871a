/*
 * Shows the game folder dialog: a memory-usage pie refreshed by a timer, a child GameListFragment,
 * an auto-boost card, and shortcuts that open GameBoosterActivity or the store page. onViewCreated
 * binds the views first. onActivityCreated then styles the host window, starts the timer, adds the
 * child list, sets the card's visibility and wires the click listeners, so all those steps rely on
 * the bound fields. The timer is cancelled from onPause, onStop, onCancel and onDestroy. onPause
 * also finishes the host activity, so leaving the dialog closes the folder.
 */
package com.valsalor.gamebooster3.activities.gamefolder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import az.plainpie.PieView;

import com.valsalor.gamebooster3.activities.ScreenTracker;
import com.valsalor.gamebooster3.activities.gamebooster.GameBoosterActivity;
import com.valsalor.gamebooster3.activities.gamelist.GameListFragment;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.MemoryUtils;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.service.AutoBoostService;
import com.valsalor.gamebooster3.manager.service.ForegroundServiceController;
import com.mobagamebooster.R;

import java.util.Timer;
import java.util.TimerTask;

public class GameFolderFragment extends com.b.a.a.a.a.SwipeAwayDialogFragment {
    /**
     * Package names checked by isPackageInstalled. Either one being installed counts as the main
     * app being present.
     */
    private final String devAppPackage;
    private final String mainAppPackage;
    private ImageView openGameBoosterIcon;
    private Activity hostActivity;
    private LinearLayout topBar;
    private PieView pieView;
    /**
     * Created in onActivityCreated and cancelled from several callbacks. Calling cancel again on a
     * java.util.Timer has no effect, so the repeats are harmless.
     */
    private Timer refreshTimer;
    private FloatingActionButton addGameFab;
    private CardView autoBoostCard;
    /**
     * Child fragment manager, so the game list lives inside this dialog's view rather than in the
     * activity's.
     */
    private FragmentManager fragmentManager;
    private FrameLayout gameListContainer;
    private ImageView helpButton;

    public GameFolderFragment() {
        this.mainAppPackage = "com.example.gamebooster3";
        this.devAppPackage = "com.example.gamebooster3.dev";
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Requested here, before the dialog's content is set, so no title area is reserved.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.getDialog().getWindow() != null) {
            // The window may be null here, hence the check.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.activity_game_folder, viewGroup, false);
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Kept in a field because the timer task and the click handlers use it after this method
        // returns.
        this.hostActivity = this.getActivity();
        ScreenTracker.screenName = "GameFolderActivity";
        this.hostActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes are changed and then passed back through setAttributes, which is what
        // makes the window apply them.
        final WindowManager.LayoutParams attributes = this.hostActivity.getWindow().getAttributes();
        // The host window spans the full screen width.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.hostActivity.getWindow().setAttributes(attributes);
        // pieView is non-null here because onViewCreated, which runs before onActivityCreated,
        // already called bindViews.
        this.pieView.setInnerBackgroundColor(Color.parseColor("#D32F2F"));
        this.pieView.setTextColor(Color.parseColor("#FFFFFF"));
        this.pieView.setPercentageBackgroundColor(Color.parseColor("#FFFFFF"));
        // Refresh the memory usage pie every 500 ms
        this.refreshTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so each tick posts the view update to the
        // UI thread. With a delay of 0, the first tick runs at once.
        this.refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GameFolderFragment.this.hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Total memory is divided by 1048576 (bytes per MiB) before the available
                        // figure is subtracted. The cast to int truncates the result.
                        final int usedMemory = (int) (MemoryUtils.getTotalMemory(GameFolderFragment.this.hostActivity) / 1048576L - MemoryUtils.getAvailableMemory(GameFolderFragment.this.hostActivity));
                        // onePercent is one percent of total memory in MiB, so usedMemory /
                        // onePercent is a percentage truncated by integer division. For example,
                        // 4096 MiB gives 40, and 2000 / 40 shows 50%.
                        int onePercent = (int) (MemoryUtils.getTotalMemory(GameFolderFragment.this.hostActivity) / 1048576L / 100L);
                        // Below 100 MiB onePercent would be 0, and the division would throw
                        // ArithmeticException.
                        if (onePercent == 0) {
                            onePercent = 1;
                        }
                        // The same quotient feeds both the pie and its label. For example, 1500 /
                        // 30 gives 50 and the label "50%".
                        GameFolderFragment.this.pieView.setmPercentage(usedMemory / onePercent);
                        GameFolderFragment.this.pieView.setInnerText(usedMemory / onePercent + "%");
                    }
                });
            }
        }, 0L, 500L);
        // The child list is added only after the views are bound, because it needs
        // gameListContainer's id.
        this.setupGameListFragment();
        this.updateAutoBoostCardVisibility();
        this.setClickListeners(this.hostActivity);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.bindViews(view);
    }

    /**
     * replace rather than add, so a repeat call still leaves one GameListFragment in the
     * container. commit is scheduled, so the list appears on a later frame.
     */
    private void setupGameListFragment() {
        this.fragmentManager = this.getChildFragmentManager();
        final FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(this.gameListContainer.getId(), new GameListFragment());
        transaction.commit();
    }

    /**
     * The card shows unless auto boost is enabled and AutoBoostService is running. When foreground
     * mode is on, the app must also be in the foreground for the card to hide. For example,
     * enabled and running with foreground mode on but the app in the background keeps the card
     * VISIBLE.
     */
    private void updateAutoBoostCardVisibility() {
        final boolean foregroundRunning = ForegroundServiceController.isForegroundRunning();
        final boolean serviceRunning = ForegroundServiceController.isServiceRunning(AutoBoostService.class, this.hostActivity);
        // Defaults to false, so with no stored value the card is shown.
        final boolean autoBoostEnabled = PrefsManager.getBoolean(PrefKeys.AUTO_BOOST_ENABLED, false);
        if (foregroundRunning) {
            if (ForegroundServiceController.isAppInForeground(this.hostActivity) && autoBoostEnabled && serviceRunning) {
                this.autoBoostCard.setVisibility(View.GONE);
                return;
            }
            this.autoBoostCard.setVisibility(View.VISIBLE);
        } else {
            if (autoBoostEnabled && serviceRunning) {
                this.autoBoostCard.setVisibility(View.GONE);
                return;
            }
            this.autoBoostCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the refresh and finishes the host activity, so moving away closes the
        // folder rather than leaving it in the background.
        this.refreshTimer.cancel();
        this.hostActivity.finish();
        // The closing window takes no more touches.
        this.hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A second cancel on the same Timer has no effect, so repeating it here and in onDestroy
        // and onCancel does no harm.
        this.refreshTimer.cancel();
    }

    /**
     * Builds a one-button dialog on the host activity. The neutral button only dismisses it.
     */
    private void showMessageDialog(final String title, final String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.hostActivity);
        builder.setTitle(title);
        builder.setMessage(msg).setCancelable(true).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.refreshTimer.cancel();
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        Log.i("folder dialog", "onCanceled");
        this.refreshTimer.cancel();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        AnalyticsTracker.logContentView("GameFolder dismiss window with swipe");
        Log.i("Dialog", "dialog onDismiss");
    }

    /**
     * Returns true when the package manager knows the name. GET_ACTIVITIES only adds activity
     * details to a result that is never read.
     */
    private boolean isPackageInstalled(final String packageName) {
        final PackageManager packageManager = this.hostActivity.getPackageManager();
        try {
            // Only whether the lookup throws matters here.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Every later setup step uses these fields, so this must run before onActivityCreated's work.
     * onViewCreated guarantees that order.
     */
    private void bindViews(final View view) {
        this.topBar = view.findViewById(R.id.lin_topbar);
        this.pieView = view.findViewById(R.id.pieView);
        this.openGameBoosterIcon = view.findViewById(R.id.open_gamebooster_iv);
        this.addGameFab = view.findViewById(R.id.addgame_gamelist_fab);
        this.autoBoostCard = view.findViewById(R.id.auto_boost_card);
        this.gameListContainer = view.findViewById(R.id.gamefolder_gamelist_framelayout);
        this.helpButton = view.findViewById(R.id.help_folder);
    }

    // Each shortcut opens the main app if it is installed, otherwise its store page
    private void setClickListeners(final Activity activity) {
        this.helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AnalyticsTracker.logContentView("Game Folder Help Button");
                GameFolderFragment.this.showMessageDialog(GameFolderFragment.this.getString(R.string.help_folder_title), GameFolderFragment.this.getString(R.string.help_folder_content_helptext));
            }
        });
        // Finishes the folder and starts GameBoosterActivity in a fresh task. CLEAR_TASK, combined
        // with NEW_TASK, removes the task's existing activities first.
        this.topBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final boolean mainAppInstalled = GameFolderFragment.this.isPackageInstalled(GameFolderFragment.this.mainAppPackage);
                final boolean devAppInstalled = GameFolderFragment.this.isPackageInstalled(GameFolderFragment.this.devAppPackage);
                // Either package counts. With neither installed, the click opens the store listing
                // instead.
                if (mainAppInstalled || devAppInstalled) {
                    AnalyticsTracker.logContentView("Open Main App from Game Folder (by pressing top)");
                    activity.finish();
                    final Intent intent = new Intent(activity, GameBoosterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    GameFolderFragment.this.startActivity(intent);
                    return;
                }
                // The market: scheme needs a store app to handle it. Without one,
                // ActivityNotFoundException falls back to the web listing.
                try {
                    GameFolderFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gamebooster3")));
                } catch (ActivityNotFoundException ex) {
                    GameFolderFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gamebooster3")));
                }
            }
        });
        this.addGameFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final boolean mainAppInstalled = GameFolderFragment.this.isPackageInstalled(GameFolderFragment.this.mainAppPackage);
                final boolean devAppInstalled = GameFolderFragment.this.isPackageInstalled(GameFolderFragment.this.devAppPackage);
                if (mainAppInstalled || devAppInstalled) {
                    AnalyticsTracker.logContentView("Add game fab clicked on Game Folder");
                    activity.finish();
                    // After finish, the window is made untouchable, so no further taps reach it
                    // while it closes.
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    final Intent intent = new Intent(activity, GameBoosterActivity.class);
                    // Unlike the top bar, there is no CLEAR_TASK here, so an existing task is
                    // kept. The request to open the game dialog is passed both as an intent extra
                    // and as the OPEN_GAME_DIALOG preference, so the receiver can read either.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("openGameDialog", true);
                    PrefsManager.putBoolean(PrefKeys.OPEN_GAME_DIALOG, true);
                    GameFolderFragment.this.startActivity(intent);
                    return;
                }
                try {
                    GameFolderFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gamebooster3")));
                } catch (ActivityNotFoundException ex) {
                    GameFolderFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gamebooster3")));
                }
            }
        });
        this.autoBoostCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Starts GameBoosterActivity without any install check and without finishing the
                // folder itself. The fragment's onPause then finishes the host as the new screen
                // comes up.
                GameFolderFragment.this.startActivity(new Intent(activity, GameBoosterActivity.class));
            }
        });
        this.openGameBoosterIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Same install check and launch flags as the top bar, but the window is also made
                // untouchable after finish.
                final boolean mainAppInstalled = GameFolderFragment.this.isPackageInstalled(GameFolderFragment.this.mainAppPackage);
                final boolean devAppInstalled = GameFolderFragment.this.isPackageInstalled(GameFolderFragment.this.devAppPackage);
                if (mainAppInstalled || devAppInstalled) {
                    activity.finish();
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    final Intent intent = new Intent(activity, GameBoosterActivity.class);
                    // Same flags as the top bar.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    GameFolderFragment.this.startActivity(intent);
                    return;
                }
                try {
                    GameFolderFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gamebooster3")));
                } catch (ActivityNotFoundException ex) {
                    GameFolderFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gamebooster3")));
                }
            }
        });
    }
}
