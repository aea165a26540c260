/*
 * Holds the five add-on objects nested under the account's addons key; any key absent from the
 * JSON leaves its field null.
 */
package com.briritor.cars.models.account;

import com.google.gson.annotations.SerializedName;

public class AddOn {
    @SerializedName("advertising")
    public AdvertisingAddon mAdvertisingAddon;

    @SerializedName("boosters")
    public BonusAddon mBonusAddon;

    @SerializedName("weeklies")
    public WeeklyAddon mWeeklyAddon;

    @SerializedName("stats")
    public StatsAddon mStatsAddon;

    @SerializedName("messages")
    public MessageAddon mMessageAddon;

}
