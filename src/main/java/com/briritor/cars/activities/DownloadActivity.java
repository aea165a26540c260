/*
 * Startup screen that asks for a push registration id, then runs a data sync and shows its
 * progress in an animated text switcher before opening the main screen. The registration callback
 * always leads to startDownload, whatever the outcome. startDownload either starts a DataSyncTask
 * with the load callback or first asks the user through a dialog. The task reports progress codes
 * to handleProgress, which updates the shared loaded/total counters and the status text. Success
 * opens MainActivity at once; failure opens it after a short delay.
 */
package com.briritor.cars.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.briritor.cars.R;
import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Push;
import com.briritor.cars.sync.DataSyncTask;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PlayServicesHelper;

public class DownloadActivity extends BaseActivity {
    private TextSwitcher textSwitcher;
    private LayoutInflater inflater;

    /**
     * Totals arrive through progress codes and loaded counts grow by one per finished item; all
     * start at 0 and are never reset for this activity instance.
     */
    private int carTotal;
    private int carsLoaded;
    private int manufacturerTotal;
    private int manufacturersLoaded;
    private int shopItemTotal;
    private int shopItemsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        initViews();
        // initViews must run first, because showStatus writes to textSwitcher.
        showStatus(R.string.download_status_checking_updates);
        PlayServicesHelper playServices = new PlayServicesHelper();
        // Both onSuccess and onFailure of this callback call startDownload, so the sync runs even
        // when registration fails.
        playServices.fetchRegistrationId(this, createDownloadCallback());
    }

    private void initViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textSwitcher = (TextSwitcher) findViewById(R.id.text_switcher);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher asks for two views and each one is inflated from download_text; the
                // switcher adds it to itself, so no parent is passed.
                return inflater.inflate(R.layout.download_text, null);
            }
        });
        Animation in = AnimationUtils.loadAnimation(this, R.anim.download_text_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.download_text_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
    }

    private TaskCallback<String> createDownloadCallback() {
        return new TaskCallback<String>() {
            @Override
            public void onSuccess(String result) {
                startDownload();
            }

            @Override
            public void onFailure() {
                Log.e("DEBUG", " :: onTaskFailed :: GcmRegistration failed");
                startDownload();
            }

            @Override
            public void onProgress(Integer... progress) {
            }
        };
    }

    private void showStatus(int resIdStatus) {
        textSwitcher.setText(getString(resIdStatus));
    }

    private void openMainActivity() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        Intent startIntent = getIntent();
        // The launch extras are forwarded under new keys, and the clear-top and single-top flags
        // are set only when the launch intent carries extras.
        if (startIntent != null && startIntent.getExtras() != null) {
            Bundle bundle = startIntent.getExtras();
            String pushMessage = bundle.getString("message");
            Push push = bundle.getParcelable("data");
            mainActivityIntent.putExtra("extra_gcm_push_message", pushMessage);
            mainActivityIntent.putExtra("data", push);
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(mainActivityIntent);
        // Finishing removes this screen, so going back from MainActivity does not return to the
        // download screen.
        finish();
    }

    /**
     * The sync starts at once on Wi-Fi or when cars are already stored; only off Wi-Fi with an
     * empty car store does the user get asked first. Example: on mobile data with 0 stored cars,
     * showDownloadWarning runs.
     */
    private void startDownload() {
        // With no ConnectivityManager the Wi-Fi check returns true.
        boolean wifiConnected = isWifiConnected();
        if (wifiConnected) {
            DataSyncTask syncTask = new DataSyncTask(this, createLoadCallback());
            AppUtils.executeTask(syncTask, new Void[]{});
        } else if (CarDataStore.countAllCars() == 0) {
            showDownloadWarning();
        } else {
            DataSyncTask syncTask = new DataSyncTask(this, createLoadCallback());
            AppUtils.executeTask(syncTask, new Void[]{});
        }

    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiConnected = true;
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // The result is false when there is no active network, it is not connected, or its
            // type is not Wi-Fi.
            wifiConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return wifiConnected;
    }

    private void showDownloadWarning() {
        // Because the dialog cannot be cancelled, the user must choose: yes starts the sync, and
        // no finishes the activity without syncing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.download_warning_title)
                .setMessage(R.string.download_warning_message)
                .setPositiveButton(R.string.yes, createRetryListener())
                .setNegativeButton(R.string.no, createCancelListener())
                .setCancelable(false).show();
    }

    private DialogInterface.OnClickListener createRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataSyncTask syncTask = new DataSyncTask(DownloadActivity.this, createLoadCallback());
                AppUtils.executeTask(syncTask, new Void[]{});
            }
        };
    }

    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
    }

    /**
     * A raw TaskCallback is used, so onSuccess receives a plain Object, and that result is
     * ignored.
     */
    private TaskCallback createLoadCallback() {
        return new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                showStatus(R.string.download_status_loading_done);
                openMainActivity();
            }

            @Override
            public void onFailure() {
                showStatus(R.string.download_status_loading_failed);
                // The failure message stays for 2000 ms and then MainActivity opens anyway;
                // posting through the switcher runs the action on the UI thread.
                textSwitcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity();
                    }
                }, 2000);
            }

            @Override
            public void onProgress(Integer... progress) {
                handleProgress(progress);
            }
        };
    }

    /**
     * progress[0] is a code. Codes 16, 23 and 26 carry a total in progress[1]. Codes 15, 22 and 27
     * each count one finished item and show "loaded/total", with "..." until the total is known.
     * For example, code 23 with 40 followed by a code 22 shows 1 and 40. Other codes only switch
     * the status text, and unlisted codes are ignored.
     */
    private void handleProgress(Integer[] progress) {
        switch (progress[0]) {
            case 11:
                showStatus(R.string.download_status_user_cars_loading);
                break;
            case 12:
                showStatus(R.string.download_status_cards_loading);
                break;
            case 13:
                showStatus(R.string.download_status_friendships_loading);
                break;
            case 14:
                showStatus(R.string.download_status_shop_items_loading);
                break;
            case 15:
                shopItemsLoaded++;
                // setCurrentText changes the shown text without running the in/out animations, so
                // frequent counter updates do not animate.
                textSwitcher.setCurrentText(getString(R.string.shop_downloads_finish,
                        String.valueOf(shopItemsLoaded),
                        shopItemTotal > 0 ? String.valueOf(shopItemTotal) : "..."));
                break;
            case 16:
                shopItemTotal = progress[1];
                break;
            case 21:
                showStatus(R.string.download_status_cars_loading);
                break;
            case 22:
                carsLoaded++;
                textSwitcher.setCurrentText(getString(R.string.car_downloads_finish,
                        String.valueOf(carsLoaded), carTotal > 0 ? String.valueOf(carTotal) : "..."));
                break;
            case 23:
                carTotal = progress[1];
                break;
            case 24:
                showStatus(R.string.download_status_leaderboards_loading);
                break;
            case 26:
                manufacturerTotal = progress[1];
                break;
            case 27:
                manufacturersLoaded++;
                textSwitcher.setCurrentText(getString(R.string.manufacture_downloads_finish,
                        String.valueOf(manufacturersLoaded),
                        manufacturerTotal > 0 ? String.valueOf(manufacturerTotal) : "..."));
                break;
        }
    }
}
