package com.minelor.spartanwar.utils.store;

// Compile-only placeholder: the store work replaces this file.
public class OrderInfo {
    public String getOrderId() { return null; }
}
