/*
 * Shows the package names saved under GAME_LIST as a four-column grid and rebuilds it whenever
 * that preference changes. The fragment owns one list that the adapter reads directly, so
 * loadGames refills that same list in place and notifies the adapter rather than creating a new
 * list. The listener is registered when the view is made and removed in onDestroy.
 */
package com.valsalor.gamebooster3.activities.gamelist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobagamebooster.R;
import com.valsalor.gamebooster3.apps.adapter.GameListAdapter;
import com.valsalor.gamebooster3.apps.model.AppItem;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;

import java.util.ArrayList;

/**
 * The saved games in a grid; it follows additions and removals at once.
 */
public class GameListFragment extends Fragment {
    /**
     * Shared by reference with the adapter; it must be changed in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private final ArrayList<AppItem> games = new ArrayList<>();
    private GameListAdapter adapter;
    // Kept in a field: SharedPreferences holds its listeners weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener gamesListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if (PrefKeys.GAME_LIST.equals(key)) {
                        loadGames();
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_game_list, container, false);
        // Four columns, so eight saved games fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GameListAdapter(getActivity(), games);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists, because loadGames notifies it; later reloads come from
        // the listener registered next.
        loadGames();
        PrefsManager.getPreferences().registerOnSharedPreferenceChangeListener(gamesListener);
        return recyclerView;
    }

    /**
     * The stored set is unordered, so the grid follows the set's iteration order rather than the
     * order in which games were added.
     */
    private void loadGames() {
        games.clear();
        for (String packageName : PrefsManager.getStringSet(PrefKeys.GAME_LIST)) {
            games.add(new AppItem(packageName));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsManager.getPreferences().unregisterOnSharedPreferenceChangeListener(gamesListener);
    }
}
