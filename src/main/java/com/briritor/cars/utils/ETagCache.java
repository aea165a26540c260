/*
 * Creates a single instance and opens the private etag_cache preferences on the first init call;
 * later calls do nothing, even with a different Context.
 */
package com.briritor.cars.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ETagCache {

    private static ETagCache instance;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        if (instance == null) {
            instance = new ETagCache();
            preferences = context.getSharedPreferences("etag_cache", Context.MODE_PRIVATE);
        }
    }

}
