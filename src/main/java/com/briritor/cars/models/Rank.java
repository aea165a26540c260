/*
 * Holds one leaderboard entry as Gson reads it. "stars" and "star" are separate JSON keys with
 * separate fields, and score stays a String.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class Rank {
    @SerializedName("id") public int mId;
    @SerializedName("online") public int mLastTimeOnline;
    @SerializedName("name") public String mName;
    @SerializedName("avatar") public String mAvatar;
    @SerializedName("stars") public String mStars;
    @SerializedName("star") public String mStar;
    @SerializedName("score") public String mScore;
    @SerializedName("rank") public int mRank;
}
