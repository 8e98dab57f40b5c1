// Stand-in for the Umeng game analytics SDK (analytics service): keeps the app it was started for
// and the activity in the foreground, and reports each call through android.util.Log. No network.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public final class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    private static String appPackage;
    private static String resumed;

    private UMGameAgent() {
    }

    public static synchronized void init(Context context) {
        appPackage = context.getPackageName();
        Log.d(TAG, "init(" + appPackage + ")");
    }

    public static synchronized void onResume(Context context) {
        resumed = context.getClass().getSimpleName();
        Log.d(TAG, "onResume(" + resumed + ") app " + appPackage);
    }

    public static synchronized void onPause(Context context) {
        Log.d(TAG, "onPause(" + context.getClass().getSimpleName() + ") was resumed: " + resumed);
        resumed = null;
    }
}
