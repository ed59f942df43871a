/*
 * Binds each package name to a grid cell with the installed app's label and icon, and turns taps
 * into edits of the saved game set or a boost launch. A tap first tries to add the package to
 * GAME_LIST; only when it was already present does it log the start, put the package in
 * PrefKeys.BOOST_TARGET and open BoostActivity, which reads that field. A long press removes the
 * package. Every edit writes a changed copy of the set back, which the game list fragment's
 * listener picks up to reload.
 */
package com.valsalor.gamebooster3.apps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.activities.ScreenTracker;
import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.apps.model.AppItem;
import com.valsalor.gamebooster3.boost.BoostActivity;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Apps with their icon and label. A tap saves an app as a game, or starts a saved game through the
 * boost; a long press removes a saved game.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * The caller's list, not a copy; changes to it show once the caller notifies this adapter.
     */
    private final ArrayList<AppItem> apps;

    public GameListAdapter(Activity activity, ArrayList<AppItem> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.game_icon);
            label = view.findViewById(R.id.game_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String packageName = apps.get(position).getPackageName();
        PackageManager pm = activity.getPackageManager();
        try {
            holder.label.setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            holder.icon.setImageDrawable(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed falls back to showing its package name as the label.
            holder.label.setText(packageName);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<String> games = PrefsManager.getStringSet(PrefKeys.GAME_LIST);
                // Set.add returns false for a package already saved, so on a list of saved games
                // the tap launches, while on unsaved apps the first tap saves. Example: tapping
                // com.game with an empty set saves it and returns; tapping it again starts the
                // boost.
                if (games.add(packageName)) {
                    PrefsManager.putStringSet(PrefKeys.GAME_LIST, games);
                    AnalyticsTracker.logContentViewWithAttribute(AnalyticsTracker.EVENT_GAME_ADDED_TO_LIST, packageName);
                    return;
                }
                // The event depends on the screen last recorded in ScreenTracker: only the exact
                // string GameFolderActivity counts as the folder, and anything else, null
                // included, counts as the main app.
                AnalyticsTracker.logContentViewWithAttribute("GameFolderActivity".equals(ScreenTracker.screenName)
                        ? AnalyticsTracker.EVENT_GAME_STARTED_FROM_FOLDER : AnalyticsTracker.EVENT_GAME_STARTED_FROM_MAIN_APP, packageName);
                // A static handoff: BoostActivity reads this field in onCreate, so it must be set
                // before the activity starts.
                PrefKeys.BOOST_TARGET = packageName;
                activity.startActivity(new Intent(activity, BoostActivity.class));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Set<String> games = PrefsManager.getStringSet(PrefKeys.GAME_LIST);
                // Returning false when the package was not saved leaves the long press unconsumed
                // and the stored set untouched.
                if (!games.remove(packageName)) {
                    return false;
                }
                PrefsManager.putStringSet(PrefKeys.GAME_LIST, games);
                AnalyticsTracker.logContentViewWithAttribute(AnalyticsTracker.EVENT_GAME_REMOVED_FROM_LIST, packageName);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
