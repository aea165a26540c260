/*
 * Copies an Account received from the server into stored preferences and starts caching its avatar
 * image. syncAccount writes the identity fields, then caches images, then calls
 * syncAccountSettings, which writes the progress values and addon data. syncAccountSettings can
 * also be called alone to refresh those values without touching the auth token, name or id.
 */
package com.briritor.cars.utils;

import android.content.Context;

import com.briritor.cars.models.account.Account;
import com.briritor.cars.sync.ImageDownloadTask;

public class AccountUtils {

    public static void syncAccount(Context context, Account account) {
        PreferenceHelper.setAuthToken(account.mAuthToken);
        PreferenceHelper.setUsername(account.mName);
        PreferenceHelper.setUserId(account.mId);
        cacheAccountImages(context, account);
        syncAccountSettings(account);
    }

    public static void syncAccountSettings(Account account) {
        PreferenceHelper.setCredits(account.mCredits);
        PreferenceHelper.setExperience(account.mXp);
        PreferenceHelper.setMoney(account.mMoney);
        PreferenceHelper.setLevel(account.mLevel);
        PreferenceHelper.setStars(account.mStars);
        PreferenceHelper.setRegistered(account.mIsRegistered);
        PreferenceHelper.setAdvertisingAddonCredits(account.getAdvertisingAddon().mCredits);
        PreferenceHelper.setAdvertisingAddonProvider(account.getAdvertisingAddon().mProvider);
        PreferenceHelper.setBonus(account.getBonusAddon());
        PreferenceHelper.setStats(account.getStatsAddon());
        PreferenceHelper.setWeekly(account.getWeeklyAddon());
        PreferenceHelper.setMessageArticleUpdatedAt(account.getMessageAddon());
    }

    public static void cacheAccountImages(Context context, Account account) {
        // The task is given the avatar URL and the file name avatar.png; the path stored next
        // comes from account.getImagePath, not from the task's result.
        AppUtils.executeTask(new ImageDownloadTask(context), new String[] { account.mAvatarUrl, "avatar.png" });
        PreferenceHelper.setAvatarPath(account.getImagePath(context));
    }

}
