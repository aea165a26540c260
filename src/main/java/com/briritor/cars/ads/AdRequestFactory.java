/*
 * Builds an AdMob request carrying network extras for the AdColony and Unity mediation adapters,
 * with an empty bundle for Unity.
 */
package com.briritor.cars.ads;

import android.os.Bundle;

import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.AdRequest;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;

public class AdRequestFactory {

  /**
   * A fresh request is built on each call.
   */
  public static AdRequest createAdRequest() {
    Bundle unityBundle = new Bundle();
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build());
    builder.addNetworkExtrasBundle(UnityAdapter.class, unityBundle);
    return builder.build();
  }
}
