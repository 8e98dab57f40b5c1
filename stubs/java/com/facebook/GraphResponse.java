// Stand-in for the Facebook SDK's com.facebook.GraphResponse: the graph stand-in's answer, its raw
// JSON text and its error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final FacebookRequestError error;

    GraphResponse(JSONObject object, FacebookRequestError error) {
        this.object = object;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    JSONObject getJSONObject() {
        return object;
    }

    public String getRawResponse() {
        return object.toString();
    }
}
