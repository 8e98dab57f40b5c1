/*
 * Sends calls into native code. init runs the native initializer directly on the caller's thread.
 * handleOpenUrl and purge post their native calls through CommonUtils.runOnGLThread, so they run
 * later on the GL thread in the order posted.
 */
package com.minelor.spartanwar.thirdparty.tango;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Hands the game's spartanwartango:// links to the engine.
 */
public class TangoUtils {
    private static final String TAG = "TangoUtils";

    public static void init() {
        initJNI();
    }

    public static void handleOpenUrl(final String url) {
        DebugUtil.LogDebug(TAG, "handleOpenUrl: " + url);
        CommonUtils.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                handleOpenUrlJNI(url);
            }
        });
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
    private static native void handleOpenUrlJNI(String url);
}
