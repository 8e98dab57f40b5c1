// Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk): keeps the application
// context and reloads the signed-in user's token kept for the app. No network.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static final String PREFS = "com.facebook.standin";

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        AccessToken.load();
        Log.i(TAG, "sdkInitialize " + applicationContext.getPackageName());
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first");
        }
        return applicationContext;
    }

    static SharedPreferences getPreferences() {
        return getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
