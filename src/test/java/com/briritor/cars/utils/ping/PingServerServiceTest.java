/*
 * Drives the ping path by hand. AlarmReceiver receives an intent, and the service it starts is run
 * through Robolectric. The server's recorded pings must then grow by exactly one, and that ping
 * must carry the app version and the production environment.
 */
package com.briritor.cars.utils.ping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.briritor.cars.TestCarsApplication;
import com.briritor.cars.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PingServerServiceTest {

    @Test
    public void theAlarmSendsAPingToTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Counting first lets the test pass even when earlier pings were already recorded; the new
        // ping is then read at index before.
        int before = TestCarsApplication.server.pings().size();

        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PingServerService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services and does not run them, so the captured intent
        // is handed to the IntentService here.
        Robolectric.buildIntentService(PingServerService.class, started).create().handleIntent();

        List<JsonObject> pings = TestCarsApplication.server.pings();
        assertEquals(before + 1, pings.size());
        JsonObject ping = pings.get(before);
        assertEquals(String.valueOf(AppUtils.getAppVersion(app)), ping.get("app_version").getAsString());
        assertEquals("production", ping.get("environment").getAsString());
    }
}
