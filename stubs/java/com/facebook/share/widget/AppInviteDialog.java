// Stand-in for the Facebook SDK's com.facebook.share.widget.AppInviteDialog: the dialog inviting
// friends to the game, answered with the invite data.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends DialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final class Result {
        private final Bundle data;

        public Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }

    public AppInviteDialog(Activity activity) {
        super(activity, FacebookActivity.REQUEST_APP_INVITE, FacebookActivity.ACTION_APP_INVITE);
    }

    /** The stand-in's invite screen is there once the SDK is initialised. */
    public static boolean canShow() {
        return FacebookSdk.isInitialized();
    }

    @Override
    Bundle ask(AppInviteContent content) {
        Bundle asked = new Bundle();
        asked.putString("app_link_url", content.getApplinkUrl());
        asked.putString("preview_image_url", content.getPreviewImageUrl());
        return asked;
    }

    @Override
    Result result(Bundle answer) {
        return new Result(answer);
    }
}
