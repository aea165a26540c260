/*
 * Signs up a player and checks that PreferenceHelper returns that account's token, name and id. It
 * also checks the starting credits, money, registration flag, ad credits, bonus factor, weekly cup
 * name, match count and avatar path.
 */
package com.briritor.cars.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.briritor.cars.models.account.Account;
import com.briritor.cars.Players;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    @Test
    public void anAccountFromTheServerIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        Account account = Players.signUp();

        assertEquals(account.mAuthToken, PreferenceHelper.getAuthToken());
        assertEquals(account.mName, PreferenceHelper.getUsername());
        assertEquals(account.mId, PreferenceHelper.getUserId());
        assertEquals(30, PreferenceHelper.getCredits());
        assertEquals(20000, PreferenceHelper.getMoney());
        assertFalse(PreferenceHelper.isRegistered());
        assertEquals(5, PreferenceHelper.getAdvertisingAddonCredits());
        assertEquals(1, PreferenceHelper.getBonus().mBonusFactor);
        assertEquals("Weekly Cup", PreferenceHelper.getWeekly().mName);
        assertEquals(0, PreferenceHelper.getStats().mMatches);
        // The expected path is built from the Robolectric application's files directory, not a
        // fixed path, so it follows whatever directory that context gives.
        assertEquals(context.getFilesDir() + "/avatar.png", PreferenceHelper.getAvatarPath());
    }
}
