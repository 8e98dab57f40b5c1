package com.prisatro.util;

/**
 * Logging for the com.prisatro classes.
 */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
