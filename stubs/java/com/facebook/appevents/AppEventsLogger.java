// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger, which reports app
// activations to Facebook's analytics; here each activation and its length go to the log only.
package com.facebook.appevents;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private static boolean active;
    private static long activatedAt;

    public static synchronized void activateApp(Context context) {
        if (!active) {
            active = true;
            activatedAt = SystemClock.elapsedRealtime();
            Log.i(TAG, "activateApp " + context.getPackageName());
        }
    }

    public static synchronized void deactivateApp(Context context) {
        if (active) {
            Log.i(TAG, "deactivateApp " + context.getPackageName() + " after "
                    + (SystemClock.elapsedRealtime() - activatedAt) + " ms");
            active = false;
        }
    }
}
