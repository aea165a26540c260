/*
 * Each turn of the loop builds the activity named by the current intent, waits for it to start
 * another screen, and prints it. A screen that starts nothing but has a user_name field gets the
 * player name typed and sent, and the wait is repeated. The run ends when a screen starts nothing
 * and has no name field; only then is the server stopped.
 */
package com.briritor.cars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.stub.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The README's start command: runs the game-server stand-in and, under Robolectric, the manifest's
 * launcher activity as a phone would, goes on as a new player named by -Dplayer would, and prints
 * each screen it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CarsApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        // The server's address goes into the property ApiClient names before the first screen is
        // built.
        System.setProperty(ApiClient.API_URL_SETTING, server.start());
        Context context = RuntimeEnvironment.getApplication();
        // A phone on Wi-Fi, so the download starts without asking.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The Play Store's billing service, here the billing stand-in.
        TestCarsApplication.installPlayStoreBilling(RuntimeEnvironment.getApplication());
        // If no launcher activity is declared this is null, and the loop never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // Only the component's class name is read, so each intent followed here must name its
            // activity explicitly.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Waiting before printing lets texts set by main-looper work appear in the printout.
            intent = waitForNextScreen(activity);
            print(activity);
            EditText name = (EditText) activity.findViewById(R.id.user_name);
            // Only a screen that started nothing and shows a user_name field gets input; any other
            // screen that starts nothing ends the run.
            if (intent == null && name != null) {
                name.setText(System.getProperty("player", "Player"));
                System.out.println("  (enters \"" + name.getText() + "\" and sends)");
                name.onEditorAction(EditorInfo.IME_ACTION_SEND);
                intent = waitForNextScreen(activity);
            }
        }
        server.stop();
    }

    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        // 500 tries with 20 ms sleeps give about ten seconds, plus the time each idle takes. Null
        // means no screen followed in that time.
        for (int i = 0; i < 500; i++) {
            // Idling runs the main-thread work that was posted, such as callbacks that start the
            // next activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Hidden views and empty texts are skipped. The walk is depth-first, so texts print in
        // view-tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
