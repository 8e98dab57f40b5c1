// Stand-in for the Facebook SDK's com.facebook.GraphRequest: a graph request answered on the main
// thread from the current token, with no network. "me" answers the signed-in user, and
// "me/friends" and "me/invitable_friends" the other users who signed in on this device (kept by
// AccessToken), each with the fields that the "fields" parameter asks for (default "id,name"):
// id, name, link and picture.width(W).height(H), whose link and picture address are on no real
// host. A POST answers a new post id.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request is answered locally from the users AccessToken keeps, so results change only as
 * users sign in on this device; any GET path other than "me", "me/friends" and
 * "me/invitable_friends" answers error 2500, where the real graph serves many more.
 */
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
            // Unlike the real graph, a POST to any non-empty path succeeds without storing
            // anything or checking its parameters or the token's permissions; only the returned id
            // is made up.
            if (httpMethod == HttpMethod.POST && !path.isEmpty()) {
                return new GraphResponse(new JSONObject().put("id", accessToken.getUserId() + "_"
                        + FacebookActivity.newId()), null);
            }
            JSONObject users = AccessToken.getUsers();
            String fields = parameters.getString("fields", "id,name");
            if (path.equals("me")) {
                return new GraphResponse(user(accessToken.getUserId(), users, fields), null);
            }
            if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
                JSONArray data = new JSONArray();
                for (Iterator<String> ids = users.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    if (!id.equals(accessToken.getUserId())) {
                        data.put(user(id, users, fields));
                    }
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
            return error(2500, "OAuthException", "Unknown path components: /" + path);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    /** The asked fields of the user id, named in users. */
    private static JSONObject user(String id, JSONObject users, String fields) throws JSONException {
        JSONObject user = new JSONObject();
        // Field names other than id, name, link and picture are dropped silently, where the real
        // graph answers an error for a field that does not exist.
        for (String field : fields.split(",")) {
            String name = field.trim().split("\\.", 2)[0];
            if (name.equals("id")) {
                user.put("id", id);
            } else if (name.equals("name")) {
                user.put("name", users.optString(id));
            } else if (name.equals("link")) {
                user.put("link", "https://facebook.invalid/" + id);
            } else if (name.equals("picture")) {
                int width = size(field, "width");
                int height = size(field, "height");
                user.put("picture", new JSONObject().put("data", new JSONObject()
                        .put("url", "https://facebook.invalid/" + id + "/picture?width=" + width + "&height=" + height)
                        .put("width", width).put("height", height)));
            }
        }
        return user;
    }

    /** The size that field asks for with .key(N), else the service's default of 50. */
    private static int size(String field, String key) {
        Matcher matcher = Pattern.compile("\\." + key + "\\((\\d+)\\)").matcher(field);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 50;
    }

    private static GraphResponse error(int code, String type, String message) throws JSONException {
        JSONObject body = new JSONObject().put("message", message).put("type", type).put("code", code);
        return new GraphResponse(new JSONObject().put("error", body), new FacebookRequestError(code, type, message));
    }
}
