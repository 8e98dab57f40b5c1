/*
 * Tests LocationProviderImplAndroid against Robolectric's shadow LocationManager. It covers
 * picking the best last-known fix by age and accuracy, a one-shot current-location request tagged
 * with a session id, and cancel and reset. fix builds a fix that is backdated by ageMillis.
 * current makes its request from the GL thread and records "session provider latitude" in done, so
 * the tests can check both which fix answered and how often.
 */
package com.prisatro.location;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.minelor.spartanwar.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationProviderImplAndroidTest extends GameTestBase {
    private final LocationProviderImplAndroid provider = new LocationProviderImplAndroid();
    private final List<String> done = new ArrayList<String>();
    private Context context;
    private ShadowLocationManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is enabled in every test, so its last-known fix can take part.
        manager.setProviderEnabled(NETWORK_PROVIDER, true);
    }

    private static android.location.Location fix(String name, double latitude, long ageMillis, float accuracy) {
        android.location.Location fix = new android.location.Location(name);
        fix.setLatitude(latitude);
        fix.setAccuracy(accuracy);
        // Age is measured against the wall clock, so a fix with age 0 is taken as fresh.
        fix.setTime(System.currentTimeMillis() - ageMillis);
        return fix;
    }

    /** Asks for the current location from the GL thread, as the engine does. */
    private void current(final long session) {
        onGLThread(() -> provider.getCurrentLocation(context,
                (location, id) -> done.add(id + " " + location.provider + " " + location.latitude), session));
    }

    private boolean listening() {
        return !manager.getLocationUpdateListeners().isEmpty();
    }

    @Test
    public void lastKnownLocationIsTheBestByAgeAndAccuracy() {
        // With no fixes the provider still returns a Location, but its provider is null.
        assertNull(provider.getLastKnownLocation(context).provider);
        // ten minutes of age weigh like 100 m of accuracy
        manager.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1, 600000, 5));
        manager.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 2, 0, 50));
        // GPS scores about 5 + 100 = 105 (5 m and ten minutes old) against network's 50, so
        // network's latitude 2 wins.
        assertEquals(2, provider.getLastKnownLocation(context).latitude, 0);
        manager.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 3, 0, 120));
        // Network's 120 is now worse than GPS's 105, so the older GPS fix wins.
        Location best = provider.getLastKnownLocation(context);
        assertEquals("gps 1.0 5.0", best.provider + " " + best.latitude + " " + best.accuracy);
    }

    @Test
    public void currentLocationCallsBackOnceWithTheBetterFixThenStopsListening() {
        startGame();
        manager.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 2, 0, 50));
        current(42);
        // The 3 m GPS fix beats the 50 m last-known fix and is reported. The 1 m fix that follows
        // is not reported, because the callback fires only once.
        manager.simulateLocation(fix(GPS_PROVIDER, 3, 0, 3));
        manager.simulateLocation(fix(GPS_PROVIDER, 4, 0, 1));
        // Runs the queued main-looper work before the callbacks are checked.
        idle();
        assertEquals("[42 gps 3.0]", done.toString());
        assertFalse(listening());
    }

    @Test
    public void cancelStopsOnlyItsOwnSessionResetStopsAndNoProviderAnswersAtOnce() {
        startGame();
        current(43);
        // A different session id leaves session 43 listening.
        onGLThread(() -> provider.cancel(7));
        assertTrue(listening());
        onGLThread(() -> provider.cancel(43));
        assertFalse(listening());
        current(44);
        // reset stops listening whatever the session.
        onGLThread(() -> provider.reset());
        assertFalse(listening());
        manager.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 5, 0, 10));
        // With location off, the request is answered at once with the last-known network fix.
        manager.setLocationEnabled(false);
        current(45);
        // Only session 45 answered, so the cancelled session 43 and the reset session 44 were
        // never called back.
        assertEquals("[45 network 5.0]", done.toString());
    }
}
