package com.facebook.share.model;

// Compile-only placeholder: the facebook work replaces this file.
import android.net.Uri;
public class ShareLinkContent {
    public static class Builder {
        public Builder setContentTitle(String s) { return this; }
        public Builder setContentDescription(String s) { return this; }
        public Builder setContentUrl(Uri u) { return this; }
        public Builder setImageUrl(Uri u) { return this; }
        public ShareLinkContent build() { return new ShareLinkContent(); }
    }
}
