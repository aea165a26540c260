/*
 * Builds the User-Agent string once and keeps it in static state for the request interceptor to
 * read. initialize must run before any request, because until then getUserAgent returns null. It
 * also initializes ETagCache with the same context.
 */
package com.briritor.cars.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.briritor.cars.utils.ETagCache;

import java.util.Locale;

public class UserAgent {
    private static String userAgent;
    private static boolean debugMode;

    public static void initialize(Context context, boolean debugMode) {
        ETagCache.init(context);
        userAgent = buildUserAgent(context, "Android");

        UserAgent.debugMode = debugMode;
    }

    private static String buildUserAgent(Context context,
                                         String platform) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Format: package versionName-versionCode (model, platform release, locale). For
            // example: com.x 1.2-12 (M, Android 9, en_US).
            stringBuilder.append(packageInfo.packageName).append(" ").append(packageInfo.versionName).append("-")
                    .append(packageInfo.versionCode).append(" (").append(Build.MODEL).append(", ")
                    .append(platform).append(" ").append(Build.VERSION.RELEASE).append(", ")
                    .append(Locale.getDefault()).append(")");
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws before anything is appended, so in this case the result is an
            // empty string.
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
