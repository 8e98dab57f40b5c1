/*
 * Supplies device locations through Android's LocationManager. getLastKnownLocation returns the
 * best cached fix from all providers, or an empty Location if none is cached. getCurrentLocation
 * stores a callback and session ID, seeds the result with the best cached fix, and subscribes to
 * every enabled provider on the main looper. The first non-null update is merged with the stored
 * fix by score, reported to the callback once, and then all updates are removed. reset, and cancel
 * for the matching session, drop the callback and unsubscribe.
 */
package com.prisatro.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.prisatro.util.Log;

import java.util.Date;
import java.util.List;

public class LocationProviderImplAndroid
    implements LocationService.LocationProvider, LocationListener
{
    private static final String TAG = "LocationProviderImplAndroid";
        
    /**
     * A non-null callback means a request is waiting; callBackIfNeeded nulls it so each request is
     * answered at most once.
     */
    LocationService.LocationProvider.LocationProviderCallback mCallback;  
    long mSessionId;
    LocationManager m_locationManager;
    android.location.Location m_location = null;

    @Override
    public Location getLastKnownLocation(Context application) {
        // The manager is fetched lazily and then reused by every method.
        if (m_locationManager == null)
            m_locationManager = (LocationManager)application.getSystemService(Context.LOCATION_SERVICE);
        m_location = getLastBestLocation(m_locationManager);
            
        Location last = new Location();

        // m_location can be null when there is no location cached by the Android Location Manager
        if (m_location != null) {
            last = new Location(m_location);
        }

        return  last;
    }
    
    @Override
    public void getCurrentLocation(Context application, LocationService.LocationProvider.LocationProviderCallback callback, long sessionId)
    {
        mCallback = callback;
        mSessionId = sessionId;
        if (m_locationManager == null)
            m_locationManager = (LocationManager)application.getSystemService(Context.LOCATION_SERVICE);
        // Seeding with the cached fix means a new update replaces it only if it scores at least as
        // high. With no providers enabled, this seed is what gets reported.
        m_location = getLastBestLocation(m_locationManager);

        // Use all enabled location providers
        List<String> providers = m_locationManager.getProviders(true);
        
        // check if any location provider is available 
        if (providers.isEmpty()) {
            Log.d(TAG, "No available location providers");
            // report the last known location right away if there is no location provider 
            callBackIfNeeded();
        }
        else {
            for (String provider : providers) {
                if (provider != null) {
                    Log.d(TAG, "requestLocationUpdates " + provider + "/" + m_locationManager.isProviderEnabled(provider));
                    // updates come on the main thread, whichever thread asked (the engine's has no looper)
                    m_locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                }
            }
        }
    }

    @Override
    public void reset() {
        mCallback = null;
        mSessionId = 0;
        if (m_locationManager != null)
            m_locationManager.removeUpdates(this);        
    }

    @Override
    public void cancel(long sessionId) {
        // Calls for a stale or unknown session are ignored, so they cannot cancel a newer request.
        if (sessionId != mSessionId) {
            return;
        }

        mCallback = null;
        mSessionId = 0;
        m_locationManager.removeUpdates(this);        
    }
    
    /**
     * Try to get the 'best' location selected from all providers
     */
    private static android.location.Location getLastBestLocation(LocationManager manager) {
        android.location.Location bestResult = null;
        // Includes disabled providers, so a cached fix from any of them can be chosen.
        List<String> matchingProviders = manager.getAllProviders();
        for (String provider: matchingProviders) {
            android.location.Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                bestResult = getBetterResult(bestResult, location);
            }
        }
        return bestResult;
    }

    private static float evaluateLocationResult(final android.location.Location r) {
        // Larger is better
        final long dt = new Date().getTime() - r.getTime(); // milliseconds
        // For example, a fix that is 60 s old with 10 m accuracy scores -10 - 10 = -20, while a
        // fresh fix with 25 m accuracy scores -25, so the older fix wins. A timestamp in the
        // future counts as age 0.
        return -(float)(dt >= 0 ? dt : 0) / 6000.0f // every 6 seconds of age weigh like one meter of accuracy
            - r.getAccuracy()
            ;
    }

    private static android.location.Location getBetterResult(final android.location.Location first, final android.location.Location second) {
        // Returns first only when it scores strictly higher, so ties and a null first both give
        // second.
        if (first != null && (second == null || evaluateLocationResult(first) > evaluateLocationResult(second))) {
            return first;
        } else {
            return second;
        }
    };
    
    @Override
    public void onLocationChanged(android.location.Location location) {
        if(location==null){
                Log.d(TAG, "onLocationChanged: Location Update is NULL!");
       		return;
        }

        Log.d(TAG, "onLocationChanged: Single Location Update Received from " + location.getProvider() + " : " + location.getLatitude() + "," + location.getLongitude());

        // The result can still be the earlier cached fix if it outscores the new update.
        m_location = getBetterResult(m_location, location);
        Log.d(TAG, "onLocationChanged getBetterResult" + m_location.getTime() + " / " + m_location.getAccuracy());
        callBackIfNeeded();

        // stop listening
        m_locationManager.removeUpdates(this);


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras){
    	Log.d(TAG, "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider){
    	Log.d(TAG, "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider){
    	Log.d(TAG, "onProviderDisabled");
    }
    
    private void callBackIfNeeded()
    {
    	// The callback receives a copy wrapped in the engine's Location type, built from the
    	// current best fix.
    	if (mCallback != null) { 
            Location location = new Location(m_location);        
            mCallback.onGetLocationDone(location, mSessionId);
            mCallback = null;
    	}
    }
    
}
