package com.helpshift.support;

// Compile-only placeholder: the support work replaces this file.
import android.app.Activity;
public class Support {
    public enum EnableContactUs { ALWAYS, NEVER, AFTER_VIEWING_FAQS }
    public static void setMetadataCallback(Callable c) {}
    public static void showConversation(Activity a, ApiConfig c) {}
    public static void showFAQs(Activity a, ApiConfig c) {}
    public static void showFAQSection(Activity a, String s, ApiConfig c) {}
    public static void showSingleFAQ(Activity a, String s, ApiConfig c) {}
}
