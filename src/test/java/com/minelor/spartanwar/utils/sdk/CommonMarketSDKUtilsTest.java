/*
 * Checks, through the log that Robolectric captures, that starting the game, its lifecycle and a
 * purchase reach each analytics service with the expected calls. The told helper looks for a
 * message prefix under one service's log tag, so every assertion relies on that service logging
 * its calls with exactly this text. The first test follows one start, a pause and stop, and then a
 * purchase. The second test restarts after destroy with the phone-state permission denied, and
 * checks that the existing-user flag is set and that session measurement still happens.
 */
package com.minelor.spartanwar.utils.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.minelor.spartanwar.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class CommonMarketSDKUtilsTest extends GameTestBase {

    /** Whether the analytics service behind tag was told something starting with call. */
    private static boolean told(String tag, String call) {
        // Only a prefix is compared, so any text after the checked arguments is ignored. For
        // example, "measureAction(purchase, 0.99" passes whatever follows the price.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(call)) return true;
        }
        return false;
    }

    @Test
    public void theGameStartsAnalyticsAndTheyFollowItsLifeAndPurchases() {
        startGame();
        assertTrue(told("FlurryAgent", "setReportLocation(false)"));
        assertTrue(told("MobileAppTracker", "setSiteId(YOUR_MAT_SITE_ID)"));
        // On the first start the existing-user call must not be made at all; the second test
        // expects setExistingUser(true) after a restart.
        assertFalse(told("MobileAppTracker", "setExistingUser"));
        assertTrue(told("UMGameAgent", "init(com.minelor.spartanwar.tango)"));
        assertTrue(told("AppsFlyer", "sendTracking(com.minelor.spartanwar.tango) key YOUR_APPSFLYER_DEV_KEY"));
        // The AppsFlyer stub logs "(name, value) currency", so this prefix pins an empty event
        // value and a currency of USD that was set before the event.
        assertTrue(told("AppsFlyer", "sendTrackingWithEvent(Launch, ) USD"));
        assertTrue(told("FlurryAgent", "onStartSession(GameActivity, YOUR_FLURRY_API_KEY)"));
        assertTrue(told("UMGameAgent", "onResume(GameActivity)"));
        assertTrue(told("MobileAppTracker", "measureSession()"));
        controller.pause().stop();
        assertTrue(told("UMGameAgent", "onPause(GameActivity)"));
        assertTrue(told("FlurryAgent", "onEndSession(GameActivity)"));
        // Called straight from the test thread. One service logs the price "0.99" inside
        // measureAction, and another logs it as the Sale event value.
        CommonMarketSDKUtils.trackPurchase("gems_1", 0.99f, "USD");
        assertTrue(told("MobileAppTracker", "measureAction(purchase, 0.99"));
        assertTrue(told("AppsFlyer", "sendTrackingWithEvent(Sale, 0.99)"));
    }

    @Test
    public void aLaterStartMarksTheUserExistingAndARefusedDeviceIdDoesNotStopIt() {
        startGame();
        controller.pause().stop().destroy();
        // Drops the first run's entries so that the checks below see only the second start.
        ShadowLog.clear();
        // Denying READ_PHONE_STATE makes the device-id lookup fail; the restart must still reach
        // the existing-user flag and the session measurement.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        startGame();
        assertTrue(told("MobileAppTracker", "setExistingUser(true)"));
        assertTrue(told("MobileAppTracker", "measureSession()"));
    }
}
