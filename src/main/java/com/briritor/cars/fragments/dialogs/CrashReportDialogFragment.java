/*
 * Asks, in a dialog without a title that cannot be cancelled, whether to send a stored crash
 * report. The send button hands the report to CrashReporter and deletes it if sending throws. The
 * abort button deletes it. Both buttons close the dialog.
 */
package com.briritor.cars.fragments.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briritor.cars.R;
import com.briritor.cars.utils.CrashReporter;

public class CrashReportDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
        // Back presses and outside touches do not close the dialog, so it ends only through one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crash_report_dialog, container, false);
        rootView.findViewById(R.id.crash_report_send_button).setOnClickListener(this);
        rootView.findViewById(R.id.crash_report_abort).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crash_report_send_button:
                sendReport();
                break;
            case R.id.crash_report_abort:
                CrashReporter.deleteReport(getActivity());
                dismiss();
                break;
        }
    }

    private void sendReport() {
        try {
            CrashReporter.sendReport(getActivity());
        } catch (Exception e) {
            // Any exception from sending leads to deletion of the report. After success, what
            // happens to the report is up to CrashReporter.
            CrashReporter.deleteReport(getActivity());
        }
        // Reached whether or not sending threw.
        dismiss();
    }
}
