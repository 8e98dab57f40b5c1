package com.minelor.spartanwar.utils.notification;

// Compile-only placeholder: the push work replaces this file.
public class NotificationUtils {
    public static void init() {}
    public static void purge() {}
    public static void clearNotificationNumber() {}
    public static void startLocalPushService() {}
    public static void stopLocalPushService() {}
}
