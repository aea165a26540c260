/*
 * Shows a REST failure to the user. It first tries to parse the response body as a RestError that
 * can show its own dialog, and it falls back to a long toast with the Retrofit message.
 */
package com.briritor.cars.rest;

import android.content.Context;

import com.briritor.cars.models.RestError;
import com.briritor.cars.utils.ToastHelper;

import retrofit.RetrofitError;

public class RestErrorHandler {
    public static void handleError(Context context,
                                   RetrofitError error) {
        boolean errorDialogShown = false;

        // Any exception while parsing or showing the dialog, such as a body that is not RestError
        // JSON, is dropped so that the toast fallback still runs.
        try {
            RestError restError = (RestError) error.getBodyAs(RestError.class);

            if (restError != null) {
                errorDialogShown = restError.showErrorDialog(context);
            }
        } catch (Exception e) {

        }

        if (!errorDialogShown) {
            ToastHelper.showLongToast(error.getMessage());
        }
    }
}
