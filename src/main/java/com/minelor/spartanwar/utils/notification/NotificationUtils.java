/*
 * init must run first: it stores the application context that clearNotificationNumber and the
 * service start and stop depend on, and it registers for pushes. After purge those three calls do
 * nothing. showNotification takes its own context, so it works without init, but it drops a push
 * while the activity exists and LocalPushService is not running. Each notification gets a new id
 * from a counter, which clearNotificationNumber resets while cancelling the shown notifications.
 */
package com.minelor.spartanwar.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.google.gcm.GCMUtils;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Push registration, the notifications that show pushes while the game is not in front, and the
 * local push service that runs while the game is in the background.
 */
public class NotificationUtils {

    private static final String TAG = "NotificationUtils";
    private static final boolean DEBUG = true;

    /** Extra of the intent a notification opens the game with (see GameActivity.onNewIntent). */
    public static final String EXTRA_CLICK_NOTIFICATION = "ClickNotification";
    /**
     * The value that the EXTRA_CLICK_NOTIFICATION extra carries.
     */
    public static final String CLICK_REMOVE_NOTIFICATION = "remove_notification";

    private static final String CHANNEL_ID = "push";

    private static Context mContext = null;
    // notifications shown since the player last came from one
    private static int notificationNumber = 0;

    public static void init() {
        mContext = GameActivity.gameActivity.getApplicationContext();
        GCMUtils.registerGCMService(mContext);
    }

    /**
     * Shows a push as a notification that opens the game, unless the game is in front.
     */
    public static void showNotification(Context context, String title, String message) {
        // A push is shown only when there is no activity at all, or while the background service
        // runs.
        if (GameActivity.gameActivity != null && !LocalPushService.isRunning()) {
            if (DEBUG) {
                DebugUtil.LogDebug(TAG, "game in front, push not shown: " + message);
            }
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does no harm, so it is done on every
            // push; its name comes from resources.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        // SINGLE_TOP with CLEAR_TOP brings a running GameActivity to the top and hands it this
        // intent, instead of starting another instance.
        Intent intent = new Intent(context, GameActivity.class)
            .putExtra(EXTRA_CLICK_NOTIFICATION, CLICK_REMOVE_NOTIFICATION)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Nothing fills this intent in later, so it can be immutable; the flag exists only
            // from API 23.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        int number;
        synchronized (NotificationUtils.class) {
            // Locked because pushes and clearNotificationNumber may run on different threads; e.g.
            // after two pushes the next one gets 3, used both as its id and its badge, so each
            // push is a separate notification.
            number = ++notificationNumber;
        }
        // Every notification uses request code 0 and an equal intent, so with FLAG_UPDATE_CURRENT
        // they all share one PendingIntent.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
            .setContentText(message)
            .setTicker(message)
            .setNumber(number)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        manager.notify(number, builder.build());
    }

    /**
     * Cancels the notifications shown and starts counting again.
     */
    public static void clearNotificationNumber() {
        synchronized (NotificationUtils.class) {
            notificationNumber = 0;
        }
        // Without init there is no context, so only the counter is reset.
        if (mContext != null) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    public static void startLocalPushService() {
        if (mContext != null) {
            mContext.startService(new Intent(mContext, LocalPushService.class));
        }
    }

    public static void stopLocalPushService() {
        if (mContext != null) {
            mContext.stopService(new Intent(mContext, LocalPushService.class));
        }
    }

    public static void purge() {
        mContext = null;
    }
}
