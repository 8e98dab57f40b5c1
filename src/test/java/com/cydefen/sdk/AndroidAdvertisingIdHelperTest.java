/*
 * Checks that the advertising id helper, started on the GL thread, swaps its placeholder id for a
 * real one within five seconds, reports tracking as not limited, and that the same id reaches the
 * MobileAppTracker log.
 */
package com.cydefen.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import com.minelor.spartanwar.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AndroidAdvertisingIdHelperTest extends GameTestBase {

    @Test
    public void theAdvertisingIdArrivesAndIsTheOneAnalyticsGot() {
        startGame();
        final Context context = activity.getApplicationContext();
        final AndroidAdvertisingIdHelper helper = AndroidAdvertisingIdHelper.getInstance();
        onGLThread(() -> helper.asyncGetAdvertisingInfo(context));
        long end = System.currentTimeMillis() + 5000;
        // An id starting with ADVERTISING_ID_ counts as not yet fetched; the loop polls every 10
        // ms and fails with the last id seen after the deadline.
        while (helper.getAndroidAdvertisingID(context).startsWith("ADVERTISING_ID_")) {
            if (System.currentTimeMillis() > end) fail(helper.getAndroidAdvertisingID(context));
            pause(10);
        }
        assertFalse(helper.isLimitAdTrackingEnabled(context));
        String told = "setGoogleAdvertisingId(" + helper.getAndroidAdvertisingID(context) + ", false)";
        // This wait shares end with the first one, so both waits together get five seconds.
        while (!ShadowLog.getLogsForTag("MobileAppTracker").stream().anyMatch(i -> i.msg.equals(told))) {
            if (System.currentTimeMillis() > end) fail("analytics got another id than " + told);
            pause(10);
        }
    }
}
