package com.briritor.cars.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static Intent getMarketIntent(String packageName) {
        // Starting this intent needs an app that handles market: URIs.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
