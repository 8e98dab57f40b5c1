// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: the share dialog, answered
// with the new post's id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends DialogBase<ShareLinkContent, Sharer.Result> {
    /**
     * The SDK's ShareDialog also offers canShow and a display Mode; here every show opens the
     * stub's own screen.
     */
    public ShareDialog(Activity activity) {
        super(activity, FacebookActivity.REQUEST_SHARE, FacebookActivity.ACTION_SHARE);
    }

    @Override
    Bundle ask(ShareLinkContent content) {
        Bundle asked = new Bundle();
        asked.putString("link", content.getContentUrl() != null ? content.getContentUrl().toString() : null);
        asked.putString("title", content.getContentTitle());
        asked.putString("description", content.getContentDescription());
        asked.putString("image", content.getImageUrl() != null ? content.getImageUrl().toString() : null);
        return asked;
    }

    @Override
    Sharer.Result result(Bundle answer) {
        return new Sharer.Result(answer.getString("post_id"));
    }
}
