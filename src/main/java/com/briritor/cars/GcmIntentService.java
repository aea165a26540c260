/*
 * Handles incoming cloud messages on the IntentService worker thread. Only a message that has
 * extras, is of the plain message type, and arrives while an auth token is stored is processed.
 * Such a message may first post a system notification when no activity is in the foreground. It is
 * then rebroadcast locally, with its JSON "data" extra parsed into a Push. The wakeful intent is
 * completed for every intent, whether handled or not.
 */
package com.briritor.cars;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.briritor.cars.activities.MainActivity;
import com.briritor.cars.models.Push;
import com.briritor.cars.utils.GcmBroadcastReceiver;
import com.briritor.cars.utils.PreferenceHelper;

public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("000000000000");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Messages are dropped unless a non-empty auth token is stored, so nothing is shown or
        // broadcast while no token is saved.
        if (extras != null && !extras.isEmpty() && !TextUtils.isEmpty(PreferenceHelper.getAuthToken())) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // The notification is built first because broadcastPush rewrites this same intent:
                // it changes the action and replaces the JSON "data" string with a Push object,
                // after which getString("data") in createContentIntent would no longer return the
                // JSON.
                showNotificationIfNeeded(intent);
                broadcastPush(intent, extras);
            }
        }

        // Runs for every intent, including ignored ones, so the wake lock started by the receiver
        // is always released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void broadcastPush(Intent intent, Bundle extras) {
        // Local listeners for this action receive the original extras plus the parsed Push under
        // "data"; a missing "data" string makes Gson return a null Push.
        intent.setAction("car_action_update_match");
        String dataJson = extras.getString("data");
        Push push = new Gson().fromJson(dataJson, Push.class);
        intent.putExtra("data", push);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showNotificationIfNeeded(Intent intent) {
        // Post notification of received message.
        String message = intent.getExtras().getString("message");
        // No notification is posted while an activity is resumed or when the message text is
        // empty; the local broadcast still goes out in both cases.
        if (!CarsApplication.isInForeground() && !TextUtils.isEmpty(message)) {
            showNotification(intent);
        }
    }

    private void showNotification(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(intent);
        enableAutoCancel(notification);
        // The id is fixed at 1, so each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, notification);
    }

    private Notification buildNotification(Intent intent) {
        Context context = getBaseContext();
        String message = intent.getExtras().getString("message");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so a tap
        // opens MainActivity with the latest message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, createContentIntent(intent), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        notificationBuilder.setContentIntent(pendingIntent);
        // The pattern is in milliseconds: no delay, vibrate 300, pause 100, vibrate 300.
        notificationBuilder.setVibrate(new long[]{0L, 300L, 100L, 300L});
        return notificationBuilder.build();
    }

    public Intent createContentIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String message = extras.getString("message");
        String dataJson = extras.getString("data");

        Push push = new Gson().fromJson(dataJson, Push.class);
        Intent contentIntent = new Intent(getBaseContext(), MainActivity.class);
        contentIntent.putExtra("extra_gcm_push_message", message);
        contentIntent.putExtra("data", push);
        // CLEAR_TOP together with SINGLE_TOP lets an existing MainActivity receive the push as a
        // new intent, rather than a second copy being started.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        return contentIntent;
    }

    private void enableAutoCancel(Notification notification) {
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }
}
