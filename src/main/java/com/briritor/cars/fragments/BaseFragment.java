/*
 * Base for the app's fragments that connects them to the event bus and to local broadcasts.
 * onAttach stores the activity as context and creates the loading indicator, so showLoading,
 * hideLoading and the receiver helpers work only after attachment. The fragment is registered on
 * the bus only while resumed, so @Subscribe methods in subclasses get events only between onResume
 * and onPause. Subclasses call registerReceiver with an action and override onBroadcastReceived to
 * react, and onDestroy hands the fragment to the application's ref watcher.
 */
package com.briritor.cars.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.briritor.cars.CarsApplication;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ProgressDialogHelper;

public class BaseFragment extends Fragment {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    private ProgressDialogHelper loadingIndicator;
    protected Context context;

    /**
     * A single shared receiver forwards every matching local broadcast to onBroadcastReceived, so
     * subclasses never create their own receiver.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        loadingIndicator = new ProgressDialogHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CarsApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Each call registers the same receiver with another filter;
     * LocalBroadcastManager.unregisterReceiver then removes it for every filter at once.
     */
    protected void registerReceiver(String filter) {
        IntentFilter statusIntentFilter = new IntentFilter(filter);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, statusIntentFilter);
    }

    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    protected void onBroadcastReceived(Intent intent) {
        // NO OP
    }

    protected void showLoading() {
        loadingIndicator.show(context, false);
    }

    protected void hideLoading() {
        loadingIndicator.dismiss();
    }
}
