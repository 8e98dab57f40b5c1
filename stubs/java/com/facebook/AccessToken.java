// Stand-in for the Facebook SDK's com.facebook.AccessToken: the signed-in user's token (token
// string, user id, granted permissions), kept for the app in its preferences, beside the users who
// signed in on this device (the graph stand-in's users).
package com.facebook;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static final String KEY = "access_token";
    private static final String USERS = "users";

    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes token current (null signs out) and keeps it for the next start of the app. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
        SharedPreferences.Editor editor = FacebookSdk.getPreferences().edit();
        if (token == null) {
            editor.remove(KEY);
        } else {
            try {
                editor.putString(KEY, new JSONObject()
                        .put("token", token.token)
                        .put("user_id", token.userId)
                        .put("permissions", new JSONArray(token.permissions))
                        .toString());
            } catch (JSONException e) {
                throw new FacebookException(e.toString());
            }
        }
        editor.apply();
    }

    /** Keeps a user who signed in on this device; a null name keeps the known one, else one made from the id. */
    public static synchronized void addUser(String userId, String name) {
        JSONObject users = getUsers();
        try {
            users.put(userId, name != null ? name : users.optString(userId, "User " + userId));
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        FacebookSdk.getPreferences().edit().putString(USERS, users.toString()).apply();
    }

    /** The users who signed in on this device: user id to name, in the order of their first sign-in. */
    static synchronized JSONObject getUsers() {
        try {
            return new JSONObject(FacebookSdk.getPreferences().getString(USERS, "{}"));
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    static synchronized void load() {
        current = null;
        String saved = FacebookSdk.getPreferences().getString(KEY, null);
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                JSONArray array = json.getJSONArray("permissions");
                Set<String> permissions = new HashSet<String>();
                for (int i = 0; i < array.length(); i++) {
                    permissions.add(array.getString(i));
                }
                current = new AccessToken(json.getString("token"), json.getString("user_id"), permissions);
            } catch (JSONException e) {
                FacebookSdk.getPreferences().edit().remove(KEY).apply();
            }
        }
    }

    @Override
    public String toString() {
        return "{AccessToken user_id:" + userId + " permissions:" + permissions + "}";
    }
}
