/*
 * Routes each launch: with no stored auth token it opens UserActivity, otherwise DownloadActivity,
 * and it copies any push "message" and "data" extras into the forwarded intent. It finishes right
 * away so it does not stay in the back stack.
 */
package com.briritor.cars.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.briritor.cars.models.Push;
import com.briritor.cars.utils.PreferenceHelper;

/**
 * Entry activity that forwards to the user screen or, with a stored auth token, to the
 * download screen.
 */
public class StartActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent startIntent;
        // A null or empty token both lead to the user screen.
        if(TextUtils.isEmpty(PreferenceHelper.getAuthToken())) {
            startIntent = new Intent(this, UserActivity.class);
        } else {
            startIntent = new Intent(this, DownloadActivity.class);
            final Intent intent = getIntent();
            if(intent != null && intent.getExtras() != null) {
                final Bundle bundle = intent.getExtras();
                final String pushMessage = bundle.getString("message");
                final Push pushData = bundle.getParcelable("data");
                // The message is moved to the "extra_gcm_push_message" key, while the push data
                // keeps its "data" key.
                startIntent.putExtra("extra_gcm_push_message", pushMessage);
                startIntent.putExtra("data", pushData);
                // These flags are set only when extras exist; they bring an existing download
                // screen to the top instead of stacking another one.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
        }
        startActivity(startIntent);
        finish();
    }
}
