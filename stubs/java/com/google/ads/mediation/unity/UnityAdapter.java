// Stands in for Google's Unity Ads mediation adapter (plain: only named as a key for extras).
package com.google.ads.mediation.unity;

public class UnityAdapter {
}
