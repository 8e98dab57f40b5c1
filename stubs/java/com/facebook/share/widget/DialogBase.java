// Stand-in for what the Facebook SDK's dialogs share: show starts the stand-in's dialog screen for a
// result (see com.facebook.FacebookActivity), whose answer goes to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

abstract class DialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;
    private final String action;
    private FacebookCallback<RESULT> callback;
    private boolean showing;

    DialogBase(Activity activity, int requestCode, String action) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.action = action;
    }

    /** The screen's extras: what the dialog asks. */
    abstract Bundle ask(CONTENT content);

    /** The result of an accepted screen, from its extras. */
    abstract RESULT result(Bundle answer);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
        callbackManager.registerHandler(requestCode, new CallbackManager.ResultHandler() {
            public void onActivityResult(int resultCode, Intent data) {
                onResult(resultCode, data);
            }
        });
    }

    public void show(CONTENT content) {
        Bundle asked = ask(content);
        showing = true;
        FacebookActivity.start(activity, requestCode, action, asked);
    }

    private void onResult(int resultCode, Intent data) {
        if (!showing || callback == null) {
            return;
        }
        showing = false;
        Bundle answer = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (answer.getString("error") != null) {
            callback.onError(new FacebookException(answer.getString("error")));
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else {
            callback.onSuccess(result(answer));
        }
    }
}
