/*
 * Shows toasts through a Context that the constructor stores in a static field. init must run
 * before any show method, and each show call builds and shows a new Toast with that context.
 */
package com.briritor.cars.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastHelper {
    private static final String TAG = ToastHelper.class.getSimpleName();
    private static Context appContext;

    private static ToastHelper instance;

    /**
     * Each call to this public constructor overwrites the shared static context, even after init
     * has created the instance.
     */
    public ToastHelper(Context context) {
        appContext = context;
    }

    public static void init(Context context) {
        // Later init calls keep the first context, because the instance already exists.
        if (instance == null) instance = new ToastHelper(context);
    }

    public static void showLongToast(final String message) {
        final Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLongResToast(final int messageResId, Object... args) {
        showResToast(messageResId, Toast.LENGTH_LONG, args);
    }

    public static void showShortToast(final String message) {
        final Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortResToast(final int messageResId, Object... args) {
        showResToast(messageResId, Toast.LENGTH_SHORT, args);
    }

    /**
     * Formats the resource string with args through getString. An unknown resource id or a format
     * mismatch is logged rather than thrown, while the plain-string methods have no such catch.
     */
    private static void showResToast(final int messageResId, int duration, Object... args) {
        try {
            final Toast toast = Toast.makeText(appContext, appContext.getString(messageResId, args), duration);
            toast.show();
        }
        catch (Exception e) {
            Log.e(TAG, ":: tryShowToast ::", e);
        }
    }

}
