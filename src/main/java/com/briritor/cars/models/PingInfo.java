/*
 * Builds a "ping" JSON body that describes the running app and device: the app version, the
 * Android release, the default locale's language, and fixed "production" environment and "release"
 * build values.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.utils.AppUtils;

import java.util.Locale;

public class PingInfo {
    @SerializedName("ping") public Ping mPing;

    public PingInfo(Context context) {
        mPing = new Ping(context);
    }

    class Ping {
        @SerializedName("app_version") public String mAppVersion;
        /**
         * Field initializers run before the constructor body, so the OS version and locale are
         * captured when the object is created; the locale is the language code only, such as "en".
         */
        @SerializedName("os_version") public String mOsVersion = Build.VERSION.RELEASE;
        @SerializedName("environment") public String mEnvironment;
        @SerializedName("device_locale") public String mLocale = Locale.getDefault().getLanguage();
        @SerializedName("build") public String mBuild;

        public Ping(Context context) {
            mAppVersion = String.valueOf(AppUtils.getAppVersion(context));
            mEnvironment = "production";
            mBuild = "release";
        }
    }
}
