package com.minelor.spartanwar.google.billing.v3;

// Compile-only placeholder: the store work replaces this file.
public class IabResult {
    public boolean isSuccess() { return false; }
    public boolean isFailure() { return true; }
    public String getMessage() { return null; }
}
