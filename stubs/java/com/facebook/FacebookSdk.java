package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
import android.content.Context;
public class FacebookSdk {
    public static void sdkInitialize(Context c) {}
}
