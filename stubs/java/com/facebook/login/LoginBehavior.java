// Stand-in for the Facebook SDK's com.facebook.login.LoginBehavior: how the sign-in screen is shown
// (through the Facebook app if any, or the web form only).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
