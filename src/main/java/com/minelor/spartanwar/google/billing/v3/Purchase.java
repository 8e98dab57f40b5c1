package com.minelor.spartanwar.google.billing.v3;

// Compile-only placeholder: the store work replaces this file.
public class Purchase {
    public String getOrderId() { return null; }
    public String getSku() { return null; }
    public String getOriginalJson() { return null; }
    public String getSignature() { return null; }
}
