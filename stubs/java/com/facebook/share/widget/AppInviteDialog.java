package com.facebook.share.widget;

// Compile-only placeholder: the facebook work replaces this file.
import android.app.Activity;
import android.os.Bundle;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;
public class AppInviteDialog {
    public static class Result { public Bundle getData() { return null; } }
    public static boolean canShow() { return false; }
    public AppInviteDialog(Activity a) {}
    public void registerCallback(CallbackManager m, FacebookCallback<Result> c) {}
    public void show(AppInviteContent c) {}
}
