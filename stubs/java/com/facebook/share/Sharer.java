package com.facebook.share;

// Compile-only placeholder: the facebook work replaces this file.
public interface Sharer {
    class Result { public String getPostId() { return null; } }
}
