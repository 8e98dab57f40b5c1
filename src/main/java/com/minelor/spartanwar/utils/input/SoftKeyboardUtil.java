package com.minelor.spartanwar.utils.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Watches the window's visible height through a global layout listener on the content view. The
 * part of the window that the visible frame leaves out at the bottom is taken as the soft
 * keyboard; the listener hears of it whenever its height or visibility changes.
 */
public class SoftKeyboardUtil {

    private static final String TAG = "SoftKeyboardUtil";
    private static final boolean DEBUG = false;

    // Less than this share of the window hidden at the bottom (e.g. a navigation bar) is no keyboard.
    private static final float MIN_KEYBOARD_HEIGHT_TO_WINDOW_HEIGHT_RATIO = 0.15f;

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
    }

    private static OnSoftKeyboardChangeListener mListener = null;

    public static void SetOnSoftKeyboardChangeListener(OnSoftKeyboardChangeListener listener) {
        mListener = listener;
    }

    public static void observeSoftKeyboard(Activity activity) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = 0;
            private final Rect frame = new Rect();

            @Override
            public void onGlobalLayout() {
                content.getWindowVisibleDisplayFrame(frame);
                int windowHeight = content.getRootView().getHeight();
                int height = windowHeight - frame.bottom;
                boolean visible = height > windowHeight * MIN_KEYBOARD_HEIGHT_TO_WINDOW_HEIGHT_RATIO;
                if (!visible) height = 0;
                if (height == lastHeight) return;
                lastHeight = height;
                if (DEBUG) DebugUtil.LogDebug(TAG, "soft keyboard height " + height + ", visible " + visible);
                OnSoftKeyboardChangeListener listener = mListener;
                if (listener != null) {
                    listener.onSoftKeyBoardChange(height, visible);
                }
            }
        });
    }
}
