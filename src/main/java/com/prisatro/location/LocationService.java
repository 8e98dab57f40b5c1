package com.prisatro.location;

// Compile-only placeholder: the support work replaces this file.
import android.content.Context;
public class LocationService {
    public interface LocationProvider {
        interface LocationProviderCallback { void onGetLocationDone(Location l, long s); }
        Location getLastKnownLocation(Context c);
        void getCurrentLocation(Context c, LocationProviderCallback cb, long s);
        void reset();
        void cancel(long s);
    }
}
