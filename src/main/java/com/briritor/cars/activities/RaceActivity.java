/*
 * Shows the race screen. A MatchSelectedEvent from the bus opens GameActivity with the match token
 * and id as extras, and the new-game button opens RaceSettingsActivity instead.
 */
package com.briritor.cars.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briritor.cars.R;
import com.briritor.cars.events.MatchSelectedEvent;
import com.briritor.cars.models.Match;
import com.squareup.otto.Subscribe;

public class RaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_activity);
        setActivityTitle(R.string.title_race);
        setSubTitle(R.string.title_sub_race);
    }

    @Subscribe
    public void onOpenMatch(MatchSelectedEvent event) {
        openGame(event.match);
    }

    /**
     * Reads match fields directly, so the event must carry a non-null match.
     */
    private void openGame(Match match) {
        Intent intent = new Intent(this, GameActivity.class);
        // Token and id go under separate extra keys. Whatever reads them must use these exact
        // names.
        intent.putExtra("extra_match_token", match.mToken);
        intent.putExtra("extra_match_id", match.mId);
        startActivityWithTransition(intent);
    }

    public void onClickStartNewGame(View view) {
        Intent intent = new Intent(this, RaceSettingsActivity.class);
        startActivityWithTransition(intent);
    }
}
