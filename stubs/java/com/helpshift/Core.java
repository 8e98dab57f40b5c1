// Stand-in for the Helpshift SDK's Core (customer support service): keeps the logged-in user,
// whom the conversation screen carries. No network.
package com.helpshift;

import android.content.Intent;
import android.util.Log;

public final class Core {
    private static final String TAG = "Helpshift";

    private static String userId;
    private static String userName;
    private static String userEmail;

    private Core() {
    }

    public static synchronized void login(String identifier, String name, String email) {
        userId = identifier;
        userName = name;
        userEmail = email;
        Log.d(TAG, "login(" + identifier + ", " + name + ", " + email + ")");
    }

    /** Puts the logged-in user into a help screen's intent. */
    public static synchronized void putUser(Intent intent) {
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userEmail", userEmail);
    }
}
