/*
 * IntentService that, for each intent from AlarmReceiver, sends a PingInfo built from this context
 * to the server and then releases the wake lock.
 */
package com.briritor.cars.utils.ping;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.briritor.cars.models.PingInfo;
import com.briritor.cars.rest.ApiClient;

public class PingServerService extends IntentService {
	private static final String TAG = PingServerService.class.getSimpleName();

	public PingServerService() {
		super(PingServerService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		sendPingInfo();
		// Runs after sendPingInfo returns, whether it succeeded or caught an Exception, so the
		// wake lock is released in both cases.
		AlarmReceiver.completeWakefulIntent(intent);
	}

	private void sendPingInfo() {
		try {
			final ApiClient client = new ApiClient();
			client.getApiService().sendPing(new PingInfo(getBaseContext()));
		} catch (Exception e) {
			Log.e(TAG, ":: trySendPingInformationToServer ::", e);
		}
	}
}
