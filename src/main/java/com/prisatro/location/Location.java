package com.prisatro.location;

// Compile-only placeholder: the support work replaces this file.
public class Location {
    public Location() {}
    public Location(android.location.Location l) {}
}
