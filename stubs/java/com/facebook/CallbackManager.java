package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
import android.content.Intent;
public class CallbackManager {
    public static class Factory { public static CallbackManager create() { return new CallbackManager(); } }
    public boolean onActivityResult(int r, int c, Intent d) { return false; }
}
