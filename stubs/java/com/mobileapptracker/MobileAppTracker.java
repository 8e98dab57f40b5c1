package com.mobileapptracker;

// Compile-only placeholder: the support work replaces this file.
import android.app.Activity;
import android.content.Context;
public class MobileAppTracker {
    public static void init(Context c, String a, String k) {}
    public static MobileAppTracker getInstance() { return new MobileAppTracker(); }
    public void setSiteId(String s) {}
    public void setReferralSources(Activity a) {}
    public void setExistingUser(boolean b) {}
    public void setGoogleAdvertisingId(String i, boolean l) {}
    public void setAndroidId(String i) {}
    public void setDeviceId(String i) {}
    public void setMacAddress(String m) {}
    public void measureAction(String e, float r, String c) {}
    public void measureSession() {}
}
