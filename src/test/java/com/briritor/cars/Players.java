package com.briritor.cars;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briritor.cars.activities.UserActivity;
import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.sync.DataSyncTask;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Test helper: players made as the app makes them, server answers and bounded waits on the main looper. */
public final class Players {

    /** A new player on the server, stored as UserActivity stores it after sign-up. */
    public static Account signUp() {
        RegisterData data = new RegisterData();
        // The first 8 hex digits of a random UUID give each run a new name on the server.
        data.setName("player" + UUID.randomUUID().toString().substring(0, 8));
        Account account = await(cb -> new ApiClient().getAccountService().createAccount(data, cb));
        AccountUtils.syncAccount(RuntimeEnvironment.getApplication(), account);
        return account;
    }

    /** A new player whose static data and cars are synced as DownloadActivity does it. */
    public static Account syncedPlayer() {
        Account account = signUp();
        // An array, because the anonymous callback cannot assign a local variable.
        final boolean[] done = new boolean[1];
        AppUtils.executeTask(new DataSyncTask(RuntimeEnvironment.getApplication(), new TaskCallback<Void>() {
            // Throwing on the main looper during waitUntil fails the test at once, instead of
            // waiting until it times out.
            @Override public void onFailure() { throw new AssertionError("sync failed"); }
            @Override public void onProgress(Integer... params) { }
            @Override public void onSuccess(Void result) { done[0] = true; }
        }));
        waitUntil(() -> done[0]);
        return account;
    }

    /** A guest made on the name screen, as a player makes one. */
    public static UserActivity playAsGuest(String name) {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText(name);
        activity.onClickWithoutRegistration(null);
        // The guest counts as made once an auth token is stored.
        waitUntil(() -> !TextUtils.isEmpty(PreferenceHelper.getAuthToken()));
        return activity;
    }

    /** Makes a server call through the app's ApiClient and waits for its answer. */
    public static <T> T await(Consumer<Callback<T>> call) {
        final AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override public void success(T t, Response response) { answer.set(t); }
            // The error is thrown where the looper delivers it, which ends the test.
            @Override public void failure(RetrofitError error) { throw error; }
        });
        // A success whose body is null never ends the wait, so it fails with "timed out".
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The object as another screen gets it: written to a parcel and read back. */
    public static <T extends Parcelable> T throughParcel(T object) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(object, 0);
        // Rewinds to the start, or the read would find nothing after the written data.
        parcel.setDataPosition(0);
        return parcel.readParcelable(object.getClass().getClassLoader());
    }

    /** Runs the main looper, 50 ms of its clock a step, until done (at most about 5 s). */
    public static void waitUntil(BooleanSupplier done) {
        // 250 steps with a 20 ms sleep each make about 5 s of real time; the looper clock moves
        // 250 × 50 ms = 12.5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets background threads, such as network calls and tasks, move on
                // between steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the text as a finger would: on the nearest clickable view holding it. */
    public static void tap(Activity activity, String text) {
        // If no view shows the text, find returns null and the next line throws.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        assertTrue(view.performClick());
    }

    private static View find(View view, String text) {
        // The whole text must match exactly; the search is depth first in child order, and the
        // first match wins.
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
