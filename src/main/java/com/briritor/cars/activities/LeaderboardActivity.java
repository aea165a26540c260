/*
 * Lists the leaderboards stored locally, loaded asynchronously, and opens RankingActivity for the
 * tapped one with its id and name.
 */
package com.briritor.cars.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briritor.cars.R;
import com.briritor.cars.adapters.LeaderboardAdapter;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Leaderboard;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListenerAdapter;

import java.util.List;

public class LeaderboardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private LeaderboardAdapter leaderboardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard_activity);

        setActivityTitle(R.string.leaderboards);
        setSubTitle(R.string.title_sub_leaderboards);

        listView = (ListView) findViewById(R.id.list_view);
        leaderboardAdapter = new LeaderboardAdapter(this);
        // The adapter is attached right after the load starts and is filled whenever the result
        // arrives, so the list starts empty.
        CarDataStore.loadLeaderboardsAsync(new TransactionListenerAdapter<List<Leaderboard>>() {
            @Override
            public void onResultReceived(List<Leaderboard> leaderboards) {
                super.onResultReceived(leaderboards);
                leaderboardAdapter.setEntries(leaderboards);
            }
        });
        listView.setAdapter(leaderboardAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(LeaderboardActivity.this, RankingActivity.class);
        // The id comes from the adapter's row id cast to int, while the name is read from the
        // entry at the clicked position.
        intent.putExtra("leaderboard_id", (int) id);
        intent.putExtra("leaderboard_name", leaderboardAdapter.getEntry(position).mName);
        startActivityWithTransition(intent);
    }
}
