package com.helpshift.support;

// Compile-only placeholder: the support work replaces this file.
import java.util.HashMap;
public interface Callable {
    HashMap<String, Object> call();
}
