/*
 * Tests the game's push path on Robolectric: GCM callbacks are handed straight to
 * GCMIntentService, registrations go to a PushServer running on this machine, and the test reads
 * the notifications and error dialogs that result. Tests that need the server start it in the
 * shared field, and stopServer stops it after each test. startWithServer reads the registration
 * intent from the services started while the game came up, after the server URL is written through
 * the game's own preferences. deliver runs each callback synchronously and then drains the main
 * looper, so UI work posted by the service is visible to the asserts that follow.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gcm.GCMConstants;
import com.google.android.gcm.GCMRegistrar;
import com.minelor.spartanwar.google.gcm.GCMUtils;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.notification.LocalPushService;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import pushserver.PushServer;

public class PushTest extends GameTestBase {
    /**
     * Null in tests that never start a server, which is why stopServer checks it.
     */
    private PushServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        // The flag is static and set by the "Remind me later" button, so it would otherwise keep
        // errors muted in the tests that follow.
        GCMIntentService.isAlertMute = false;
    }

    /**
     * The application's shadow records the services that were started and stopped, and is read in
     * place of a running system.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Starts the game with the push server on this machine; returns the intent the push service sent. */
    private Intent startWithServer() throws Exception {
        server = new PushServer();
        startGame();
        // The URL is stored after startGame, and getNextStartedService then returns the first
        // service started during start-up, which the first test expects to be GCMIntentService
        // with its registration intent.
        DataUtils.getSharedPreferences().edit().putString(GCMUtils.KEY_SERVER_URL, server.getUrl()).commit();
        return app().getNextStartedService();
    }

    private static void deliver(Intent intent) {
        // handleIntent runs the service's work on this thread, so the server requests have
        // happened by the time it returns; idle then runs what the service posted to the main
        // thread.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        idle();
    }

    /**
     * A registration callback that carries only an error id, which the service turns into a
     * dialog.
     */
    private static Intent error(String id) {
        return new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK).putExtra(GCMConstants.EXTRA_ERROR, id);
    }

    @Test
    public void startRegistersOnTheServerAndUnregisterClearsIt() throws Exception {
        Intent registration = startWithServer();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        deliver(registration);
        String regId = GCMRegistrar.getRegistrationId(activity);
        assertFalse(regId.isEmpty());
        assertTrue(GCMRegistrar.isRegisteredOnServer(activity));
        // The first request the server saw has to be the register call, carrying the udid, the new
        // id and the device's language and country.
        PushServer.Request request = server.getRequests().get(0);
        assertEquals("/gcm/register.json", request.path);
        assertEquals(DeviceInfo.getUdid(), request.udid);
        assertEquals(regId, request.params.get("register_id"));
        assertEquals(DeviceInfo.getLanguage(), request.params.get("language"));
        assertEquals(DeviceInfo.getCountry(), request.params.get("locale"));
        assertEquals(GCMUtils.PROJECT_ID, request.params.get("project"));

        // An EXTRA_UNREGISTERED callback has to send the unregister call with the same id and then
        // clear both the stored id and the on-server flag.
        deliver(new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .putExtra(GCMConstants.EXTRA_UNREGISTERED, activity.getPackageName()));
        request = server.getRequests().get(1);
        assertEquals("/gcm/unregister.json", request.path);
        assertEquals(regId, request.params.get("register_id"));
        assertFalse(GCMRegistrar.isRegisteredOnServer(activity));
        assertEquals("", GCMRegistrar.getRegistrationId(activity));
    }

    @Test
    public void aRegistrationWhileTheGameIsNotRunningReachesTheSetServer() throws Exception {
        server = new PushServer();
        // No game is started here, so the URL is written straight into the preferences file named
        // DataUtils.PREFS_NAME, where the service has to find it alone.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(DataUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(GCMUtils.KEY_SERVER_URL, server.getUrl()).commit();
        deliver(new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .putExtra(GCMConstants.EXTRA_REGISTRATION_ID, "reg-1"));
        assertEquals("reg-1", server.getRequests().get(0).params.get("register_id"));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void aServerErrorIsRetried() throws Exception {
        Intent registration = startWithServer();
        // Only the first attempt gets 500; the test expects exactly one retry, answered with 200,
        // after which the device counts as registered.
        server.answerNext(500);
        deliver(registration);
        List<PushServer.Request> requests = server.getRequests();
        assertEquals(2, requests.size());
        assertEquals(500, requests.get(0).status);
        assertEquals(200, requests.get(1).status);
        assertTrue(GCMRegistrar.isRegisteredOnServer(activity));
    }

    @Test
    public void pushesShowNotificationsOnlyInTheBackgroundAndTheirClickClearsThem() {
        startGame();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent(GCMConstants.INTENT_FROM_GCM_MESSAGE).putExtra("message", "Your army is ready");
        deliver(push);
        // While the activity is in the foreground, a push shows no notification.
        assertEquals(0, shadowOf(manager).size());

        app().clearStartedServices();
        // Stopping the activity has to start LocalPushService; Robolectric only records that
        // intent, so the service is built and created by hand from it.
        controller.pause().stop();
        Intent started = app().getNextStartedService();
        assertEquals(LocalPushService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocalPushService> service = Robolectric.buildService(LocalPushService.class, started).create();
        try {
            deliver(push);
            deliver(push);
            assertEquals(2, shadowOf(manager).size());
            Notification notification = shadowOf(manager).getAllNotifications().get(1);
            assertEquals("Your army is ready", notification.extras.getString(Notification.EXTRA_TEXT));
            // Two background pushes leave two notifications, and the latest one carries the
            // message and a count of 2.
            assertEquals(2, notification.number);

            // Coming back to the foreground has to stop LocalPushService.
            controller.restart().resume();
            assertEquals(LocalPushService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
        } finally {
            // The service is destroyed even when an assert above fails, so it never outlives the
            // test.
            service.destroy();
        }

        // The first notification's PendingIntent opens GameActivity, and handing it back as a new
        // intent has to clear every notification.
        Intent click = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), click.getComponent().getClassName());
        controller.newIntent(click);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void errorsShowTheirDialogsUntilRemindMeLater() {
        startGame();
        deliver(error(GCMConstants.ERROR_ACCOUNT_MISSING));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each error id maps to its own message, and the positive button opens the matching system
        // settings screen.
        assertEquals(activity.getString(R.string.dialog_msg_gcm_error_account_missing), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());

        deliver(error(GCMConstants.ERROR_AUTHENTICATION_FAILED));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_msg_gcm_error_authentication_failed), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_SYNC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // "Remind me later" mutes the errors that follow
        deliver(error(GCMConstants.ERROR_AUTHENTICATION_FAILED));
        // A repeated error shows the earlier dialog object again.
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        deliver(error(GCMConstants.ERROR_ACCOUNT_MISSING));
        // After the negative button, a later error creates no new dialog and leaves the old one
        // hidden.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dialog.isShowing());
    }
}
