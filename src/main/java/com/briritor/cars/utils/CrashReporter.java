/*
 * Persists a plain-text crash report to one file in the app's internal files directory. It can
 * later show a dialog while that file exists, and hand the file's contents to a send intent.
 * saveCrashReport builds the text through buildReport (exception class, timestamp,
 * appendDeviceInfo output, stack trace) and overwrites the file. sendReport reads it back with
 * readCrashReport, starts an ACTION_SEND activity, then deletes the file. Each method reaches the
 * same path through getReportFile, so the file's existence is the only state linking a crash to a
 * later dialog and send.
 */
package com.briritor.cars.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.briritor.cars.fragments.dialogs.CrashReportDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class CrashReporter {
	/**
	 * Any earlier report is overwritten, since FileOutputStream is opened without append. IO
	 * failures are only logged, so callers never see an exception from here.
	 */
	public static void saveCrashReport(Context context, Throwable ex) {
		try {
			File file = getReportFile(context);
			FileOutputStream writer = new FileOutputStream(file);
			try {
				// getBytes encodes with the platform default charset, and readCrashReport decodes
				// with the same default through new String(data).
				writer.write(buildReport(context, ex).getBytes());
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	private static File getReportFile(Context context) {
		File dir = context.getFilesDir();
		return new File(dir, "crash_report.txt");
	}

	private static String readCrashReport(Context context) {
		try {
			File file = getReportFile(context);
			// The buffer is sized from the file length at read time. A missing file has length 0
			// and then makes FileInputStream throw FileNotFoundException, which ends in the
			// empty-string return.
			byte[] data = new byte[(int) file.length()];
			FileInputStream fis = new FileInputStream(file);
			try {
				fis.read(data);
			} finally {
				fis.close();
			}
			return new String(data);
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}
		// Reached only when reading failed; sendReport then puts an empty body into the intent.
		return "";
	}

	private static String buildReport(Context context, Throwable ex) {
		String report = "";
		try {
			StringBuilder sb = new StringBuilder();
			// The headline names the cause's class when there is one, otherwise the thrown
			// exception's own class; e.g. a RuntimeException wrapping an IOException is headed
			// "IOException".
			Throwable cause = ex.getCause();

			if (cause != null) {
				sb.append(cause.getClass().getSimpleName()).append('\n')
						.append('\n');
			} else {
				sb.append(ex.getClass().getSimpleName()).append('\n')
						.append('\n');
			}

			Date curDate = new Date();
			sb.append("Error Report collected on: ").append(curDate.toString())
					.append('\n').append('\n');
			sb.append('\n');
			appendDeviceInfo(context, sb);
			sb.append('\n').append('\n');
			sb.append("Stack:\n");

			final Writer writer = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			sb.append(writer.toString());

			printWriter.close();
			report = sb.toString();
		} catch (Throwable t) {
			Log.e("DEBUG", "Error while sending error e-mail", t);
		}
		return report;
	}

	private static void appendDeviceInfo(Context context, StringBuilder sb) {
		// getUsername goes through PreferenceHelper, which throws IllegalStateException if
		// PreferenceHelper.init has not run; that propagates to buildReport's catch-all.
		sb.append("User: ").append(PreferenceHelper.getUsername())
				.append('\n');
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			sb.append("Version: ").append(pi.versionName).append('\n');
			sb.append("Package: ").append(pi.packageName).append('\n');
		} catch (Exception e) {
			Log.e("CustomExceptionHandler", "Error", e);
			sb.append("Could not get Version information for ").append(
					context.getPackageName());
		}

		sb.append("Phone Model: ").append(android.os.Build.MODEL)
				.append('\n');
		sb.append("Android Version: ").append(android.os.Build.VERSION.RELEASE)
				.append('\n');
	}

	public static void showReportDialog(Context context,
			FragmentManager fragmentManager) {
		File file = getReportFile(context);
		// The dialog appears only while a report file left by saveCrashReport is still present.
		if (file.exists()) {
			CrashReportDialogFragment dialog = new CrashReportDialogFragment();
			dialog.show(fragmentManager, CrashReportDialogFragment.class
					.getSimpleName());
		}
	}

	public static void sendReport(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e("CustomExceptionHandler", "Error", e);
		}

		Intent i = new Intent(Intent.ACTION_SEND);
		Date curDate = new Date();
		String subject = "Crash Report - v" + versionName + " - a"
				+ android.os.Build.VERSION.RELEASE + " - "
				+ curDate.toString();

		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		i.putExtra(Intent.EXTRA_TEXT, readCrashReport(context));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.setType("message/rfc822");
		context.startActivity(i);
		// The report text was already copied into the intent extra, so deleting the file right
		// after startActivity does not empty the message.
		deleteReport(context);
	}

	public static void deleteReport(Context context) {
		File file = getReportFile(context);
		// The boolean result is ignored; deleting a missing file simply does nothing.
		file.delete();
	}
}
