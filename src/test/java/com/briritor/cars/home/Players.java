package com.briritor.cars.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.sync.DataSyncTask;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** A player signed up and synced as UserActivity and DownloadActivity do it; waits on the main looper. */
public final class Players {

    public static Account signUp() {
        RegisterData data = new RegisterData();
        data.setName("player " + UUID.randomUUID().toString().substring(0, 8));
        final Account[] account = new Account[1];
        new ApiClient().getAccountService().createAccount(data, new Callback<Account>() {
            @Override public void success(Account a, Response response) { account[0] = a; }
            @Override public void failure(RetrofitError error) { throw error; }
        });
        waitUntil(() -> account[0] != null);
        AccountUtils.syncAccount(RuntimeEnvironment.getApplication(), account[0]);
        return account[0];
    }

    public static void syncData() {
        final boolean[] done = new boolean[1];
        AppUtils.executeTask(new DataSyncTask(RuntimeEnvironment.getApplication(), new TaskCallback<Void>() {
            @Override public void onStart() { throw new AssertionError("sync failed"); }
            @Override public void onProgress(Integer... params) { }
            @Override public void onSuccess(Void result) { done[0] = true; }
        }));
        waitUntil(() -> done[0]);
    }

    /** Runs the main looper, 50 ms of its clock a step, until done (at most about 5 s). */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the text as a finger would: on the nearest clickable view holding it. */
    public static void tap(View root, CharSequence text) {
        View view = find(root, text.toString());
        while (!view.isClickable()) view = (View) view.getParent();
        assertTrue(view.performClick());
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
