/*
 * Checks that Google Play Services is usable and, if so, makes sure a GCM registration id exists
 * for the current app version. fetchRegistrationId runs checkPlayServices, then
 * loadRegistrationId, and starts GcmRegistrationTask in the background only when no valid id is
 * stored.
 */
package com.briritor.cars.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.sync.GcmRegistrationTask;

public class PlayServicesHelper {

    private static final String TAG = PlayServicesHelper.class.getSimpleName();

    public void fetchRegistrationId(Activity activity, final TaskCallback<String> callback) {
        if (checkPlayServices(activity)) {

            String regId = loadRegistrationId(activity.getBaseContext());

            if (regId.isEmpty()) {
                registerInBackground(activity.getBaseContext(), callback);
            } else {
                // An existing id is not passed on; the callback receives null.
                callback.onSuccess(null);
            }

        } else {
            // When Play Services is unavailable, the callback is never called.
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    private String loadRegistrationId(Context context) {
        String regId = PreferenceHelper.getGcmRegistrationId();

        // A stored id counts only if the stored app version equals the running one; either failure
        // returns an empty string. For example, an id saved under version 5 is ignored after an
        // update to version 6.
        if (regId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            regId = "";
        } else if (PreferenceHelper.getAppVersion() != AppUtils.getAppVersion(context)) {
            Log.i(TAG, "App version changed.");
            regId = "";
        }

        return regId;
    }

    private void registerInBackground(Context context, TaskCallback<String> callback) {
        AppUtils.executeTask(new GcmRegistrationTask(context, callback), new Void[0]);
    }

    public boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getBaseContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable errors show Play Services' own dialog with request code 9000; otherwise
            // the activity is finished. Both cases return false.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

}
