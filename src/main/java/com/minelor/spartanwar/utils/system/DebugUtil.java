/*
 * Each method passes its message through String.valueOf, so a null message is logged as the text
 * "null" instead of reaching Log as null. LogException logs at error level, with the exception's
 * string as the message and its stack trace attached.
 */
package com.minelor.spartanwar.utils.system;

import android.util.Log;

/**
 * Logging front for the Java side, one method a android.util.Log level.
 */
public class DebugUtil {

    public static void LogVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void LogDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void LogInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void LogWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void LogErr(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LogException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
