package com.minelor.facebook;

// Compile-only placeholder: the facebook work replaces this file.
public class FacebookAppEventLogger {
    public static void activateApp() {}
    public static void deactivateApp() {}
}
