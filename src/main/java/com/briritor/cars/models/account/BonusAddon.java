/*
 * Credit bonus settings from the account JSON: a start value, an end value, a factor and a time
 * value. The empty constructor lets Gson instantiate the class directly; the four-argument
 * constructor builds it in code.
 */
package com.briritor.cars.models.account;

import com.google.gson.annotations.SerializedName;

public class BonusAddon {

    @SerializedName("credits_bonus_start")
    public long mBonusStart;

    @SerializedName("credits_bonus_end")
    public long mBonusEnd;

    @SerializedName("credits_bonus_factor")
    public int mBonusFactor;

    @SerializedName("credits_bonus_time")
    public int mBonusTime;

    public BonusAddon() {

    }

    public BonusAddon(long mBonusStart, long mBonusEnd, int mBonusFactor, int mBonusTime) {
        this.mBonusStart = mBonusStart;
        this.mBonusEnd = mBonusEnd;
        this.mBonusFactor = mBonusFactor;
        this.mBonusTime = mBonusTime;
    }
}
