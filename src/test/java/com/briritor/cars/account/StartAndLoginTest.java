/*
 * Covers the first screens a player meets: StartActivity's choice of next screen, the guest name
 * screen, and the register and login forms. Each form helper builds a fresh activity, fills its
 * fields and submits through the click handler. A test can then read the errors the EditText
 * fields hold or, for valid input, wait for the server request to finish the activity and store
 * the account in PreferenceHelper.
 */
package com.briritor.cars.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.DownloadActivity;
import com.briritor.cars.activities.LoginActivity;
import com.briritor.cars.activities.RegisterActivity;
import com.briritor.cars.activities.StartActivity;
import com.briritor.cars.activities.UserActivity;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.models.account.AvatarUploadData;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Builds a new StartActivity on each call, so the stored auth token is read again; returns the
     * class name of the activity it started.
     */
    private static String startedScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startOpensTheNameScreenWithoutAnAccountAndTheDownloadWithOne() {
        assertEquals(UserActivity.class.getName(), startedScreen());
        // With a token stored, the same start routes to the download screen instead.
        PreferenceHelper.setAuthToken("token");
        assertEquals(DownloadActivity.class.getName(), startedScreen());
    }

    @Test
    public void playingWithoutRegistrationRefusesAShortNameAndMakesAGuestOtherwise() throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.user_name);
        // A two-character name is refused with the too-short error and no guest is made.
        name.setText("ab");
        activity.onClickWithoutRegistration(null);
        assertEquals(text(R.string.edit_text_error_username_to_short), name.getError().toString());

        activity = Players.playAsGuest("Guesty");
        assertEquals("Guesty", PreferenceHelper.getUsername());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Fills the four registration fields and submits; returns the activity so callers can read
     * errors or wait for it to finish.
     */
    private static RegisterActivity register(String name, String email, String password, String confirm) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_username)).setText(name);
        ((EditText) activity.findViewById(R.id.register_email)).setText(email);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.register_password_confirm)).setText(confirm);
        activity.onClickRegistration(null);
        return activity;
    }

    /**
     * Returns null when the field carries no error, which the assertNull checks rely on.
     */
    private static CharSequence error(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void registrationRefusesABadEmailAndAShortOrMismatchedPassword() throws Exception {
        // Both the bad email and the five-character password are flagged by the same submit.
        RegisterActivity activity = register("Racer", "no-mail", "12345", "12345");
        assertEquals(text(R.string.edit_text_error_no_email), error(activity, R.id.register_email).toString());
        assertEquals(text(R.string.edit_text_error_password_to_short), error(activity, R.id.register_password).toString());
        // With a valid email and mismatched passwords, only the confirmation field is flagged and
        // the email error is null.
        activity = register("Racer", "racer@cars.example", "secret1", "secret2");
        assertEquals(text(R.string.edit_text_error_not_equal_password), error(activity, R.id.register_password_confirm).toString());
        assertNull(error(activity, R.id.register_email));

        RegisterActivity done = register("Racer", "racer@cars.example", "secret1", "secret1");
        Players.waitUntil(done::isFinishing);
        assertEquals(true, PreferenceHelper.isRegistered());
        assertEquals("Racer", PreferenceHelper.getUsername());
        assertEquals(DownloadActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    private static LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.user_password)).setText(password);
        activity.onClickSendLogin(null);
        return activity;
    }

    @Test
    public void loginRefusesABadEmailAndAShortPasswordAndLogsARegisteredPlayerIn() throws Exception {
        LoginActivity activity = login("no-mail", "12345");
        assertEquals(text(R.string.edit_text_error_no_email), error(activity, R.id.email_edit_text).toString());
        assertEquals(text(R.string.edit_text_error_password_to_short), error(activity, R.id.user_password).toString());
        // A valid email clears that error, while the five-character password is still refused.
        activity = login("driver@cars.example", "12345");
        assertNull(error(activity, R.id.email_edit_text));
        assertEquals(text(R.string.edit_text_error_password_to_short), error(activity, R.id.user_password).toString());

        // Registers the account used by the login below and uploads an avatar for it, so the login
        // has one to download.
        register("Driver", "driver@cars.example", "secret1", "secret1");
        Players.waitUntil(PreferenceHelper::isRegistered);
        new ApiClient().getAccountService().updateAvatar(new AvatarUploadData(Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)));
        String token = PreferenceHelper.getAuthToken();
        // The token is kept and then replaced, so the wait below can see the login store the same
        // token again.
        PreferenceHelper.setAuthToken("");
        // As on a new install: no avatar stored yet, the login fetches the uploaded one.
        File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), Account.FILE_NAME);
        avatar.delete();
        LoginActivity done = login("driver@cars.example", "secret1");
        // Waits until the login stores the account's original token, then until the avatar file is
        // written again.
        Players.waitUntil(() -> token.equals(PreferenceHelper.getAuthToken()));
        Players.waitUntil(() -> avatar.length() > 0);
        assertEquals(DownloadActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
