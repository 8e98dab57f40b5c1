package com.minelor.spartanwar.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of the game layout. While an IME back key listener is set, the back key that the input
 * method would take goes to the listener instead.
 */
public class MyRelativeLayout extends RelativeLayout {

    public interface IMEBackKeyListener {
        void onIMEBackKeyPressed();
    }

    private IMEBackKeyListener mImeBackKeyListener = null;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImeBackKeyListener(IMEBackKeyListener listener) {
        mImeBackKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (mImeBackKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mImeBackKeyListener.onIMEBackKeyPressed();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
