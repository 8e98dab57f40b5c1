package com.prisatro.util;

// Compile-only placeholder: the support work replaces this file.
public class Log {
    public static void d(String t, String m) {}
}
