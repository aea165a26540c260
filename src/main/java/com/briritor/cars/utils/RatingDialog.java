/*
 * Shows a dialog asking the user to rate the app, with three buttons that each store a rate-dialog
 * timestamp in preferences before closing it.
 */
package com.briritor.cars.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.briritor.cars.R;

public class RatingDialog {

    public static void showRatingDialog(final Context context) {
        // setCancelable(false) stops the back button from dismissing the dialog, so one of the
        // three buttons always sets the stored value.
        new AlertDialog.Builder(context).setTitle(R.string.app_rating_dialog_title)
                .setMessage(R.string.app_rating_dialog_description)
                .setCancelable(false)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing for this package, then stores -1, the same value
                        // the never button stores.
                        context.startActivity(IntentUtils.getMarketIntent(context.getPackageName()));
                        PreferenceHelper.setRateDialogTimestamp(-1L);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ask again in seven days
                        PreferenceHelper.setRateDialogTimestamp(System.currentTimeMillis() + 604800000L);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceHelper.setRateDialogTimestamp(-1L);
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
