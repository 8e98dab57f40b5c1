package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
public class GraphResponse {
    public FacebookRequestError getError() { return null; }
    public String getRawResponse() { return null; }
}
