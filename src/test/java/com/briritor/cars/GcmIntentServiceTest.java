/*
 * Sends pushes through GcmBroadcastReceiver and GcmIntentService on Robolectric and checks two
 * rules: every push becomes a local broadcast, with action car_action_update_match, whose data
 * extra is a Push; and a notification is posted only when no activity is resumed. receive() sends
 * the push as an ordered broadcast, takes the service intent that the receiver started, and runs
 * the service's handleIntent directly, since Robolectric only records started services. The main
 * looper is drained before and after, so the receiver and the local broadcasts have both run by
 * the time assertions check.
 */
package com.briritor.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.briritor.cars.models.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushIsBroadcastAndNotifiedOnlyWhenNoScreenIsInFront() {
        // A signed-up player is stored before any push arrives.
        Players.signUp();
        final List<Push> pushes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushes.add((Push) intent.getParcelableExtra("data"));
            }
        }, new IntentFilter("car_action_update_match"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setup() leaves this activity resumed, so a screen is in front for the first push.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        receive("{\"key\":\"mu\",\"token\":\"m1\",\"state\":\"running\"}");
        // With the screen resumed, no notification is posted.
        assertEquals(0, shadowOf(notifications).size());

        // After pause no activity is in front, so the next push must be notified with the message
        // extra as its text.
        screen.pause();
        receive("{\"key\":\"mi\",\"token\":\"m2\",\"state\":\"pending\"}");
        assertEquals(1, shadowOf(notifications).size());
        // The test reads the notification with id 1.
        assertEquals("Your move", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

        // Both pushes are broadcast in order, whether a notification was shown or not.
        assertEquals(2, pushes.size());
        // The first push, with key mu, must be read as a match update.
        assertTrue(pushes.get(0).isMatchUpdate());
        assertEquals("m2", pushes.get(1).mToken);
    }

    private void receive(String data) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("message", "Your move");
        push.putExtra("data", data);
        // It is sent as an ordered broadcast because the receiver calls setResultCode, which an
        // ordered broadcast accepts.
        app.sendOrderedBroadcast(push, null);
        // Draining the main looper runs the queued receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's startWakefulService was only recorded, so its intent is taken back and
        // handled synchronously.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        // Draining again delivers the local broadcast that the service sent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
