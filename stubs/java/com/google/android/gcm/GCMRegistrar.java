// Stands in for the GCM push service client (com.google.android.gcm, not served by any registry): register()
// makes a registration id for the app and delivers it to the app's GCMBaseIntentService, as the service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException when the device cannot use the push service. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API level 8 (found " + Build.VERSION.SDK_INT + ")");
        }
    }

    /** The app's registration id, or "" when it is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Registers the app for the given senders: the id (one per app, senders and device) reaches the app's
     * GCMBaseIntentService.onRegistered through a REGISTRATION intent.
     */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "|" + TextUtils.join(",", senderIds) + "|" + device;
        String regId = "APA91" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Log.d(TAG, "registering " + context.getPackageName() + " for senders " + TextUtils.join(",", senderIds));
        deliver(context, new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .putExtra(GCMConstants.EXTRA_REGISTRATION_ID, regId));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    /** Releases what register() holds; the stand-in holds nothing between calls. */
    public static void onDestroy(Context context) {
        Log.d(TAG, "onDestroy");
    }

    /** Kept by GCMBaseIntentService when the service answers; a new id is not yet on the server. */
    static void setRegistrationId(Context context, String regId) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(PROPERTY_REG_ID, regId);
        if (!regId.equals(getRegistrationId(context))) {
            editor.putBoolean(PROPERTY_ON_SERVER, false);
        }
        editor.commit();
    }

    /** Starts the app's GCMBaseIntentService (the one declared in its manifest) with the intent. */
    static void deliver(Context context, Intent intent) {
        String service = findIntentService(context);
        if (service == null) {
            Log.e(TAG, "no GCMBaseIntentService declared in the manifest of " + context.getPackageName());
            return;
        }
        context.startService(intent.setClassName(context.getPackageName(), service));
    }

    private static String findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    try {
                        if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
                            return service.name;
                        }
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "declared service not found: " + service.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
        }
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
