/*
 * Weekly state from the account JSON: an enabled flag, a rank, an end value and a name. Missing
 * keys leave the fields false, zero or null.
 */
package com.briritor.cars.models.account;

import com.google.gson.annotations.SerializedName;

public class WeeklyAddon {
    @SerializedName("enabled")
    public boolean mEnabled;

    @SerializedName("rank")
    public int mRank;

    @SerializedName("ends_at")
    public long mEndsAt;

    @SerializedName("name")
    public String mName;

    public WeeklyAddon(boolean mEnabled, int mRank, long mEndsAt, String mName) {
        this.mEnabled = mEnabled;
        this.mRank = mRank;
        this.mEndsAt = mEndsAt;
        this.mName = mName;
    }
}
