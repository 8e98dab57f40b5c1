/*
 * Keeps the main activity in a static field that the Facebook code reads; until setMainActivity is
 * called it is null.
 */
package com.minelor.facebook;

import android.app.Activity;
import android.content.Context;

/**
 * The game's main activity, for the Facebook side.
 */
public class GameAppInfo {
    /**
     * Shared by every caller in the process; the last setMainActivity call wins.
     */
    private static Activity mainActivity = null;

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Needs setMainActivity to have been called with an activity first, since with a null field
     * this throws NullPointerException.
     */
    public static Context getAppContext() {
        return mainActivity.getApplicationContext();
    }
}
