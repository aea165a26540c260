/*
 * Exercises the account screens for a guest player made by Players.playAsGuest: the profile view
 * and its avatar upload, registering from the profile, the support page in a WebView, and the
 * friend editor. Requests go to the server whose address is in the ApiClient.API_URL_SETTING
 * system property. Asynchronous results are checked through conditions handed to
 * Players.waitUntil.
 */
package com.briritor.cars.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.FriendEditActivity;
import com.briritor.cars.activities.RegisterActivity;
import com.briritor.cars.activities.SupportActivity;
import com.briritor.cars.activities.UserProfileActivity;
import com.briritor.cars.models.Friend;
import com.briritor.cars.models.Friendship;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheStoredAccountAndUploadsANewAvatar() throws Exception {
        Players.playAsGuest("Painter");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Painter", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(AppUtils.formatCredits(PreferenceHelper.getCredits()),
                ((TextView) activity.findViewById(R.id.user_credits)).getText().toString());

        // A 300 by 200 PNG in the cache directory is the file the gallery pick hands back below.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.user_avatar).performClick();
        // Item 1 of the avatar dialog is the choice that starts a pick for result; the next lines
        // assert it is an ACTION_PICK intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Delivers the picked file's Uri as an OK result for that same intent; the test then
        // expects the upload success toast.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        String uploaded = activity.getString(R.string.avatar_upload_success);
        Players.waitUntil(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        // The upload also leaves a non-empty avatar.png in the app's files directory.
        assertTrue(new File(activity.getFilesDir(), "avatar.png").length() > 0);
        // The avatar path sits at the server root, so the "/api/v2/" suffix is cut from the
        // configured URL before /avatars/ and the user id are appended.
        String host = System.getProperty(ApiClient.API_URL_SETTING).replace("/api/v2/", "");
        HttpURLConnection avatar = (HttpURLConnection) new URL(host + "/avatars/" + PreferenceHelper.getUserId()).openConnection();
        assertEquals(200, avatar.getResponseCode());
    }

    @Test
    public void profileRegistrationTurnsTheGuestIntoARegisteredPlayer() throws Exception {
        Players.playAsGuest("Rookie");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.button_register).performClick();
        // The register button starts RegisterActivity, and its intent is reused so the name field
        // arrives filled with the guest's name.
        Intent next = shadowOf(profile).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertEquals("Rookie", ((EditText) register.findViewById(R.id.register_username)).getText().toString());

        ((EditText) register.findViewById(R.id.register_email)).setText("rookie@cars.example");
        ((EditText) register.findViewById(R.id.register_password)).setText("secret1");
        ((EditText) register.findViewById(R.id.register_password_confirm)).setText("secret1");
        // Submits the form with valid, matching passwords; the activity finishing marks the
        // request as done.
        register.onClickRegistration(null);
        Players.waitUntil(register::isFinishing);
        assertTrue(PreferenceHelper.isRegistered());
        assertEquals("Rookie", PreferenceHelper.getUsername());
        // The button is checked only after a pause and resume of the profile, because the
        // registration happened in another activity while the profile stayed resumed.
        profile.onPause();
        profile.onResume();
        assertEquals(View.GONE, profile.findViewById(R.id.button_register).getVisibility());
    }

    @Test
    public void helpPageLoadsTheSupportAddressWithTheAccountsToken() throws Exception {
        Players.playAsGuest("Helpless");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.support_web_view);
        // Besides the URL prefix, the page must be requested with the account's auth token in an
        // Authorization header of the form "Token <token>".
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://support.example/pages/v1/"));
        assertEquals("Token " + PreferenceHelper.getAuthToken(),
                shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void friendEditorOpensInDeleteMode() throws Exception {
        Players.playAsGuest("Editor");
        // A one-element array lets the anonymous callback hand the created friend back to the test
        // thread.
        Friend[] made = new Friend[1];
        new ApiClient().getFriendshipService().createFriendship(new Friendship(1, "Robo Racer"), new retrofit.Callback<Friend>() {
            @Override public void success(Friend friend, Response response) {
                friend.async().save(); // as the race settings screen keeps a new friend
                made[0] = friend;
            }
            // Rethrowing makes a failed request surface as an error rather than only leaving
            // made[0] null.
            @Override public void failure(RetrofitError error) { throw error; }
        });
        Players.waitUntil(() -> made[0] != null);

        FriendEditActivity activity = Robolectric.buildActivity(FriendEditActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.friends_list);
        // The friend list fills asynchronously; the test waits for two entries and reads the row
        // at position 1.
        Players.waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.friends_delete_icon).getVisibility());
        // Clicking that row opens the confirmation dialog whose title is asserted next.
        list.performItemClick(row, 1, 0);
        assertEquals(activity.getString(R.string.friend_delete_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
