package com.umeng.analytics.game;

// Compile-only placeholder: the support work replaces this file.
import android.content.Context;
public class UMGameAgent {
    public static void init(Context c) {}
    public static void onResume(Context c) {}
    public static void onPause(Context c) {}
}
