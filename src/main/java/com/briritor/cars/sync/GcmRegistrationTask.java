/*
 * Registers the device for Google Cloud Messaging in the background. It stores the registration id
 * together with the current app version in preferences, then registers the device with the app's
 * server and stores the token it returns. The outcome is reported on the main thread to a
 * TaskCallback. When none is given, the task acts as its own listener and only logs. A failure of
 * the server step is logged separately and still counts as success.
 */
package com.briritor.cars.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.models.DeviceObj;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PreferenceHelper;

import java.io.IOException;
import java.util.Arrays;

public class GcmRegistrationTask extends AsyncTask implements TaskCallback {

    private String registrationId;
    /**
     * Set by registerInBackground on failure. notifyResult reads it to choose between onSuccess
     * and onFailure.
     */
    private Exception exception;
    private Context context;
    private TaskCallback<String> listener;
    private static final String TAG = GcmRegistrationTask.class.getSimpleName();

    /**
     * Reached only when the task is its own listener.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        onRegistrationReceived((String) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf into Void[] throws ArrayStoreException for any non-null argument, so the
        // task must be executed without parameters.
        return registerInBackground(Arrays.copyOf(params, params.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((String) result);
    }

    @Override
    public void onProgress(Integer... values) {
        
    }

    public GcmRegistrationTask(Context context, TaskCallback<String> listener) {
        this.context = context;
        // Defaults to itself, then switches to the given listener if there is one.
        this.listener = this;
        if(listener != null){
            this.listener = listener;
        }
    }

    protected String registerInBackground(Void... params) {
        try {
            registrationId = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
            // Runs only after register returned. Version and id are written together, so the
            // stored id belongs to the recorded version.
            storeRegistration(context, registrationId);
            // Reached only if registration and storage did not throw.
            registerTokenOnServer();
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage(), ex);
            exception = ex;
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            exception = e;
        }
        // After a failure on the first attempt this stays null.
        return registrationId;
    }

    private void storeRegistration(Context context, String regId) {
        PreferenceHelper.setAppVersion(AppUtils.getAppVersion(context));
        PreferenceHelper.setGcmRegistrationId(regId);
    }


    private void registerTokenOnServer() {
        // Has its own catch, so a server failure never sets exception.
        try {
            ApiClient client = new ApiClient();
            PreferenceHelper.setDeviceToken(client.getDeviceService()
                    .registerDevice(new DeviceObj(context)).mToken);
        } catch (Exception e) {
            Log.d("DEBUG", " :: registerTokenOnServer FAILED :: " + e.getMessage());
        }
    }

    protected void notifyResult(String result) {
        if(exception == null){
            listener.onSuccess(result);
        }else{
            // For the default listener this logs the stored exception.
            listener.onFailure();
        }
    }
    

    /**
     * Only logs; the id itself is already saved by storeRegistration.
     */
    public void onRegistrationReceived(String result) {
        Log.d(TAG, "GcmRegistrationId received and saved ");
    }


    @Override
    public void onFailure() {
        Log.e(TAG, "GcmRegistrationId receiving failed", exception);
    }
    
}
