package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
public interface FacebookCallback<T> {
    void onSuccess(T r);
    void onCancel();
    void onError(FacebookException e);
}
