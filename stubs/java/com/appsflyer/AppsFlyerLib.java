package com.appsflyer;

// Compile-only placeholder: the support work replaces this file.
import android.content.Context;
public class AppsFlyerLib {
    public static void sendTrackingWithEvent(Context c, String n, String v) {}
    public static void setAppsFlyerKey(String k) {}
    public static void setCurrencyCode(String c) {}
    public static void sendTracking(Context c) {}
}
