package com.briritor.cars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.android.vending.billing.IInAppBillingService;

import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.stub.server.GameServer;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ETagCache;
import com.briritor.cars.utils.InstallationId;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.ToastHelper;
import com.raizlabs.android.dbflow.runtime.TransactionManager;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app as the tests start it (robolectric.properties): every test is a fresh install, so the
 * statics a phone's new process would not have are cleared before CarsApplication.onCreate runs,
 * and the app talks to the game-server stand-in, which runs once per test JVM.
 */
public class TestCarsApplication extends CarsApplication {
    public static GameServer server;

    @Override
    public void onCreate() {
        try {
            // Runs before the statics below are cleared, so work left over from the previous test
            // cannot read them or fill them again.
            awaitPreviousTestsBackgroundWork();
            // The server field outlives each test, so the server starts once per JVM. Its address
            // goes into the system property before super.onCreate runs.
            if (server == null) {
                server = new GameServer();
                System.setProperty(ApiClient.API_URL_SETTING, server.start());
            }
            // Each name must match the private static field exactly. After a rename,
            // getDeclaredField throws, and the catch below turns that into a RuntimeException.
            clear(PreferenceHelper.class, "instance");
            clear(InstallationId.class, "installationId");
            clear(ToastHelper.class, "instance");
            clear(BusProvider.class, "bus");
            clear(ETagCache.class, "instance");
            // Registered before super.onCreate, so a bind to the billing service made during
            // startup already resolves.
            installPlayStoreBilling(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    /** As on a phone with the Play Store (here and in StartApp): its billing service is the billing stand-in. */
    static void installPlayStoreBilling(Application app) throws Exception {
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForService(billing,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(billing),
                billing, new IInAppBillingService.Stub());
    }

    /**
     * A sync that MainActivity started in the previous test may still run on the AsyncTask pool,
     * and would write into this test's database; it ends first, then the DBFlow queue drains.
     */
    private static void awaitPreviousTestsBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls at most 500 × 20 ms = 10 s, then goes on even if the pool is still busy.
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        CountDownLatch drained = new CountDownLatch(1);
        // The countdown is queued behind the DBFlow transactions already pending. The await result
        // is ignored, so after 10 s the test starts regardless.
        TransactionManager.getInstance().runInBackground(drained::countDown);
        drained.await(10, TimeUnit.SECONDS);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver is accepted only because every cleared field is static.
        field.set(null, null);
    }
}
