/*
 * Writes debug-level log lines under the caller's tag.
 */
package com.solsavex.merchantqrshow.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(tag, String.valueOf(message));
    }
}
