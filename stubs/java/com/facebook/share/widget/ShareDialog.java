package com.facebook.share.widget;

// Compile-only placeholder: the facebook work replaces this file.
import android.app.Activity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
public class ShareDialog {
    public ShareDialog(Activity a) {}
    public void registerCallback(CallbackManager m, FacebookCallback<Sharer.Result> c) {}
    public void show(ShareLinkContent c) {}
}
