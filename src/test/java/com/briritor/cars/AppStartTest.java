/*
 * Checks on Robolectric what the app does at start: the id in the INSTALLATION file must equal
 * both what InstallationId returns and what PreferenceHelper holds, and one alarm repeating every
 * seven days must be scheduled for the ping AlarmReceiver.
 */
package com.briritor.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.briritor.cars.utils.InstallationId;
import com.briritor.cars.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startKeepsTheInstallationIdAndSchedulesTheWeeklyPing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application before the test runs, so
        // CarsApplication's start-up has already happened.
        assertTrue(app instanceof CarsApplication);

        // Reading the file directly checks what is on disk, not only what the helper returns.
        String id = new String(Files.readAllBytes(new File(app.getFilesDir(), "INSTALLATION").toPath()));
        assertEquals(id, InstallationId.getInstallationId(app));
        assertEquals(id, PreferenceHelper.getUuid());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Seven days is 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // The receiver is compared by class name as a string.
        assertEquals("com.briritor.cars.utils.ping.AlarmReceiver",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
