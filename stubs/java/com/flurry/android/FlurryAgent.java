package com.flurry.android;

// Compile-only placeholder: the support work replaces this file.
import android.content.Context;
public class FlurryAgent {
    public static void setReportLocation(boolean b) {}
    public static void onStartSession(Context c, String k) {}
    public static void onEndSession(Context c) {}
}
