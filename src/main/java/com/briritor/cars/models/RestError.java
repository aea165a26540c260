/*
 * Holds an error message that Gson reads from the JSON key "errors". When that message is set, it
 * shows the message in an alert dialog whose only button is OK.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RestError {

    @SerializedName("errors")
    public String mError;

    /**
     *
     * @return true if the dialog will show (ie there was an error to display).
     */
    public boolean showErrorDialog(Context context) {
        // TextUtils.isEmpty treats both null and "" as empty, so a response without an error shows
        // no dialog and returns false.
        if (!TextUtils.isEmpty(mError)) {
            new AlertDialog.Builder(context)
                    .setMessage(mError)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The listener is empty because an AlertDialog button already closes the
                        // dialog when tapped.
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();

            return true;
        }

        return false;
    }
}
