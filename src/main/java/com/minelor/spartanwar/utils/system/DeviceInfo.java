package com.minelor.spartanwar.utils.system;

import android.provider.Settings;
import android.util.DisplayMetrics;

import com.minelor.spartanwar.GameActivity;

import java.util.Locale;

/**
 * What the game knows of the device: the game view's size in pixels and its scale against the
 * game's design size, language, country, udid and package name.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static final boolean DEBUG = true;

    // the size the game is designed for, in the units the engine and its web views use
    public static final int DESIGN_WIDTH = 960;
    public static final int DESIGN_HEIGHT = 640;

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static String language = null;
    private static String country = null;
    private static String udid = null;
    private static String packageName = null;

    public static void init() {
        GameActivity activity = GameActivity.gameActivity;
        // the display's size stands for the game view's until the view is laid out
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Locale locale = activity.getResources().getConfiguration().locale;
        language = locale.getLanguage();
        country = locale.getCountry();
        udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        packageName = activity.getPackageName();
        if (DEBUG) {
            DebugUtil.LogDebug(TAG, String.format("init: %dx%d, %s_%s, %s", screenWidth, screenHeight, language, country, packageName));
        }
    }

    /**
     * The game view was laid out with this size.
     */
    public static void onScreenChanged(int width, int height) {
        if (DEBUG) {
            DebugUtil.LogDebug(TAG, String.format("onScreenChanged: %dx%d", width, height));
        }
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getWidthScale() {
        return (float) screenWidth / DESIGN_WIDTH;
    }

    public static float getHeightScale() {
        return (float) screenHeight / DESIGN_HEIGHT;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getCountry() {
        return country;
    }

    public static String getUdid() {
        return udid;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void purge() {
        screenWidth = 0;
        screenHeight = 0;
    }
}
