package com.minelor.spartanwar.utils.gl;

import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;

/**
 * The engine's side of the game view: rendering, touches and the accelerometer.
 */
public class GL2JNILib {

    /**
     * Creates the game view and puts it into the game layout, under every other view.
     */
    public static void createView() {
        GameActivity activity = GameActivity.gameActivity;
        activity.mGLView = new GL2JNIView(activity);
        activity.getGameLayout().addView(activity.mGLView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Acceleration in G, handed to the engine on the GL thread.
     */
    public static void accelerometerEvent(final float x, final float y, final float z) {
        CommonUtils.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAccelerometer(x, y, z);
            }
        });
    }

    public static native void nativeInit();
    public static native void nativeResize(int width, int height);
    public static native void nativeRender();
    public static native void nativeTouchesBegin(int id, float x, float y);
    public static native void nativeTouchesEnd(int id, float x, float y);
    public static native void nativeTouchesMove(int[] ids, float[] xs, float[] ys);
    public static native void nativeTouchesCancel(int[] ids, float[] xs, float[] ys);
    private static native void nativeAccelerometer(float x, float y, float z);
}
