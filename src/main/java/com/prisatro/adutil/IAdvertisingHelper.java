package com.prisatro.adutil;

import android.content.Context;

/**
 * Gives the device's advertising id and whether the user limits ad tracking.
 */
public interface IAdvertisingHelper {
    String getAndroidAdvertisingID(Context context);

    boolean isLimitAdTrackingEnabled(Context context);
}
