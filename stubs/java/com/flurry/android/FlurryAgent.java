// Stand-in for the Flurry SDK (analytics service): keeps the location choice, the api key and the
// open sessions, and reports each call through android.util.Log. No network.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static boolean reportLocation = true;
    private static String apiKey;
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void setReportLocation(boolean report) {
        reportLocation = report;
        Log.d(TAG, "setReportLocation(" + report + ")");
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        openSessions++;
        Log.d(TAG, "onStartSession(" + context.getClass().getSimpleName() + ", " + key + ") sessions "
                + openSessions + ", location " + (reportLocation ? "on" : "off"));
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
        Log.d(TAG, "onEndSession(" + context.getClass().getSimpleName() + ") key " + apiKey + ", sessions " + openSessions);
    }
}
