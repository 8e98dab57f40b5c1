// Stand-in for the Facebook SDK's com.facebook.FacebookCallback: how a sign-in or a dialog
// answers.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
