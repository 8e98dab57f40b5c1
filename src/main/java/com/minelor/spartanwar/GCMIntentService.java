package com.minelor.spartanwar;

// Compile-only placeholder: the push work replaces this file.
public class GCMIntentService {
    public static boolean isAlertMute = false;
}
