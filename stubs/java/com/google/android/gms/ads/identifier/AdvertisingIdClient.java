package com.google.android.gms.ads.identifier;

// Compile-only placeholder: the support work replaces this file.
import android.content.Context;
public class AdvertisingIdClient {
    public static final class Info {
        public String getId() { return null; }
        public boolean isLimitAdTrackingEnabled() { return false; }
    }
    public static Info getAdvertisingIdInfo(Context c) throws java.io.IOException { throw new java.io.IOException("placeholder"); }
}
