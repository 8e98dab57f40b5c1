// Stand-in for the Facebook SDK's com.facebook.CallbackManager: hands the activity results of the
// stand-in's screens (request codes in FacebookActivity) to the sign-in or dialog that started them.
package com.facebook;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private static final String TAG = "CallbackManager";

    /** What a sign-in or a dialog does with the answer of its screen. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    private CallbackManager() {
    }

    /** The handler registered last for a request code is the one answered. */
    public synchronized void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns whether the result belonged to one of the stand-in's screens. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        Log.d(TAG, "result of request " + requestCode + ": " + resultCode);
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
