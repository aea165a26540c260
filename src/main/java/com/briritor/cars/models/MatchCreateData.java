/*
 * Builds the request body for creating a match: the setters fill a nested MatchData object that
 * Gson writes under the "match" key.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class MatchCreateData {
    @SerializedName("match") private MatchData mMatchData = new MatchData();

    public void setInviteeId(int inviteeId) {
        mMatchData.mInviteeId = inviteeId;
    }

    public void setRounds(int rounds) {
        mMatchData.mRounds = rounds;
    }

    public void setExchange(boolean exchange) {
        mMatchData.mExchange = exchange;
    }

    public void setManufactureId(int id) {
        mMatchData.mManufactureId = id;
    }

    public void setCategoryId(int id) {
        mMatchData.mCategoryId = id;
    }

    public void setEraId(int id) {
        mMatchData.mEraId = id;
    }

    public void setClassicMode(boolean classicMode) {
        mMatchData.mClassicMode = classicMode;
    }

    class MatchData {
        /**
         * The id fields are boxed Integers, so they stay null until set, and Gson leaves null
         * fields out by default. rounds, exchange and classic are primitives and are always sent,
         * as 0 or false when not set.
         */
        @SerializedName("invitee_id") public Integer mInviteeId;
        @SerializedName("rounds") public int mRounds;
        @SerializedName("exchange") public boolean mExchange;
        @SerializedName("manufacturer_id") public Integer mManufactureId;
        @SerializedName("category_id") public Integer mCategoryId;
        @SerializedName("era_id") public Integer mEraId;
        @SerializedName("classic") public boolean mClassicMode;
    }
}
