// Stand-in for the Facebook SDK's com.facebook.AccessTokenTracker, which follows changes of the
// current token; the game never starts one and only stops it.
package com.facebook;

public abstract class AccessTokenTracker {
    private boolean tracking = true;

    public void stopTracking() {
        tracking = false;
    }
}
