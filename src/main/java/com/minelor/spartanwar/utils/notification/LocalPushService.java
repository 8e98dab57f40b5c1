package com.minelor.spartanwar.utils.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Runs while the game is in the background (NotificationUtils starts it when the game goes to the
 * background and stops it when the game comes back): while it runs, pushes are shown as notifications.
 */
public class LocalPushService extends Service {

    private static final String TAG = "LocalPushService";

    private static volatile boolean isRunning = false;

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtil.LogDebug(TAG, "local push service started");
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DebugUtil.LogDebug(TAG, "local push service stopped");
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
