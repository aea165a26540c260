/*
 * Sets up the whole application and keeps app-wide state. onCreate starts the libraries in a fixed
 * order, puts a crash handler in front of the previous default one, and makes sure a repeating
 * alarm is registered. Static fields give other code the application context, display metrics
 * cached on first use, and a foreground flag. The lifecycle callbacks, which this class registers
 * on itself, keep that flag current as activities resume and pause.
 */
package com.briritor.cars;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.briritor.cars.rest.UserAgent;
import com.briritor.cars.utils.DebugLog;
import com.briritor.cars.utils.InstallationId;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.ToastHelper;
import com.briritor.cars.utils.CrashReporter;
import com.briritor.cars.utils.ping.AlarmReceiver;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class CarsApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static Application application;
    private static DisplayMetrics displayMetrics;
    private static boolean resumed;
    private static int startedActivities;
    private static int stoppedActivities;
    private RefWatcher refWatcher;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public static RefWatcher getRefWatcher(Context context) {
        return ((CarsApplication)context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The RefWatcher must exist before anything else in onCreate, because getRefWatcher()
        // reads it from any context's application context.
        this.refWatcher = LeakCanary.install(this);
        // Assigned before installCrashHandler because the handler passes this static field to
        // CrashReporter; getContext() returns null until this line has run.
        application = this;
        installCrashHandler();
        FlowManager.init(this);
        ToastHelper.init(this);
        PreferenceHelper.init();
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        PreferenceHelper.setUuid(InstallationId.getInstallationId(this));
        UserAgent.initialize(this, false);
        DebugLog.setEnabled(false);
        DebugLog.logError(PreferenceHelper.getAuthToken());
        registerActivityLifecycleCallbacks(this);
        ensureAlarm();
    }

    private void ensureAlarm() {
        // The alarm is scheduled only when buildIntent returns null for FLAG_NO_CREATE, so an
        // alarm that is already registered is not scheduled again on every launch.
        if (AlarmReceiver.buildIntent(CarsApplication.this, PendingIntent.FLAG_NO_CREATE) == null) {
            AlarmReceiver.schedule(this);
        }
    }

    private void installCrashHandler() {
        // Kept so the new handler can pass each crash on to it after saving the report, which
        // leaves the platform's normal crash handling in place.
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Any failure while saving is caught and logged, so the chained handler below
                // still runs.
                try {
                    CrashReporter.saveCrashReport(application, ex);
                } catch (Throwable e) {
                    Log.e("DEBUG", "Error while sending error e-mail", e);
                }

                defaultExceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Read from the application resources on the first call and cached after that; this needs
        // onCreate to have run, since getContext() is null before then.
        if (displayMetrics == null) {
            displayMetrics = getContext().getResources().getDisplayMetrics();
        }

        return displayMetrics;
    }

    public static boolean isInForeground() {
        // True between an activity's onResume and its onPause; while one activity hands over to
        // another, this briefly reads false.
        return resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedActivities++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
