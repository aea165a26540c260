package com.briritor.cars.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.briritor.cars.R;
import com.briritor.cars.activities.UserActivity;
import com.briritor.cars.utils.PreferenceHelper;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Waiting for the stand-in server's answers, and a guest account made on the name screen. */
class Screens {

    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    static UserActivity playAsGuest(String name) throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.user_name)).setText(name);
        activity.onClickWithoutRegistration(null);
        waitUntil(() -> !TextUtils.isEmpty(PreferenceHelper.getAuthToken()));
        return activity;
    }
}
