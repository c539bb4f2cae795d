/*
 * Sends debug and error lines to Android logcat under one fixed tag shared by every caller.
 */
package app.log;

import android.util.Log;

/**
 * Debug and error logging under the app's tag.
 */
public class Logger {
    private static final String TAG = "LocalFood";

    public static void logDebug(String message) {
        // Log.d throws on a null message, so null is logged as "null".
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * Same null handling as logDebug, at error priority.
     */
    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
