package com.briritor.cars;

import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.stub.server.GameServer;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ETagCache;
import com.briritor.cars.utils.InstallationId;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.ToastHelper;

import java.lang.reflect.Field;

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
            if (server == null) {
                server = new GameServer();
                System.setProperty(ApiClient.API_URL_SETTING, server.start());
            }
            clear(PreferenceHelper.class, "instance");
            clear(InstallationId.class, "installationId");
            clear(ToastHelper.class, "instance");
            clear(BusProvider.class, "bus");
            clear(ETagCache.class, "instance");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
