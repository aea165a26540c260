package com.briritor.cars.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AccountUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Waiting for server answers and animations, and a player account, for the match and garage tests. */
public class Play {

    /**
     * Runs posted work and 100 ms of animation a step until the condition holds (at most ~20 s).
     * Frames (one each 50 ms) come only as the clock is moved on, so the endless "tap to continue"
     * pulse lets the looper go idle.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Makes a server call through the app's ApiClient and waits for its answer. */
    public static <T> T await(Consumer<Callback<T>> call) throws Exception {
        final AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                answer.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** A new player account, stored as the app does after sign-up (UserActivity). */
    public static Account signUp(String name) throws Exception {
        RegisterData data = new RegisterData();
        data.setName(name + System.nanoTime() % 1000000);
        Account account = await(cb -> new ApiClient().getAccountService().createAccount(data, cb));
        AccountUtils.syncAccount(RuntimeEnvironment.getApplication(), account);
        return account;
    }
}
