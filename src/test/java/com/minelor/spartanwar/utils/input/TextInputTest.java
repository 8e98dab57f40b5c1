/*
 * Exercises TextInput, the engine's text field, which shows its text in one static EditText shared
 * by every input. show starts the game, creates and shows an input on the GL thread as the engine
 * does, waits for jniBeginEditing and clears the log, so later engineLog indexes start at the
 * user's first edit. Edits to the EditText reach the engine as jni* calls, which the overridden
 * jniChangeCharacter can refuse and GameTestBase reads from the Engine log tag. The tests cover
 * engine setters, keyboard size, clipboard, refusal and length limits, emoji Done, a wait between
 * threads that must not deadlock, and each path that closes the input.
 */
package com.minelor.spartanwar.utils.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameTestBase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

public class TextInputTest extends GameTestBase {
    private TextInput input;
    /**
     * Written on the test thread and read inside jniChangeCharacter, on whichever thread the edit
     * reaches the engine.
     */
    private volatile boolean accept = true;

    /** Starts the game; the engine then creates an input on its GL thread and shows it. */
    private View show(final boolean emoji) {
        // The field is static and would still hold the EditText from the game of the previous
        // test.
        TextInput.mEditText = null; // the shared EditText of an earlier test's game
        startGame();
        onGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    input = new TextInput("name", "TextField", "", "abc", 0, 0, 300, 60, true, 255, 30, 0, emoji) {
                        @Override
                        public boolean jniChangeCharacter(String str, int pos, int len) {
                            // Refuses the edit while accept is false; otherwise the engine's own
                            // answer decides.
                            return accept && super.jniChangeCharacter(str, pos, len);
                        }
                    };
                    input.show();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        waitForEngine("TextInput.jniBeginEditing()");
        // Clearing here makes index 0 of engineLog the first call caused by the test's own edit.
        ShadowLog.clear();
        return TextInput.mEditText;
    }

    private void assertClosed(View edit) {
        waitForEngine("TextInput.jniEndEditing()");
        waitForEngine("TextInput.jniNotifyKeyboardHidden()");
        // Closing is reported as end of editing and then keyboard hidden, and it leaves the
        // EditText INVISIBLE but still laid out.
        assertEquals(View.INVISIBLE, edit.getVisibility());
    }

    @Test
    public void engineEditsTextThroughTheSharedEditText() {
        View edit = show(false);
        assertTrue(edit.isShown() && edit.hasFocus() && edit.isEnabled());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        TextInput.mEditText.getText().append("d");
        // Appending "d" after "abc" is reported as the change at position 3 with length 1, then as
        // jniDidChange.
        assertEquals("TextInput.jniChangeCharacter(d, 3, 1)", engineLog().get(0));
        assertEquals("TextInput.jniDidChange()", engineLog().get(1));
        assertEquals("abcd", input.getText());

        // a keyboard over half of the window
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(edit.getRootView().getHeight() / 2);
        edit.requestLayout();
        // The display is set to half the root view's height, which is where the 0.5 in the
        // reported call comes from.
        waitForEngine("TextInput.jniNotifyKeyboardShown(1, 0.5)");

        onGLThread(new Runnable() {
            @Override
            public void run() {
                input.setPos(7, 8);
                input.setSize(90, 40);
                input.setText("xy");
                input.addText("z");
                input.setCursorPosition(1);
            }
        });
        // The setters ran on the GL thread, and idling lets the work they posted to the main
        // thread reach the EditText and its layout params.
        idle();
        assertEquals("xyz", TextInput.mEditText.getText().toString());
        assertEquals("xyz", input.getText());
        assertEquals(1, input.getCursorPosition());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) edit.getLayoutParams();
        assertEquals("7,8 90x40", lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);

        // copyStr is called from the test thread and puts the text on the clipboard as a plain
        // clip.
        TextInput.copyStr("copied");
        assertEquals("copied", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        TextInput.mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertClosed(edit);
    }

    @Test
    public void editIsAnsweredWhileTheEngineWaitsInSetPos() throws Exception {
        show(false);
        final CountDownLatch gate = new CountDownLatch(1);
        // The gate holds the GL thread busy, so nothing queued to it runs until the watcher opens
        // it.
        activity.mGLView.queueEvent(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // setPos from a thread other than the main thread waits for the main thread, and the loop
        // below goes on only once that thread is parked.
        Thread engine = new Thread(() -> input.setPos(7, 8));
        engine.start();
        while (engine.getState() != Thread.State.WAITING) Thread.sleep(5);
        // once this thread waits for the engine's answer to the edit, the GL thread gives it
        final Thread ui = Thread.currentThread();
        final CountDownLatch edited = new CountDownLatch(1);
        final AtomicBoolean stuck = new AtomicBoolean();
        // Opens the gate only once the test thread is itself waiting for the engine's answer to
        // the edit; if the edit has not finished within 3 seconds it records the deadlock and
        // interrupts the test thread to free it.
        Thread watcher = new Thread(() -> {
            try {
                while (ui.getState() != Thread.State.WAITING) Thread.sleep(5);
                gate.countDown();
                if (!edited.await(3, TimeUnit.SECONDS)) {
                    stuck.set(true);
                    ui.interrupt();
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        watcher.start();
        TextInput.mEditText.getText().append("d");
        edited.countDown();
        watcher.join();
        // Clears any interrupt the watcher left, so later waits in this test do not throw.
        Thread.interrupted();
        idle();
        engine.join(10000);
        assertFalse("the edit's wait was never answered", stuck.get());
        assertFalse(engine.isAlive());
        assertEquals("TextInput.jniChangeCharacter(d, 3, 1)", engineLog().get(0));
    }

    @Test
    public void refusedOrTooLongEditIsReverted() {
        show(false);
        accept = false;
        TextInput.mEditText.getText().append("d");
        accept = true;
        input.setMaxLength(4);
        TextInput.mEditText.getText().append("de");
        // The refused "d" and the "de" that would make five characters against a limit of 4 are
        // both undone, and neither reaches jniDidChange.
        assertEquals("abc", TextInput.mEditText.getText().toString());
        assertEquals("abc", input.getText());
        assertFalse(engineLog().contains("TextInput.jniDidChange()"));
    }

    @Test
    public void emojiDoneOnlyReportsActionUp() {
        View edit = show(true);
        TextInput.mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForEngine("TextInput.jniTextActionUp()");
        assertFalse(engineLog().contains("TextInput.jniEndEditing()"));
        // An input created with emoji set reports only the action on Done, and stays shown and
        // editing.
        assertTrue(edit.isShown());
    }

    @Test
    public void enterClosesSingleLineInput() {
        View edit = show(false);
        // An Enter key up on the view closes this input, created here as single line.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertClosed(edit);
    }

    @Test
    public void imeBackKeyClosesInput() {
        View edit = show(false);
        View decor = activity.getWindow().getDecorView();
        // Back is taken before the keyboard sees it, on both the down and the up event.
        assertTrue(decor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(decor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertClosed(edit);
    }

    @Test
    public void engineHidesInput() {
        View edit = show(false);
        onGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // hide is called on the GL thread, as the engine calls it, and closes the
                    // input the same way the user's keys do.
                    input.hide();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertClosed(edit);
    }
}
