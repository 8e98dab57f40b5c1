/*
 * Handles the push service's callbacks for the game. Registration changes go to GCMUtils. A push
 * with a non-empty message becomes a notification, titled from its title extra. Two known error
 * ids open a dialog on the running GameActivity. Error handling reads the shared static
 * isAlertMute flag and GameActivity.gameActivity twice: once on the calling thread, and again
 * inside the posted Runnable on the UI thread, because either can change before that Runnable
 * runs.
 */
package com.minelor.spartanwar;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMConstants;
import com.minelor.spartanwar.google.gcm.GCMUtils;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.notification.NotificationUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Receives what the push service sends the game: the registration id (handed to our server),
 * the pushes (shown as notifications) and the errors (shown as dialogs on the game).
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    private static final boolean DEBUG = true;

    /** Data keys of a push. */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    /** Set by the error dialogs' "Remind me later": no more error dialogs in this run. */
    public static volatile boolean isAlertMute = false;

    public GCMIntentService() {
        // The base class is handed GCMUtils.SENDER_ID as the sender id it registers with.
        super(GCMUtils.SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        if (DEBUG) {
            DebugUtil.LogDebug(TAG, "onRegistered: " + registrationId);
        }
        GCMUtils.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        if (DEBUG) {
            DebugUtil.LogDebug(TAG, "onUnregistered: " + registrationId);
        }
        GCMUtils.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (DEBUG) {
            DebugUtil.LogDebug(TAG, "onMessage: " + message);
        }
        // A push with a null or empty message shows nothing; the title is passed on as read, so it
        // may be null.
        if (message != null && !message.isEmpty()) {
            NotificationUtils.showNotification(context, intent.getStringExtra(EXTRA_TITLE), message);
        }
    }

    @Override
    protected void onError(Context context, String errorId) {
        DebugUtil.LogErr(TAG, "onError: " + errorId);
        // Only ACCOUNT_MISSING and AUTHENTICATION_FAILED map to a dialog; any other error id is
        // only logged.
        final int dialogId;
        if (GCMConstants.ERROR_ACCOUNT_MISSING.equals(errorId)) {
            dialogId = GameActivity.DIALOG_GCM_ERROR_ACCOUNT_MISSING;
        } else if (GCMConstants.ERROR_AUTHENTICATION_FAILED.equals(errorId)) {
            dialogId = GameActivity.DIALOG_GCM_ERROR_AUTHENTICATION_FAILED;
        } else {
            return;
        }

        // Checked before posting so nothing is queued when alerts are muted or no game activity
        // exists.
        if (isAlertMute || GameActivity.gameActivity == null) {
            return;
        }
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Read again on the UI thread because the activity may be gone, or alerts muted,
                // between the post and the run.
                GameActivity activity = GameActivity.gameActivity;
                if (activity != null && !isAlertMute) {
                    activity.showDialog(dialogId);
                }
            }
        });
    }
}
