package com.briritor.cars.sync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AccountUtils;

import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Test helper: a new player on the stand-in server, made and stored as UserActivity does it. */
public class ServerAccount {
    private static int players;

    public static Account signUp(final Context context) {
        final Account[] account = new Account[1];
        RegisterData registerData = new RegisterData();
        registerData.setName("player" + System.nanoTime() % 100000 + "_" + ++players);
        new ApiClient().getAccountService().createAccount(registerData, new Callback<Account>() {
            @Override
            public void success(Account received, Response response) {
                AccountUtils.syncAccount(context, received);
                account[0] = received;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        idleUntil(() -> account[0] != null);
        return account[0];
    }

    /** Runs the main looper's posted work until done, for up to about 5 s. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
