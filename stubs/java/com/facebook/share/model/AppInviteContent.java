package com.facebook.share.model;

// Compile-only placeholder: the facebook work replaces this file.
public class AppInviteContent {
    public static class Builder {
        public Builder setApplinkUrl(String s) { return this; }
        public Builder setPreviewImageUrl(String s) { return this; }
        public AppInviteContent build() { return new AppInviteContent(); }
    }
}
