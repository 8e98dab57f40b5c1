package com.facebook.share.widget;

// Compile-only placeholder: the facebook work replaces this file.
import android.app.Activity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;
public class GameRequestDialog {
    public static class Result { public String getRequestId() { return null; } }
    public GameRequestDialog(Activity a) {}
    public boolean canShow(GameRequestContent c) { return false; }
    public void registerCallback(CallbackManager m, FacebookCallback<Result> c) {}
    public void show(GameRequestContent c) {}
}
