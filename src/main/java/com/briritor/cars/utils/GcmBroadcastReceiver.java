/*
 * Receives each push broadcast and restarts it as an explicit start of GcmIntentService in this
 * package.
 */
package com.briritor.cars.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.briritor.cars.GcmIntentService;

/**
 * Hands GCM intents to GcmIntentService under a wake lock, which the service releases.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // setComponent makes the received intent itself explicit, so its extras reach the service
        // as they came.
        startWakefulService(context, intent.setComponent(service));
        // This reports success back to the ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
