/*
 * Sends debug messages to Android's log under the tag DEBUG_MODE, but only after setEnabled(true).
 * While disabled, which is the default, every call is dropped.
 */
package com.briritor.cars.utils;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;

    public static void setEnabled(boolean mode) {
        enabled = mode;
    }

    public static void logError(String text) {
        log(LOG_LEVEL_ERROR, text);
    }

    public static void logDebug(String text) {
        log(LOG_LEVEL_DEBUG, text);
    }

    /**
     * These values only select a branch in log and do not match Android's own priority constants.
     */
    private static final int LOG_LEVEL_WARNING = 0;
    private static final int LOG_LEVEL_DEBUG = 1;
    private static final int LOG_LEVEL_INFO = 2;
    private static final int LOG_LEVEL_ERROR = 3;

    /**
     * A level outside the four constants falls through the switch and logs nothing.
     */
    private static void log(int level, String text) {
        if (enabled) {
            switch (level) {
                case LOG_LEVEL_WARNING:
                    Log.w("DEBUG_MODE", text);
                    break;
                case LOG_LEVEL_DEBUG:
                    Log.d("DEBUG_MODE", text);
                    break;
                case LOG_LEVEL_INFO:
                    Log.i("DEBUG_MODE", text);
                    break;
                case LOG_LEVEL_ERROR:
                    Log.e("DEBUG_MODE", text);
                    break;
            }
        }
    }
}
