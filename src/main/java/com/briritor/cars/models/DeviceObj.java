/*
 * Builds the JSON body describing this install for Gson: an outer object whose "device" key holds
 * a Device. The constructor fills that Device at once from the Context, build constants, the
 * default locale and two values read from PreferenceHelper. A DeviceObj is therefore complete when
 * created, except for id and updated_at, which nothing here sets.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.utils.PreferenceHelper;

import java.util.Locale;

public class DeviceObj {

    @SerializedName("device")
    public Device mDevice = new Device();

    public DeviceObj(Context context) {
        mDevice.initDevice(context);
    }

    public class Device {
        @SerializedName("id")
        public int mId;

        @SerializedName("uuid")
        public String mUUId;

        @SerializedName("push_token")
        public String mPushToken;

        @SerializedName("app_name")
        public String mAppName;

        @SerializedName("app_version")
        public String mAppVersion;

        @SerializedName("os_name")
        public String mOsName;
        @SerializedName("os_version")
        public String mOsVersion;

        @SerializedName("device_name")
        public String mDeviceName;

        @SerializedName("device_manufacturer")
        public String mDeviceManufacturer;

        @SerializedName("device_locale")
        public String mDeviceLocale;

        @SerializedName("updated_at")
        public String mUpdatedAt;

        public Device() {
            super();
        }

        /**
         * The push token and UUID are copied from PreferenceHelper at this moment, so later
         * changes to those preferences do not reach an existing object. Neither value is checked
         * for null.
         */
        public void initDevice(Context context) {
            mAppName = context.getPackageName();
            mAppVersion = getAppVersion(context);
            mDeviceLocale = Locale.getDefault().toString();
            mDeviceManufacturer = Build.MANUFACTURER;
            mDeviceName = Build.MODEL;
            mOsName = "android";
            mOsVersion = Build.VERSION.RELEASE;
            mPushToken = PreferenceHelper.getGcmRegistrationId();
            mUUId = PreferenceHelper.getUuid();
        }

        /**
         * Falls back to "unknown" after printing the stack trace when the package manager cannot
         * find this package.
         */
        private String getAppVersion(Context context) {
            String version = "unknown";

            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return version;
        }
    }
}
