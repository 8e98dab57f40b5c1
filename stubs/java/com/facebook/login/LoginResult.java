package com.facebook.login;

// Compile-only placeholder: the facebook work replaces this file.
public class LoginResult {
}
