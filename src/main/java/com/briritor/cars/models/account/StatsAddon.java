/*
 * Match counts from the account's stats add-on: total, won, draw and lost. Gson fills the fields
 * from JSON, and any key that is missing leaves its field at zero.
 */
package com.briritor.cars.models.account;

import com.google.gson.annotations.SerializedName;

public class StatsAddon {
    @SerializedName("matches")
    public int mMatches;

    @SerializedName("matches_won")
    public int mMatchesWon;

    @SerializedName("matches_draw")
    public int mMatchesDraw;

    @SerializedName("matches_lost")
    public int mMatchesLost;

    public StatsAddon(int mMatches, int mMatchesWon, int mMatchesDraw, int mMatchesLost) {
        this.mMatches = mMatches;
        this.mMatchesWon = mMatchesWon;
        this.mMatchesDraw = mMatchesDraw;
        this.mMatchesLost = mMatchesLost;
    }
}
