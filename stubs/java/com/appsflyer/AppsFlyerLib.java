// Stand-in for the AppsFlyer SDK (ad attribution service): keeps the dev key, the currency and the
// tracked events with their values, and reports each call through android.util.Log. No network.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";

    private static String devKey;
    private static String currencyCode;
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void setAppsFlyerKey(String key) {
        devKey = key;
        Log.d(TAG, "setAppsFlyerKey(" + key + ")");
    }

    public static synchronized void setCurrencyCode(String code) {
        currencyCode = code;
        Log.d(TAG, "setCurrencyCode(" + code + ")");
    }

    public static synchronized void sendTracking(Context context) {
        Log.d(TAG, "sendTracking(" + context.getPackageName() + ") key " + devKey);
    }

    public static synchronized void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        events.add(eventName + "=" + eventValue);
        Log.d(TAG, "sendTrackingWithEvent(" + eventName + ", " + eventValue + ") " + currencyCode
                + ", events so far " + events.size());
    }
}
