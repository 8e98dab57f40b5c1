// Stand-in for Google Play services' AdvertisingIdClient (advertising id service): answers the
// device's one advertising id with limited tracking off; like the real one, never on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String TAG = "AdvertisingIdClient";

    private static String deviceAdvertisingId;

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        synchronized (AdvertisingIdClient.class) {
            if (deviceAdvertisingId == null) {
                deviceAdvertisingId = UUID.randomUUID().toString();
            }
            Log.d(TAG, "getAdvertisingIdInfo() " + deviceAdvertisingId);
            return new Info(deviceAdvertisingId, false);
        }
    }
}
