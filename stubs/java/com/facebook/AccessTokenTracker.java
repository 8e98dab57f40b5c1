package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
public class AccessTokenTracker {
    public void stopTracking() {}
}
