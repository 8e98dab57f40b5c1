package com.facebook.share;

// Compile-only placeholder: the facebook work replaces this file.
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
public class ShareApi {
    public static void share(ShareLinkContent c, FacebookCallback<Sharer.Result> cb) {}
}
