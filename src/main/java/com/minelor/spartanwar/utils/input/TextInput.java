/*
 * Bridges a native text-entry request to one shared Android EditText layered over the game view,
 * and relays every edit back to native code. The constructor schedules initInput on the UI side,
 * and show() waits on the instance monitor until that finishes, then makes the field visible,
 * opens the soft keyboard and attaches the listeners. Each edit goes to the GL thread:
 * onTextChanged asks jniChangeCharacter whether it is allowed, and afterTextChanged either
 * restores the last accepted text kept in currentTxt or reports jniDidChange. The posting thread
 * blocks on a lock object and a volatile flag until each posted runnable finishes. Editing ends
 * through hide() from the caller's side, or from the UI side through the IME back key, or through
 * Done or Enter when emoji support is off.
 */
package com.minelor.spartanwar.utils.input;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.view.MyRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

public class TextInput implements TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener, View.OnKeyListener,
                                  SoftKeyboardUtil.OnSoftKeyboardChangeListener, MyRelativeLayout.IMEBackKeyListener {

    private static final String TAG = "TextInput";
    private static final boolean DEBUG = false;

    private static final boolean DEBUG_INIT_INFO = false;
    private static final boolean DEBUG_TEXT_INPUT = false;
    private static final boolean DEBUG_KEYBOARD_ACTION = false;
    private static final boolean DEBUG_EDIT_ACTION = false;

    private static final boolean USE_EXTRA_BOTTOM_PADDING = false;
    private static final int EXTRA_BOTTOM_PADDING = 15;

    private static final float FIXED_ONELINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO = 1f/7;
    private static final float FIXED_MULTILINE_LINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO = 1f/4;

    private static final float FONTSIZE_IOS_TO_ANDROID_SCALE = 2f/3f;
    private static final float SHOW_KEYBOARD_HEIGHT_TO_SCREEN_HEIGHT_RATIO = 2f/3f;

    /**
     * Only purge touches these in this class; it cancels and clears both.
     */
    public static Timer keyboardTimer = null;
    public static TimerTask keyboardTimerTask = null;
    private static final int FIXED_FONT_SIZE = 22;
    private static final int ADD_LISTENER_DELAY = 500;

    /**
     * Gates every text and key callback; it becomes true only after show's UI step and false again
     * in releaseSelf or a new initialization, and being static it is shared by all instances.
     */
    public static boolean isShowing =false;


    /**
     * Set by init() and cleared by purge(), so init() must run before any show, hide or back-key
     * handling.
     */
    public static InputMethodManager imeManager = null;
    private static ClipboardManager clipManager;
    /**
     * One EditText shared by every TextInput: created by the first initInput, reused afterwards,
     * and removed from the layout by purge().
     */
    public static EditText mEditText = null;

    /**
     * Written under the instance monitor by the init runnable; show() waits on the monitor until
     * it is true.
     */
    private volatile boolean isInitComplete = false;
    private String mInputName = null;
    private boolean isMultiLine = false;

    // start position of the last text change
    private int mCursorPosition = 0;
    /**
     * Completion flag for runnables queued on the GL thread, reused by the text-change,
     * did-change, end-input and close paths.
     */
    private volatile boolean isNativeComplete = false;
    /**
     * Completion flag for UI-thread runnables, reused by show, hide and setPos; afterTextChanged
     * also ignores edits while it is false.
     */
    private volatile boolean isUIComplete = false;
    private volatile boolean isEndEditing = false;

    private boolean isFromShowKeyboard = false;


    //是否支持emoj表情输入
    private boolean mIsSupportEmoji = false;

    private boolean isFromSetSize = false;
    private static final boolean USE_COMPATIBLE_MODE_NO_MOVE = true;
    private static final boolean USE_SYS_DEFAULT_KEYBOARD_ADJUST = false;

    private boolean enabled = true;
    private static final int COLOR_OPAQUE = 0xFFFFFFFF;
    private static final int COLOR_ALPHA = 0x77FFFFFF;

    private int maxLength = 0;

    /**
     * Last text accepted by native code; revertText restores it and getText returns it without
     * touching the widget.
     */
    private volatile String currentTxt="";
    /**
     * Raised by revertText so the clear and append it performs do not re-enter the text callbacks.
     */
    private boolean isFromSelfReverse = false;


    //TextChange changed lock
    private final Object textInputBlock = new Object();
    /**
     * Verdict of jniChangeCharacter for the change in progress, read by nativeAfterTextChanged to
     * accept or revert.
     */
    private volatile boolean canTextChange = false;
    private final Object showBlock = new Object();
    private final Object hideBlock = new Object();
    private final Object setPosBlock = new Object();

    /**
     * Returns at once; initialization finishes later on the UI side, and show() blocks until it
     * has, so the object cannot be shown before then.
     */
    public TextInput(final String inputName, final String type, final String keyboardType,final String content
        , final int x, final int y, final int w, final int h,
                     final boolean enable, final int alpha, final int fontSize, final int fontColor, final boolean supportEmoji) throws InterruptedException {
        isInitComplete = false;
        // A visible shared field means a previous input is still on screen, so initialization is
        // delayed by 1000 ms instead of running on the next UI pass.
        if(mEditText!=null&&mEditText.getVisibility()!=View.INVISIBLE){
            // the shared EditText is still visible, so initialize it later
            GameActivity.gameHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Holding the instance monitor lets notify() wake a show() already waiting on
                    // it.
                    synchronized (TextInput.this){
                        isShowing = false;
                        initInput(inputName, type, keyboardType, content, x, y, w, h,
                                enable, alpha, fontSize, fontColor, supportEmoji);
                        isInitComplete = true;
                        TextInput.this.notify();
                        DebugUtil.LogWarn(TAG, "init mEditText complete!， notify show key board");
                    }
                }
            }, 1000);
        }else{
            GameActivity.gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (TextInput.this){
                        isShowing = false;
                        initInput(inputName, type, keyboardType, content, x, y, w, h,
                                enable, alpha, fontSize, fontColor, supportEmoji);
                        isInitComplete = true;
                        TextInput.this.notify();
                        DebugUtil.LogWarn(TAG, "init mEditText complete!， notify show key board");
                    }

                }
            });
        }
    }

    private void initInput(String inputName, String type, String keyboardType,String content
            , int x, int y, int w, int h,
                           boolean enable, int alpha, int fontSize, int fontColor, boolean supportEmoji) {

        mInputName = inputName;
        enabled = enable;
        mIsSupportEmoji = supportEmoji;

        // Only the type string "TextView" selects multi-line input; any other value gives a single
        // line.
        if(type.equals("TextView")){
            isMultiLine = true;
        }

        // TODO fixed height, not from C++
        float screenHeight = DeviceInfo.getScreenHeight();
        // With a 1080-pixel screen height this gives 154 for one line (1/7) and 270 for multi-line
        // (1/4).
        int fixedHeight = (int) (screenHeight * (isMultiLine? FIXED_MULTILINE_LINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO : FIXED_ONELINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO));

        if(mEditText == null){
            DebugUtil.LogInfo(TAG, " create EditText");
            mEditText = new EditText(GameActivity.gameActivity);


            // Starting invisible matters because the constructor treats any other visibility as an
            // input still in use.
            mEditText.setVisibility(View.INVISIBLE);
            mEditText.setPadding(2, 0, 2, 0);
            mEditText.setGravity(Gravity.TOP| Gravity.LEFT);
            // Immersive flags exist from API 19 (KITKAT).
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                flag = flag | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                mEditText.setSystemUiVisibility(flag);
            }

            // fixedHeight and the screen width only seed the params; the next lines replace the
            // size with w and h and place the field at the top-left corner.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceInfo.getScreenWidth(), fixedHeight);
            lp.height = h;
            lp.width = w;
            lp.leftMargin = 0;
            lp.topMargin = 0;

            GameActivity.gameActivity.getGameLayout().addView(mEditText, lp);

            // No extract UI keeps the IME from covering the game with its own full-screen editor,
            // and the Done action is what onEditorAction listens for.
            mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FIXED_FONT_SIZE);

        }else{
            // On reuse only the height is refreshed; width and margins keep the values from
            // earlier setSize and setPos calls.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mEditText.getLayoutParams();
            lp.height = h;
            mEditText.setLayoutParams(lp);
        }

        //TODO 输入框在set个性化配置之前是disable状态
        mEditText.setEnabled(false);
        // isShowing was cleared just before, so even with a text watcher still attached this
        // setText is not sent to native code.
        mEditText.setText(content);
        currentTxt = content;
        setKeyboardType(keyboardType);
        setFontColor(Color.BLACK);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
    }



    private void setAlpha(int alpha) {
        if(alpha >= 0){
            // The alpha goes into the top byte over white, e.g. 0x80 gives 0x80FFFFFF, a
            // half-transparent white; negative values leave the background unchanged.
            mEditText.setBackgroundColor((alpha << 24) | 0x00FFFFFF);
        }
    }



    private void setFontSize(int size) {
        if(size >= 0){

            // Scales by 2/3 and by the device height scale, e.g. size 30 with scale 1.5 gives 30 *
            // 2/3 * 1.5 = 30 sp.
            float fontSize =  (size * FONTSIZE_IOS_TO_ANDROID_SCALE) * DeviceInfo.getHeightScale();

            mEditText.setTextSize(fontSize);
        }
    }



    private void setFontColor(int color) {
        mEditText.setTextColor(color);
    }

    private void setKeyboardType(String keyboardType) {
        // TODO *** if textView type, must set input type as textMultiLine
        int inputType = InputType.TYPE_CLASS_TEXT;
        // A null or empty type keeps plain text, as does any unrecognised name in the final
        // branch.
        if (keyboardType == null || keyboardType.length() < 1) {
            //some time, user maybe like to show keyboard previously
        } else if (keyboardType.equals("ASCIICapable")) {
            inputType = InputType.TYPE_CLASS_TEXT;
        } else if (keyboardType.equals("NumbersAndPunctuation")) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if (keyboardType.equals("URL")) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType. TYPE_TEXT_VARIATION_URI;
        } else if (keyboardType.equals("NumberPad")) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if (keyboardType.equals("PhonePad")) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if (keyboardType.equals("NamePhonePad")) {
            inputType = InputType.TYPE_CLASS_TEXT;
        } else if (keyboardType.equals("EmailAddress")) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (keyboardType.equals("Password")) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else {
            inputType = InputType.TYPE_CLASS_TEXT;
        }

        // Multi-line fields get the multi-line flag on top of whichever class was chosen, so Enter
        // inserts a line break.
        if(isMultiLine){
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        mEditText.setInputType(inputType);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //return true, will cause click event restrain

        //TODO IME_ACTION_DONE maybe the key closes soft input, make sure the textInputWrapper listen it.
        if(isShowing && actionId == EditorInfo.IME_ACTION_DONE){
            //hide the soft input, and maybe trigger ActionUP or viewOnKey
            if(mIsSupportEmoji){
                // With emoji support the keyboard and field stay open and native code only gets
                // the action-up notice.
                endInputFromUIThread();
            } else{
                // Without emoji support Done hides the keyboard and fully closes the input, as the
                // back key does.
                imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                closeInputFromUIThread();
            }
            // Returning true consumes the action so the IME does not also run its default Done
            // handling.
            return true;

        }else{
            return false;

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //TODO Enter only work when single line enabled
        if(isShowing && keyCode == KeyEvent.KEYCODE_ENTER
            && event.getAction() == KeyEvent.ACTION_UP
            && !isMultiLine){
            //click ENTER will send a IME_ACTION_DONE Event
           onEditorAction(mEditText, EditorInfo.IME_ACTION_DONE, event);
            // Enter is mapped to Done only on key-up, so one press closes once, and only for
            // single-line fields, where Enter cannot add a line.
            return true;
        }
        return false;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // focus changes are not reported
    }



    @Override
    public void onIMEBackKeyPressed() {
        // Same close sequence as Done without emoji support: hide the keyboard, then end editing
        // natively and release the field.
        imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        closeInputFromUIThread();
    }

    /**
     * Runs on the UI thread and blocks it until the GL thread has delivered jniTextActionUp.
     */
    private void endInputFromUIThread(){
        isNativeComplete = false;
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (hideBlock) {
                    jniTextActionUp();
                    isNativeComplete = true;
                    hideBlock.notify();
                }
            }
        });
        synchronized (hideBlock) {
            // The loop covers both a GL runnable that finished before the wait began and a
            // spurious wakeup.
            while (!isNativeComplete) {
                try {
                    hideBlock.wait();
                } catch (InterruptedException e) {
                    DebugUtil.LogException(TAG, e);
                }
            }
            GameActivity.gameActivity.onWindowFocusChanged(true);
        }
    }

    /**
     * UI-side counterpart of hide(): detaches the listeners and releases the field here while the
     * native end-of-editing calls are queued on the GL thread.
     */
    private void closeInputFromUIThread(){
        stopEventListening();
        isEndEditing = true;
        isNativeComplete = false;
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (hideBlock) {
                    jniEndEditing();
                    jniNotifyKeyboardHidden();
                    isNativeComplete = true;
                    hideBlock.notify();
                }
            }
        });
        synchronized (hideBlock) {
            // The GL runnable needs this same lock, so its native calls run either before this
            // block or once wait() releases the lock; the flag test handles both orders.
            releaseSelf();
            while (!isNativeComplete) {
                try {
                    hideBlock.wait();
                } catch (InterruptedException e) {
                    DebugUtil.LogException(TAG, e);
                }
            }
            GameActivity.gameActivity.onWindowFocusChanged(true);
        }
    }


    private void setEditListener(){
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnKeyListener(this);
        mEditText.setOnEditorActionListener(this);
        mEditText.addTextChangedListener(this);
    }



    /**
     * One-shot test: returns true once after setSize has raised isFromSetSize, and clears the flag
     * in doing so.
     */
    private boolean isUnconcernedAction() {
        boolean returnValue = false;
        if (isFromSetSize) {
            isFromSetSize = false;
            returnValue = true;
        }

        return returnValue;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(!isShowing||isFromSelfReverse) return;
        // Snapshot of the text before the change, which revertText restores if native code rejects
        // the edit.
        currentTxt = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //start 输入从哪个位置开始  before换下来的文本数量   count替换到原文本的文本数量
        if(!isShowing || isFromSelfReverse){
            return;
        }
        // Records where the last change started; getMCursorPosition reports it.
        mCursorPosition = start;

        try {
            String str;
            // A deletion (count 0) is sent as a backspace with range 0; otherwise the tail from
            // start is sent, e.g. typing X at 1 in "abc" gives "aXbc", start 1, count 1, so "Xbc"
            // is sent.
            if(count == 0) str = "\b";
            else str = s.toString().substring(start);
            // Blocks the UI thread until native code has judged the change, so afterTextChanged
            // sees the verdict.
            nativeOnTextChanged(str, start, count == 0 ? 0 : count);
        } catch (InterruptedException e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Edits made before show's UI step completes, or while hide or setPos is pending, are
        // ignored.
        if(!isUIComplete) return;
        if(!isShowing || isFromSelfReverse){
            return;
        }
        try {
            nativeAfterTextChanged(s);
        } catch (InterruptedException e) {
            DebugUtil.LogException(TAG, e);
        }

    }

    private void stopEventListening(){
        GameActivity.gameActivity.getGameLayout().setImeBackKeyListener(null);
        SoftKeyboardUtil.SetOnSoftKeyboardChangeListener(null);
    }

    public native boolean jniChangeCharacter(String str, int pos, int len);
    public native boolean jniTextActionUp();
    /**
     * Queues jniChangeCharacter on the GL thread and waits on textInputBlock for its boolean,
     * stored in canTextChange.
     */
    private void nativeOnTextChanged(final String str,final int position,final int range)throws InterruptedException{
        canTextChange = false;
        isNativeComplete = false;
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized(textInputBlock){
                    canTextChange = jniChangeCharacter(str, position, range);
                    isNativeComplete = true;
                    textInputBlock.notify();
                }
            }
        });
        synchronized(textInputBlock){
            while(isNativeComplete == false){
                textInputBlock.wait();
            }
        }
    }
    public native void jniDidChange();
    private void nativeAfterTextChanged(Editable s)throws InterruptedException{
        // A change native code refused is undone before anything else is checked.
        if(!canTextChange){
            revertText(s);
            return;
        }
        // A positive maxLength caps the length; 0 or less means no limit.
        if(maxLength > 0
                &&getStringLengthInUTF8(s.toString())>maxLength){
            revertText(s);
            return;
        }
        // Only accepted text reaches currentTxt, which makes it the fallback for the next revert.
        currentTxt = s.toString();

        isNativeComplete = false;
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized(textInputBlock){
                    jniDidChange();
                    isNativeComplete = true;
                    textInputBlock.notify();
                }
            }
        });
        synchronized(textInputBlock){
            while(isNativeComplete == false){
                textInputBlock.wait();
            }
        }
    }

    /**
     * Encodes to UTF-8 and decodes again, then returns the number of UTF-16 chars, not bytes: "日本"
     * gives 2, and an emoji written as a surrogate pair gives 2.
     */
    private int getStringLengthInUTF8(String str){
        int length = 0;
        try{
            byte[] utf8Code = str.getBytes("UTF-8");
            CharBuffer buff = Charset.forName("UTF-8").decode(ByteBuffer.wrap(utf8Code));
            length = buff.length();
        } catch (UnsupportedEncodingException e) {
            DebugUtil.LogException(TAG,e);
        }
        return length;
    }

    /**
     * Replaces the whole content with currentTxt; the flag makes the callbacks triggered by clear
     * and append return early instead of recursing.
     */
    private void revertText(Editable s){
        isFromSelfReverse = true;
        s.clear();
        s.append(currentTxt);
        isFromSelfReverse = false;
    }

    public String getInputName(){
        return mInputName;
    }


    /**
     * Blocks until initialization is done and the posted UI step has run, so it must not be called
     * on the thread that runs gameHandler.
     */
    public void show() throws InterruptedException {
        synchronized(this){
            while(!isInitComplete){
                DebugUtil.LogInfo(TAG, "wait init input");
                this.wait();
            }
        }


        // Clearing isUIComplete first also mutes afterTextChanged until the field is visible and
        // focused.
        isEndEditing = false;
        isUIComplete = false;
        GameActivity.gameHandler.post(new Runnable(){
            @Override
            public void run() {
                synchronized(showBlock){
                    mEditText.setEnabled(enabled);
                    mEditText.requestFocus();
                    mEditText.setVisibility(View.VISIBLE);
                    // Places the cursor after the existing text.
                    mEditText.setSelection(mEditText.getText().toString().length());
                    isUIComplete = true;
                    showBlock.notify();
                }
            }
        });
        synchronized(showBlock){
            while(!isUIComplete){
                showBlock.wait();
            }
        }

        // Set only after the UI step, so setting up the field does not reach native code.
        isShowing = true;

        //监听返回事件
        GameActivity.gameActivity.getGameLayout().setImeBackKeyListener(this);
        //监听键盘收起事件
        SoftKeyboardUtil.SetOnSoftKeyboardChangeListener(this);
        // The keyboard is requested only once the field is visible and focused.
        imeManager.showSoftInput(mEditText, 0);
        jniBeginEditing();
        // Attached on every show and detached again by releaseSelf, so listeners are not added
        // twice across show and hide cycles.
        setEditListener();

    }


    /**
     * Caller-side close: waits for the UI thread to release the field and hide the keyboard, then
     * ends editing natively.
     */
    public void hide()throws InterruptedException{

        stopEventListening();
        isEndEditing = true;
        isUIComplete = false;
        GameActivity.gameHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized(hideBlock){
                    releaseSelf();
                    imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                    isUIComplete = true;
                    hideBlock.notify();
                    DebugUtil.LogErr(TAG, "hide keyboard call onWindowFocusChanged");
                    GameActivity.gameActivity.onWindowFocusChanged(true);

                }

            }
        });

        synchronized (hideBlock) {
            while(!isUIComplete){
                hideBlock.wait();
            }

            // Here the native end-of-editing calls run on the calling thread, whereas the UI-side
            // close queues them on the GL thread.
            jniEndEditing();
            jniNotifyKeyboardHidden();
        }

    }



    /**
     * Does not wait for the layout change; the UI runnable also raises isFromSetSize for
     * isUnconcernedAction.
     */
    public void setSize(int w, int h) {
        if(mEditText != null) {
            final int newW = w;
            final int newH = h;
            DebugUtil.LogDebug(TAG, String.format("setSize, w %d, h %d, newW %d, newH %d", w, h, newW, newH));
            GameActivity.gameActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    isFromSetSize = true;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mEditText.getLayoutParams();
                    lp.width = newW;
                    lp.height = newH;
                    mEditText.setLayoutParams(lp);
                }
            });

        }
    }

    /**
     * Unlike setSize it blocks until the UI thread has applied the margins; an interrupt is logged
     * and the wait resumes.
     */
    public void setPos(int x, int y) {
        isUIComplete = false;
        GameActivity.gameActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                synchronized(setPosBlock){
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mEditText.getLayoutParams();
                    lp.leftMargin = x;
                    lp.topMargin = y;
                    mEditText.setLayoutParams(lp);
                    isUIComplete = true;
                    setPosBlock.notify();
                }


            }
        });

        synchronized (setPosBlock){
            while(!isUIComplete){
                try {
                    setPosBlock.wait();
                } catch (InterruptedException e) {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
    }

    /**
     * Read by nativeAfterTextChanged against the char count from getStringLengthInUTF8.
     */
    public void setMaxLength(int len){
        maxLength = len;
    }

    /**
     * Returns the cached last accepted text, not the widget contents.
     */
    public String getText() {
        return currentTxt;
    }


    /**
     * Updates the cache at once and the widget on the UI thread; while showing, the widget update
     * also passes through the text callbacks and native code.
     */
    public void addText(final String text) {
        currentTxt = currentTxt + text;
        GameActivity.gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEditText.setText(mEditText.getText().toString() + text);
            }
        });
    }

    /**
     * While showing, the replacement goes through the callbacks as one change from position 0,
     * e.g. setting "hi" sends "hi" with start 0 and count 2.
     */
    public void setText(final String text) {
        currentTxt = text;
        GameActivity.gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEditText.setText(text);
            }
        });
    }

    public void setAlign(String align) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Ignored until the shared field exists; the selection is applied on the UI thread without
     * waiting.
     */
    public void setCursorPosition(final int pos){
        if(mEditText!=null){
            GameActivity.gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEditText.setSelection(pos);
                }
            });
        }
    }

    /**
     * Reads the live selection from the widget, unlike getMCursorPosition, which gives the start
     * of the last change.
     */
    public int getCursorPosition() {
        return mEditText.getSelectionStart();
    }

    /**
     * Start of the last change seen by onTextChanged, or the value given to setMCursorPosition.
     */
    public int getMCursorPosition() {
        DebugUtil.LogVerbose(TAG, "getMCursorPosition: " + mCursorPosition);
        return mCursorPosition;
    }

    public void setMCursorPosition(final int pos){
        mCursorPosition = pos;
    }

    public void release() {
    }

    /**
     * isShowing is cleared first so that clearing focus and hiding the field reach no callbacks;
     * going invisible marks the shared field as free for the next constructor.
     */
    private void releaseSelf(){
        isShowing = false;
        mEditText.clearFocus();
        mEditText.setEnabled(false);
        mEditText.setOnFocusChangeListener(null);
        mEditText.setOnKeyListener(null);
        mEditText.setOnEditorActionListener(null);
        mEditText.removeTextChangedListener(this);
        mEditText.setVisibility(View.INVISIBLE);
    }


    /**
     * Must run once before any TextInput is shown: fetches the system services, starts the
     * soft-keyboard observer and sets up the native side.
     */
    public static void init(){
        imeManager = (InputMethodManager)GameActivity.gameActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        clipManager = (ClipboardManager)GameActivity.gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        SoftKeyboardUtil.observeSoftKeyboard(GameActivity.gameActivity);
        initJNI();
    }


    private static native void initJNI();

    /**
     * Uses the service fetched by init(), so it needs init() first and fails after purge().
     */
    public static void copyStr(String str){
        clipManager.setText(str);
    }


    /**
     * Queues releaseJNI on the GL thread without waiting, cancels the timer, and drops the shared
     * field and services, so the next input builds a new EditText and init() is needed again.
     */
    public static void purge() {
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseJNI();
            }
        });
        if (keyboardTimerTask != null) {
            keyboardTimerTask.cancel();
            keyboardTimerTask = null;
        }
        if (keyboardTimer != null) {
            try {
                keyboardTimer.cancel();
            } catch (Exception e) {
            }
            try {
                keyboardTimer.purge();
            } catch (Exception e) {
            }
            keyboardTimer = null;
        }
        // Removing and nulling the field makes the next initInput take the creation branch.
        if(mEditText!=null){
            GameActivity.gameActivity.getGameLayout().removeView(mEditText);
            mEditText = null;
        }
        imeManager = null;
        clipManager = null;
    }

    private static native void releaseJNI();

    //native method
    public native void jniBeginEditing();
    public native void jniNotifyKeyboardShown(float percent, float y);
    public native void jniNotifyKeyboardHidden();
    public native void jniEndEditing();


    /**
     * Only keyboard appearance is handled here; hiding is reported through the close and hide
     * paths.
     */
    @Override
    public void onSoftKeyBoardChange(final int softKeyboardHeight, boolean visible) {

        if (visible) {
            isFromShowKeyboard = false;
            CommonUtils.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    DebugUtil.LogDebug(TAG, "show, jniNotifyKeyboardShown");
                    // The keyboard height is passed as a fraction of the screen, e.g. 800 pixels
                    // on a 2400-pixel screen gives about 0.33.
                    jniNotifyKeyboardShown(1.0f, (float) softKeyboardHeight / DeviceInfo.getScreenHeight());
                }
            });
        }
    }
}
