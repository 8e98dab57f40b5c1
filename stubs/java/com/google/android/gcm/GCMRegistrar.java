package com.google.android.gcm;

// Compile-only placeholder: the push work replaces this file.
import android.content.Context;
public class GCMRegistrar {
    public static void checkDevice(Context c) {}
    public static String getRegistrationId(Context c) { return ""; }
    public static void register(Context c, String... s) {}
    public static void setRegisteredOnServer(Context c, boolean f) {}
    public static void onDestroy(Context c) {}
}
