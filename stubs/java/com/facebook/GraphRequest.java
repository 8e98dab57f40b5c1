// Stand-in for the Facebook SDK's com.facebook.GraphRequest: a graph request answered on the main
// thread from the current token, with no network ("me", friends lists, posts).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static final String TAG = "GraphRequest";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getError() == null ? response.getJSONObject() : null, response);
                }
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject().optJSONArray("data"), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                GraphResponse response = answer();
                Log.d(TAG, httpMethod + " " + graphPath + " " + parameters + ": " + response.getRawResponse());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+|/+$", "");
        try {
            if (accessToken == null) {
                return error(104, "OAuthException", "An access token is required to request this resource.");
            }
            if (httpMethod == HttpMethod.POST && !path.isEmpty()) {
                return new GraphResponse(new JSONObject().put("id", accessToken.getUserId() + "_"
                        + FacebookActivity.newId()), null);
            }
            if (path.equals("me")) {
                return new GraphResponse(new JSONObject().put("id", accessToken.getUserId()), null);
            }
            if (path.startsWith("me/") && path.endsWith("friends")) {
                // No one else uses the stand-in, so the user has no friends to list.
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
            return error(2500, "OAuthException", "Unknown path components: /" + path);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    private static GraphResponse error(int code, String type, String message) throws JSONException {
        JSONObject body = new JSONObject().put("message", message).put("type", type).put("code", code);
        return new GraphResponse(new JSONObject().put("error", body), new FacebookRequestError(code, type, message));
    }
}
