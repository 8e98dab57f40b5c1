/*
 * Drives StoreUtils from end to end against an in-process billing service that Robolectric binds
 * in place of Google Play, and reads what reaches the engine from engineLog. PayingService extends
 * the stub so that purchases are paid: it keeps the JSON of each owned purchase, numbers order ids
 * GPA.n and tokens tn by list size, and holds the result its purchase screen returns. Billing work
 * runs on threads whose names start with Iab. For that reason each step is followed by settle or
 * later, which join those threads, advance the main looper and run a GL task. The tests cover
 * price queries, unpaid and paid buys, re-verification after 10 s, and consumption with purchase
 * tracking.
 */
package com.minelor.spartanwar.utils.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.minelor.spartanwar.GameTestBase;
import com.minelor.spartanwar.tango.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreUtilsTest extends GameTestBase {
    private static final String PKG = "com.minelor.spartanwar.tango";
    private static final String PEARL = PKG + ".10.pearl";

    /** Google Play answering paid: owns what it was given or sold until it is consumed. */
    static class PayingService extends InAppBillingService {
        /**
         * A copy-on-write list, because both the test thread and the billing threads read and
         * change it.
         */
        final List<String> owned = new CopyOnWriteArrayList<>();
        Intent screenResult; // what its purchase screen answers

        PayingService(String... skus) {
            super(RuntimeEnvironment.getApplication());
            for (String sku : skus) owned.add(purchase(sku));
        }

        String purchase(String sku) {
            // The number is the owned count plus one. For example, new PayingService(PEARL) owns
            // GPA.1 with token t1, and the next buy makes GPA.2 with token t2.
            int n = owned.size() + 1;
            return "{\"orderId\":\"GPA." + n + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"t" + n + "\"}";
        }

        @Override
        public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            String json = purchase(sku);
            owned.add(json);
            // The signature "s+/" reaches the engine URL-encoded as s%2B%2F, as the verified
            // helper expects.
            screenResult = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                    .putExtra("INAPP_DATA_SIGNATURE", "s+/");
            Bundle bundle = response(RESULT_OK);
            // The store needs a PendingIntent to start; no screen really runs, and the test sends
            // screenResult back through callOnActivityResult.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int api, String pkg, String type, String token) {
            // super supplies RESPONSE_CODE 0; the lists are replaced with the owned purchases and
            // one signature for each.
            Bundle bundle = super.getPurchases(api, pkg, type, token);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(owned.stream().map(j -> "s+/").toList()));
            return bundle;
        }

        @Override
        public int consumePurchase(int api, String pkg, String token) {
            // Because the token is matched with its quotes, t1 removes "t1" but not a "t10" token.
            // A token that is not found gives RESULT_ITEM_NOT_OWNED.
            return owned.removeIf(j -> j.contains("\"" + token + "\"")) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    }

    private void start(InAppBillingService play) {
        // Any bindService call for bindIntent then connects to play, so the store's setup talks to
        // this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                InAppBillingService.bindIntent(), InAppBillingService.COMPONENT, play);
        startGame();
        settle();
    }

    /** Lets the billing calls off the UI thread finish and answer. */
    private static void settle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            try {
                // Each thread gets at most 5 s; a thread still running after that is left running.
                if (t.getName().startsWith("Iab")) t.join(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Lets the time pass, then what it queued on the GL thread run. */
    private void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
        onGLThread(() -> { });
    }

    private static List<String> engine(String prefix) {
        return engineLog().stream().filter(l -> l.startsWith(prefix)).toList();
    }

    @Test
    public void setupQueriesThePricesTheEngineAsksFor() {
        start(new InAppBillingService(RuntimeEnvironment.getApplication()));
        // A LinkedHashSet keeps the order asked, so the skus and their prices come back in that
        // order, with the prices taken from the stub's string resources.
        onGLThread(() -> StoreUtils.requestProductData(new LinkedHashSet<>(Arrays.asList(PEARL, PKG + ".paywall.4.99"))));
        assertEquals("StoreUtils.productDataReceived([" + PEARL + ", " + PKG + ".paywall.4.99], [$0.99, $4.99])",
                waitForEngine("StoreUtils.productDataReceived"));
    }

    @Test
    public void unpaidBuyStopsLoadingAndIsNeverVerified() {
        start(new InAppBillingService(RuntimeEnvironment.getApplication()));
        onGLThread(() -> StoreUtils.buy(PEARL));
        // The stub answers every buy with RESULT_USER_CANCELED, so the store only stops loading.
        waitForEngine("StoreUtils.stopLoading");
        onGLThread(StoreUtils::startVerifyUnfinishedOrders);
        // The stub owns nothing, so even after 10 s there is nothing to verify.
        later(10);
        assertEquals(List.of(), engine("StoreUtils.verifyGPV3Purchase"));
    }

    @Test
    public void paidBuyIsVerifiedAndOwnedPurchasesAgainAfter10s() {
        PayingService play = new PayingService(PEARL);
        start(play);
        onGLThread(() -> StoreUtils.buy(PKG + ".50.pearl"));
        // The request the activity started from BUY_INTENT; its request code routes the faked
        // screen result back to the store.
        ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
        shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, play.screenResult);
        assertEquals(activity.getString(R.string.dialog_msg_payment_purchased),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The constructor made GPA.1, so the bought 50.pearl is GPA.2 at index 1.
        assertEquals(verified(play, 1), waitForEngine("StoreUtils.verifyGPV3Purchase"));

        onGLThread(StoreUtils::startVerifyUnfinishedOrders);
        // At 9 s only the verification made at purchase time is logged.
        later(9);
        assertEquals(1, engine("StoreUtils.verifyGPV3Purchase").size());
        later(1);
        // After 10 s every owned purchase is verified again in list order: GPA.1 and then GPA.2,
        // after the earlier GPA.2.
        assertEquals(List.of(verified(play, 1), verified(play, 0), verified(play, 1)), engine("StoreUtils.verifyGPV3Purchase"));
    }

    private static String verified(PayingService play, int i) {
        return "StoreUtils.verifyGPV3Purchase(GPA." + (i + 1) + ", " + play.owned.get(i) + ", s%2B%2F)";
    }

    @Test
    public void consumedOrdersAreTrackedOnlyWhenAskedAndPriced() {
        // Owned in order: GPA.1 PEARL, GPA.2 50.pearl, GPA.3 unpriced and GPA.4 100.pearl.
        PayingService play = new PayingService(PEARL, PKG + ".50.pearl", PKG + ".unpriced", PKG + ".100.pearl");
        start(play);
        onGLThread(() -> {
            StoreUtils.consumePurchase("GPA.1", true);
            StoreUtils.consumePurchase("GPA.2", false);
            StoreUtils.consumePurchase("GPA.3", true);
        });
        later(5);
        // GPA.1 to GPA.3 are consumed, leaving only GPA.4.
        assertEquals(1, play.owned.size());
        // An empty order id then consumes GPA.4, the last one owned.
        onGLThread(() -> StoreUtils.consumePurchase("", true));
        later(5);
        assertTrue(play.owned.isEmpty());
        // Only PEARL is tracked, with its price printed to six decimals: GPA.2 was not asked to be
        // tracked, and GPA.3 has no price string.
        assertEquals(List.of("Track purchase event, item: " + PEARL + ", price: 0.990000"),
                ShadowLog.getLogsForTag("CommonMarketSDKUtils").stream().map(i -> i.msg)
                        .filter(m -> m.startsWith("Track purchase event")).toList());
    }
}
