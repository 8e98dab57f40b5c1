package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
import java.util.Set;
public class AccessToken {
    public static AccessToken getCurrentAccessToken() { return null; }
    public String getToken() { return null; }
    public Set<String> getPermissions() { return null; }
}
