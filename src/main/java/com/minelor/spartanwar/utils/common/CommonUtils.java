package com.minelor.spartanwar.utils.common;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Small services shared by the utils: the GL and UI threads, dialog titles, the engine's pause,
 * resume and back key, and ending the process.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final boolean DEBUG = true;

    public static void init() {
        initJNI();
    }

    /**
     * A centred title view for dialogs.
     */
    public static View getCustomTitle(int resId) {
        TextView title = new TextView(GameActivity.gameActivity);
        title.setText(resId);
        title.setGravity(Gravity.CENTER);
        title.setPadding(20, 20, 20, 20);
        title.setTextSize(20);
        return title;
    }

    /**
     * Offers the back key to the engine and waits for its answer on the GL thread.
     * @return true when the engine took the key
     */
    public static boolean onBackPressed() {
        if (GameActivity.gameActivity == null || GameActivity.gameActivity.mGLView == null) {
            return false;
        }
        FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onBackPressedJNI();
            }
        });
        runOnGLThread(task);
        try {
            return task.get();
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
            return false;
        }
    }

    public static void onLuaPause() {
        if (DEBUG) DebugUtil.LogDebug(TAG, "onLuaPause");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onLuaPauseJNI();
            }
        });
    }

    public static void onLuaResume() {
        if (DEBUG) DebugUtil.LogDebug(TAG, "onLuaResume");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onLuaResumeJNI();
            }
        });
    }

    public static void runOnGLThread(Runnable task) {
        GameActivity.gameActivity.mGLView.queueEvent(task);
    }

    public static void runOnUIThread(Runnable task) {
        GameActivity.gameActivity.runOnUiThread(task);
    }

    /**
     * Ends the game's process.
     */
    public static void killSelf() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void purge() {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                releaseJNI();
            }
        });
    }

    private static native void initJNI();
    private static native void releaseJNI();
    private static native boolean onBackPressedJNI();
    private static native void onLuaPauseJNI();
    private static native void onLuaResumeJNI();
}
