package com.helpshift;

// Compile-only placeholder: the support work replaces this file.
public class Core {
    public static void login(String i, String n, String e) {}
}
