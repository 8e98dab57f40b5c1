// Stand-in for the Facebook SDK's com.facebook.share.ShareApi: shares a link with no dialog, as a
// post to the user's feed through the graph stand-in.
package com.facebook.share;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
        Bundle parameters = new Bundle();
        if (content.getContentUrl() != null) {
            parameters.putString("link", content.getContentUrl().toString());
        }
        if (content.getImageUrl() != null) {
            parameters.putString("picture", content.getImageUrl().toString());
        }
        parameters.putString("name", content.getContentTitle());
        parameters.putString("description", content.getContentDescription());
        // Unlike the SDK, which fails the share unless the token holds publish_actions, this posts
        // with any token, and a missing token fails only through the graph's error 104.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", parameters, HttpMethod.POST,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            callback.onError(new FacebookException(response.getError().toString()));
                            return;
                        }
                        try {
                            callback.onSuccess(new Sharer.Result(
                                    new JSONObject(response.getRawResponse()).optString("id", null)));
                        } catch (JSONException e) {
                            callback.onError(new FacebookException(e.toString()));
                        }
                    }
                }).executeAsync();
    }
}
