// Stands in for the UnityAds SDK (plain: no ads are served, the modes change nothing).
package com.unity3d.ads.android;

public class UnityAds {

    public static void setDebugMode(boolean debug) {
    }

    public static void setTestMode(boolean test) {
    }
}
