/*
 * Stateless static helpers for screens and tasks: a connectivity check, an online test on a server
 * minutes value, starting AsyncTasks on the shared thread pool, number formatting in the default
 * locale, reading the app's versionCode, and a new match request preset with a round count.
 */
package com.briritor.cars.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.briritor.cars.models.MatchCreateData;

import java.text.NumberFormat;

public class AppUtils {

    /** Minutes since a player was last seen below which the player counts as online. */
    private static final int ONLINE_MINUTES = 5;
    /**
     * createMatchData puts this round count into every match request it builds.
     */
    private static final int DEFAULT_ROUNDS = 5;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is not yet connected also returns false.
        return info != null && info.isConnected();
    }

    /** The server sends "online" as the minutes since the player was last seen. */
    public static boolean isOnline(int lastTimeOnline) {
        // The test is strictly below: 4 minutes is online, 5 is not.
        return lastTimeOnline < ONLINE_MINUTES;
    }

    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        // On the thread pool, tasks run in parallel instead of queuing one after another on the
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static String formatNumber(long value) {
        // Digits are grouped for the default locale, e.g. 1234567 gives 1,234,567 in an English
        // locale.
        return NumberFormat.getIntegerInstance().format(value);
    }

    public static String formatPrice(long price) {
        return formatNumber(price);
    }

    public static String formatMoney(long money) {
        // The euro sign always goes after the number, whatever the locale.
        return formatNumber(money) + "€";
    }

    public static String formatCredits(long credits) {
        return formatNumber(credits);
    }

    public static String formatAmount(long amount) {
        return formatNumber(amount);
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is wrapped so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static MatchCreateData createMatchData() {
        MatchCreateData data = new MatchCreateData();
        data.setRounds(DEFAULT_ROUNDS);
        return data;
    }
}
