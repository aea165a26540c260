/*
 * Advertising settings from the account JSON: a count of free credits and a provider name, with
 * constants for two provider values.
 */
package com.briritor.cars.models.account;

import com.google.gson.annotations.SerializedName;

public class AdvertisingAddon {
    @SerializedName("free_credits")
    public int mCredits;

    @SerializedName("provider")
    public String mProvider;

    public static final String PROVIDER_AD_COLONY = "adcolony";
    public static final String PROVIDER_UNITY = "unityads";

}
