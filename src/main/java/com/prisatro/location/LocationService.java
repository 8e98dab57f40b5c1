package com.prisatro.location;

import android.content.Context;

/**
 * The location service: its provider answers the last known location at once, or the current
 * location later through a callback tagged with the asking session's id.
 */
public class LocationService {

    public interface LocationProvider {

        interface LocationProviderCallback {
            void onGetLocationDone(Location location, long sessionId);
        }

        Location getLastKnownLocation(Context application);

        void getCurrentLocation(Context application, LocationProviderCallback callback, long sessionId);

        /** Forgets the pending request and stops listening. */
        void reset();

        /** Stops the pending request if it belongs to sessionId. */
        void cancel(long sessionId);
    }
}
