package com.facebook;

// Compile-only placeholder: the facebook work replaces this file.
import android.os.Bundle;
import org.json.JSONArray;
import org.json.JSONObject;
public class GraphRequest {
    public interface Callback { void onCompleted(GraphResponse r); }
    public interface GraphJSONObjectCallback { void onCompleted(JSONObject o, GraphResponse r); }
    public interface GraphJSONArrayCallback { void onCompleted(JSONArray o, GraphResponse r); }
    public GraphRequest(AccessToken t, String p, Bundle b, HttpMethod m, Callback c) {}
    public static GraphRequest newMeRequest(AccessToken t, GraphJSONObjectCallback c) { return null; }
    public static GraphRequest newMyFriendsRequest(AccessToken t, GraphJSONArrayCallback c) { return null; }
    public void setParameters(Bundle b) {}
    public void executeAsync() {}
}
