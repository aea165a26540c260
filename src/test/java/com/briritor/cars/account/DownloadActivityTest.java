/*
 * Drives DownloadActivity under Robolectric with the active network set per test, and checks that
 * a finished download ends in MainActivity with cars stored. One test downloads over a connected
 * Wi-Fi network. The other starts with no network, expects the warning dialog and no cars, then
 * retries through the dialog's positive button.
 */
package com.briritor.cars.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.DownloadActivity;
import com.briritor.cars.activities.MainActivity;
import com.briritor.cars.data.CarDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Sets what ConnectivityManager reports as the active network; passing null makes it report
     * none.
     */
    private static void setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /**
     * Shared ending of both tests: the activity finishes, the next activity it started is
     * MainActivity, and CarDataStore holds at least one car.
     */
    private static void waitForHomeScreen(DownloadActivity activity) throws Exception {
        Players.waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CarDataStore.countAllCars() > 0);
    }

    @Test
    public void downloadSyncsTheCardsAndOpensTheHomeScreen() throws Exception {
        Players.playAsGuest("Loader");
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitForHomeScreen(Robolectric.buildActivity(DownloadActivity.class).setup().get());
    }

    @Test
    public void withoutNetworkAndCardsTheDownloadOffersARetry() throws Exception {
        Players.playAsGuest("Offline");
        setNetwork(null);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        String title = activity.getString(R.string.download_warning_title);
        // String.valueOf turns a null title into the text "null", so the condition stays false
        // until a dialog with the warning title is the latest one.
        Players.waitUntil(() -> title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, CarDataStore.countAllCars());

        // The network is still unset here; the test expects the positive button alone to lead on
        // to the home screen with cars stored.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForHomeScreen(activity);
    }
}
