package com.minelor.spartanwar.google.billing.v3.data;

// Compile-only placeholder: the store work replaces this file.
public class SkuDetails {
    public String getPrice() { return null; }
}
