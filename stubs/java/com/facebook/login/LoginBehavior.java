package com.facebook.login;

// Compile-only placeholder: the facebook work replaces this file.
public enum LoginBehavior { NATIVE_WITH_FALLBACK, WEB_ONLY }
