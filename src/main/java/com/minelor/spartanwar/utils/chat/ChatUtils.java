/*
 * Sets up and releases the native chat side: init calls initJNI on the calling thread, and purge
 * queues releaseJNI onto the GL thread through CommonUtils.
 */
package com.minelor.spartanwar.utils.chat;

import com.minelor.spartanwar.utils.common.CommonUtils;

public class ChatUtils {
    private static final String TAG = "ChatUtils";

    public static void init() {
        initJNI();
    }

    public static void purge() {
        CommonUtils.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                releaseJNI();
            }
        });
    }

    private static native void initJNI();
    private static native void releaseJNI();
}
