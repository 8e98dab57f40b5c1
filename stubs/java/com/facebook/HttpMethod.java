package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
public enum HttpMethod { GET, POST }
