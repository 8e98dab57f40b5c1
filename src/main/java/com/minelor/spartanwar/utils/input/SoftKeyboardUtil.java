package com.minelor.spartanwar.utils.input;

// Compile-only placeholder: the text input work replaces this file.
import android.app.Activity;
public class SoftKeyboardUtil {
    public interface OnSoftKeyboardChangeListener { void onSoftKeyBoardChange(int h, boolean v); }
    public static void observeSoftKeyboard(Activity a) {}
    public static void SetOnSoftKeyboardChangeListener(OnSoftKeyboardChangeListener l) {}
}
