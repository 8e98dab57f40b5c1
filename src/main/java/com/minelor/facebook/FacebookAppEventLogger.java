package com.minelor.facebook;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Tells Facebook's app events when the game comes to the foreground and leaves it, for the main
 * activity that GameAppInfo holds.
 */
public class FacebookAppEventLogger {
    private static final String TAG = "FBAppEventLogger";

    public static void activateApp() {
        // GameActivity reports its lifecycle before the game starts; until the main activity is
        // set (and the Facebook SDK initialised with it), there is nothing to report.
        Activity activity = GameAppInfo.getMainActivity();
        if (activity == null) {
            DebugUtil.LogDebug(TAG, "activateApp before the game started");
            return;
        }
        AppEventsLogger.activateApp(activity);
    }

    public static void deactivateApp() {
        Activity activity = GameAppInfo.getMainActivity();
        if (activity == null) {
            DebugUtil.LogDebug(TAG, "deactivateApp before the game started");
            return;
        }
        AppEventsLogger.deactivateApp(activity);
    }
}
