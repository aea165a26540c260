package com.briritor.cars.race;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Friend;
import com.briritor.cars.models.Friendship;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.MatchCreateData;
import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.sync.DataSyncTask;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Accounts, data and waiting for the game-server stand-in, as the race screens' tests need them. */
final class RaceTestSupport {

    /** Idles the main looper until the condition holds (at most ~5 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Clicks the screen's control that shows the text, as a tap would. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** A callback whose answer the test waits for. */
    static class Answer<T> implements Callback<T> {
        final List<T> result = new ArrayList<>();

        @Override
        public void success(T t, Response response) {
            result.add(t);
        }

        @Override
        public void failure(RetrofitError error) {
            throw new AssertionError(error.getMessage());
        }

        T get() throws Exception {
            waitFor(() -> !result.isEmpty());
            return result.get(0);
        }
    }

    /** A new player on the server, created with a name only as UserActivity does. */
    static Account newAccount() throws Exception {
        RegisterData data = new RegisterData();
        data.setName("racer" + UUID.randomUUID().toString().substring(0, 8));
        Answer<Account> answer = new Answer<>();
        new ApiClient().getAccountService().createAccount(data, answer);
        return answer.get();
    }

    /** Stores the account as the app does after login. */
    static void logIn(Account account) {
        AccountUtils.syncAccount(RuntimeEnvironment.getApplication(), account);
    }

    /** A new player, logged in, with the static data and its cars synced as DownloadActivity does. */
    static Account newSyncedPlayer() throws Exception {
        Account account = newAccount();
        logIn(account);
        final boolean[] done = new boolean[1];
        AppUtils.executeTask(new DataSyncTask(RuntimeEnvironment.getApplication(), new TaskCallback<Void>() {
            @Override
            public void onStart() {
                throw new AssertionError("sync failed");
            }

            @Override
            public void onProgress(Integer... params) {
            }

            @Override
            public void onSuccess(Void result) {
                done[0] = true;
            }
        }), new Void[]{});
        waitFor(() -> done[0]);
        return account;
    }

    /** The other player invites ours to a race; ours is logged in afterwards. */
    static void invite(Account inviter, Account invitee) throws Exception {
        logIn(inviter);
        MatchCreateData data = AppUtils.createMatchData();
        data.setInviteeId(invitee.mId);
        Answer<Match> answer = new Answer<>();
        new ApiClient().getMatchService().createMatch(data, answer);
        answer.get();
        logIn(invitee);
    }

    /** Our player befriends the other one on the server and keeps the friend as the app stores it. */
    static void befriend(Account friend) throws Exception {
        Answer<Friend> answer = new Answer<>();
        new ApiClient().getFriendshipService().createFriendship(new Friendship(friend.mId, friend.mName), answer);
        CarDataStore.saveFriends(Collections.singletonList(answer.get()));
    }
}
