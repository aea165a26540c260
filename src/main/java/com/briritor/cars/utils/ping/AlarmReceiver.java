/*
 * Schedules a roughly weekly broadcast and, each time it arrives, starts PingServerService under
 * the wake lock that WakefulBroadcastReceiver holds. schedule gets its PendingIntent from
 * buildIntent.
 */
package com.briritor.cars.utils.ping;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AlarmReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		final Intent intent = new Intent(context, PingServerService.class);
		startWakefulService(context, intent);
	}

	public static void schedule(Context context) {
		final PendingIntent pendingIntent = buildIntent(context, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so a due alarm may wait until the device is
		// awake; the first firing and each repeat are about seven days apart.
		alarmManager.setInexactRepeating(
							AlarmManager.ELAPSED_REALTIME,
							AlarmManager.INTERVAL_DAY * 7,
							AlarmManager.INTERVAL_DAY * 7,
							pendingIntent);
	}

	/**
	 * Request code 0 and the same target class make each call match the same PendingIntent, since
	 * extras are ignored when PendingIntents are matched.
	 */
	public static PendingIntent buildIntent(Context context, int flags) {
		final Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("pseude_id", 1337);
		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}

}
