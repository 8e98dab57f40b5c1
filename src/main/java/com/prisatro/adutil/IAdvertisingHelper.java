package com.prisatro.adutil;

// Compile-only placeholder: the support work replaces this file.
import android.content.Context;
public interface IAdvertisingHelper {
    String getAndroidAdvertisingID(Context c);
    boolean isLimitAdTrackingEnabled(Context c);
}
