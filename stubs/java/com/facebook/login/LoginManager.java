package com.facebook.login;

// Compile-only placeholder: the facebook work replaces this file.
import android.app.Activity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;
public class LoginManager {
    public static LoginManager getInstance() { return new LoginManager(); }
    public void setLoginBehavior(LoginBehavior b) {}
    public void registerCallback(CallbackManager m, FacebookCallback<LoginResult> c) {}
    public void logInWithReadPermissions(Activity a, Collection<String> p) {}
    public void logInWithPublishPermissions(Activity a, Collection<String> p) {}
    public void logOut() {}
}
