/*
 * Looks up the Google Play Services advertising-ID client by reflection and fills one shared
 * AdInfo holder with the advertising ID and the limit-ad-tracking flag. The lookup happens on a
 * new background thread. The two interface getters only read that holder, so they return whatever
 * the thread has written so far. If the classes are missing, or any reflective call fails, the ID
 * becomes the not-available marker.
 */
package com.cydefen.sdk;

import android.content.Context;
import android.util.Log;

import com.prisatro.adutil.IAdvertisingHelper;

import java.lang.reflect.Method;

public class AndroidAdvertisingIdHelper implements IAdvertisingHelper {
    
    private static final String ADVERTISING_ID_LIMITED = "ADVERTISING_ID_LIMITED";
    private static final String ADVERTISING_ID_NOT_READY = "ADVERTISING_ID_NOT_READY";
    private static final String ADVERTISING_ID_NOT_AVAILABLE = "ADVERTISING_ID_NOT_AVAILABLE";
    private static final String TAG = "AndroidAdvertisingIdHelper";
    
    private final AdInfo mInfo = new AdInfo();
    /**
     * Created when the class loads; with the constructor private, getInstance is the only way to
     * reach the holder.
     */
    private static final AndroidAdvertisingIdHelper mHelper = new AndroidAdvertisingIdHelper();
    
    private AndroidAdvertisingIdHelper() {    
    }
    
    public static AndroidAdvertisingIdHelper getInstance() {
        return mHelper;
    }
    
    public void asyncGetAdvertisingInfo(final Context context) {
       try {
            //asynch get Google Advertising ID
            final Class<?> clsAdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            final Class<?> clsAdClientInfo = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
            final Method mtdGetAdvertisingIdInfo = clsAdClient.getMethod("getAdvertisingIdInfo", Context.class);
            final Method mtdGetId = clsAdClientInfo.getMethod("getId");
            final Method mtdIsLimitAdTrackingEnabled = clsAdClientInfo.getMethod("isLimitAdTrackingEnabled");
            // getAdvertisingIdInfo blocks, so only the reflective invoke runs on the new thread.
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Object adInfo;
                    try {
                        adInfo = mtdGetAdvertisingIdInfo.invoke(null, context);
                        // The flag is written before the ID, so a reader that sees a final ID also
                        // sees the flag it was chosen from.
                        mInfo.mIsLimitAdTrackingEnabled = (Boolean) mtdIsLimitAdTrackingEnabled.invoke(clsAdClientInfo.cast(adInfo));
                        if (mInfo.mIsLimitAdTrackingEnabled) {
                            // When tracking is limited the real ID is never read; callers get the
                            // limited marker in its place.
                            mInfo.mAndroidAdvertisingID = ADVERTISING_ID_LIMITED;
                        }
                        else {
                            mInfo.mAndroidAdvertisingID = (String) mtdGetId.invoke(clsAdClientInfo.cast(adInfo));
                        }
                    }
                    catch (Exception exception) {
                        // A failure here leaves the flag at its prior value, which is true unless
                        // the flag was already set before the failure.
                        mInfo.mAndroidAdvertisingID = ADVERTISING_ID_NOT_AVAILABLE;
                        exception.printStackTrace();
                    }
                }
            });
            task.start();
        }
        catch (Exception exception) {
            //Google Play Service classes are not available
            Log.e(TAG, "Google Play Service is not setup properly");
            mInfo.mAndroidAdvertisingID = ADVERTISING_ID_NOT_AVAILABLE;
            exception.printStackTrace();
        }
    }

    /* implemented interface */
    @Override
    public String getAndroidAdvertisingID(Context context) {
        // The context is ignored; before the thread finishes this returns the not-ready marker.
        return mInfo.mAndroidAdvertisingID;
    }
    
    @Override
    public boolean isLimitAdTrackingEnabled(Context context) {
        return mInfo.mIsLimitAdTrackingEnabled;        
    } 
    
    private class AdInfo {
        /**
         * Volatile so that writes from the worker thread become visible to callers on other
         * threads.
         */
        volatile String mAndroidAdvertisingID = ADVERTISING_ID_NOT_READY;
        /**
         * Starts as true, so until the lookup completes callers treat tracking as limited.
         */
        volatile boolean mIsLimitAdTrackingEnabled = true;
    }
}
