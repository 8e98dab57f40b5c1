// Stand-in for the MobileAppTracking SDK (ad attribution service): keeps the keys, the ids and the
// sessions and actions it is told of, and reports each call through android.util.Log. No network.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";

    private static MobileAppTracker instance;

    private final String advertiserId;
    private final String conversionKey;
    private String siteId;
    private String referralSource;
    private boolean existingUser;
    private String googleAdvertisingId;
    private boolean limitAdTracking;
    private String androidId;
    private String deviceId;
    private String macAddress;
    private int sessions;

    private MobileAppTracker(String advertiserId, String conversionKey) {
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
    }

    public static synchronized void init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker(advertiserId, conversionKey);
        Log.d(TAG, "init(" + context.getPackageName() + ", " + advertiserId + ", " + conversionKey + ")");
    }

    public static synchronized MobileAppTracker getInstance() {
        return instance;
    }

    public synchronized void setSiteId(String id) {
        siteId = id;
        Log.d(TAG, "setSiteId(" + id + ")");
    }

    public synchronized void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
        Log.d(TAG, "setReferralSources(" + referralSource + ", " + activity.getIntent().getDataString() + ")");
    }

    public synchronized void setExistingUser(boolean existing) {
        existingUser = existing;
        Log.d(TAG, "setExistingUser(" + existing + ")");
    }

    public synchronized void setGoogleAdvertisingId(String id, boolean isLimitAdTrackingEnabled) {
        googleAdvertisingId = id;
        limitAdTracking = isLimitAdTrackingEnabled;
        Log.d(TAG, "setGoogleAdvertisingId(" + id + ", " + isLimitAdTrackingEnabled + ")");
    }

    public synchronized void setAndroidId(String id) {
        androidId = id;
        Log.d(TAG, "setAndroidId(" + id + ")");
    }

    public synchronized void setDeviceId(String id) {
        deviceId = id;
        Log.d(TAG, "setDeviceId(" + id + ")");
    }

    public synchronized void setMacAddress(String address) {
        macAddress = address;
        Log.d(TAG, "setMacAddress(" + address + ")");
    }

    public synchronized void measureSession() {
        sessions++;
        Log.d(TAG, "measureSession() #" + sessions + " " + describe());
    }

    /**
     * Actions are only logged here, never counted or kept, while the tracking SDK sends each one
     * as a request to its server.
     */
    public synchronized void measureAction(String event, double revenue, String currency) {
        Log.d(TAG, "measureAction(" + event + ", " + revenue + ", " + currency + ") " + describe());
    }

    private String describe() {
        return "advertiser " + advertiserId + "/" + conversionKey + ", site " + siteId + ", existing user "
                + existingUser + ", ids " + googleAdvertisingId + (limitAdTracking ? " (limited)" : "") + " "
                + androidId + " " + deviceId + " " + macAddress;
    }
}
