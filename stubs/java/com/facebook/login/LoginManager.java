// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: starts the stand-in's sign-in
// screen for a result (see com.facebook.FacebookActivity) and makes the token it grants current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static final String TAG = "LoginManager";

    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;
    /** Permissions asked by the sign-in in progress; null when none is. */
    private Set<String> pending;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The behavior only goes to the screen as an extra and changes nothing it shows, unlike the
     * SDK, which uses it to choose between the Facebook app and web sign-in.
     */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        callbackManager.registerHandler(FacebookActivity.REQUEST_LOGIN, new CallbackManager.ResultHandler() {
            public void onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        for (String permission : permissions) {
            if (isPublishPermission(permission)) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                        + ") to a request for read authorization");
            }
        }
        logIn(activity, permissions, false);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        for (String permission : permissions) {
            if (!isPublishPermission(permission)) {
                throw new FacebookException("Cannot pass a read permission (" + permission
                        + ") to a request for publish authorization");
            }
        }
        logIn(activity, permissions, true);
    }

    /**
     * Only the token is cleared here, unlike the SDK, which also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static boolean isPublishPermission(String permission) {
        return permission.startsWith("publish") || permission.startsWith("manage")
                || permission.equals("ads_management") || permission.equals("create_event")
                || permission.equals("rsvp_event");
    }

    private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
        pending = new HashSet<String>(permissions);
        Bundle asked = new Bundle();
        asked.putStringArrayList("permissions", new ArrayList<String>(permissions));
        asked.putBoolean("publish", publish);
        asked.putString("login_behavior", loginBehavior.name());
        FacebookActivity.start(activity, FacebookActivity.REQUEST_LOGIN, FacebookActivity.ACTION_LOGIN, asked);
    }

    private void onLoginResult(int resultCode, Intent data) {
        Set<String> asked = pending;
        pending = null;
        if (asked == null || callback == null) {
            Log.w(TAG, "sign-in result with no sign-in in progress");
            return;
        }
        String error = data != null ? data.getStringExtra("error") : null;
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else {
            AccessToken previous = AccessToken.getCurrentAccessToken();
            String userId = data != null ? data.getStringExtra("user_id") : null;
            if (userId == null) {
                userId = previous != null ? previous.getUserId() : FacebookActivity.newId();
            }
            // Every asked permission is granted, as the screen offers no way to decline some,
            // unlike the SDK, where declined ones come back in the result.
            Set<String> granted = new HashSet<String>(asked);
            if (previous != null && previous.getUserId().equals(userId)) {
                granted.addAll(previous.getPermissions());
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId, granted);
            AccessToken.setCurrentAccessToken(token);
            AccessToken.addUser(userId, data != null ? data.getStringExtra("name") : null);
            Log.d(TAG, "signed in: " + token);
            callback.onSuccess(new LoginResult(token));
        }
    }
}
