/*
 * Input arrives on the UI thread: onTouchEvent copies each event's pointers into fresh arrays and
 * queues the matching native touch call with queueEvent, so the engine gets touches on the GL
 * thread, in the order they happened. The renderer forwards surface creation, size changes and
 * every frame to GL2JNILib on that same thread.
 */
package com.minelor.spartanwar.utils.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.minelor.spartanwar.GameActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view. Its renderer and touches go to the engine on the GL thread; its size goes to
 * GameActivity when it is laid out.
 */
public class GL2JNIView extends GLSurfaceView {

    public GL2JNIView(Context context) {
        super(context);
        // Must come before setRenderer, which fixes the EGL setup; it asks for an OpenGL ES 2
        // context.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // right and bottom are edges in the parent, and they equal the view's width and height
            // only when left and top are 0.
            GameActivity.gameActivity.onViewResize(right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int count = event.getPointerCount();
        // Copied now because the MotionEvent is recycled after this method returns, while the
        // queued runnables run later on the GL thread.
        final int[] ids = new int[count];
        final float[] xs = new float[count];
        final float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        // For a down or up action this is the pointer that changed; for MOVE and CANCEL it is 0,
        // and those cases send all pointers anyway.
        final int index = event.getActionIndex();
        final int id = ids[index];
        final float x = xs[index];
        final float y = ys[index];

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    GL2JNILib.nativeTouchesBegin(id, x, y);
                }
            });
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    GL2JNILib.nativeTouchesEnd(id, x, y);
                }
            });
            break;
        case MotionEvent.ACTION_MOVE:
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    GL2JNILib.nativeTouchesMove(ids, xs, ys);
                }
            });
            break;
        case MotionEvent.ACTION_CANCEL:
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    GL2JNILib.nativeTouchesCancel(ids, xs, ys);
                }
            });
            break;
        default:
            break;
        }
        // Returning true claims every gesture, so the view keeps receiving the rest of it.
        return true;
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GL2JNILib.nativeInit();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GL2JNILib.nativeResize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GL2JNILib.nativeRender();
        }
    }
}
