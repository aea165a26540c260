/*
 * Keeps at most one ProgressDialog per helper instance. showWithMessage creates and shows a new
 * one only when none is showing, and dismiss hides the last one created, logging any exception
 * instead of throwing.
 */
package com.briritor.cars.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.briritor.cars.R;

public class ProgressDialogHelper {
	private static final String TAG = ProgressDialogHelper.class.getSimpleName();
	private ProgressDialog dialog;

	public void show(Context context, boolean cancelable) {
		// A message id of 0 means none was given and is replaced by R.string.please_wait.
		showWithMessage(context, 0, cancelable);
	}

	public void showWithMessage(Context context, int message, boolean cancelable) {
		if (!isShowing()) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(context.getString(message == 0 ? R.string.please_wait : message));
			dialog.setCancelable(cancelable);
			dialog.show();
		}
	}

	public void dismiss() {
		try {
			hideDialog();
		} catch (Exception e) {
			Log.e(TAG, ":: dismiss ::" + e, e);
		}
	}

	private void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}
}
