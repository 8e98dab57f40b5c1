// Stand-in for the Facebook SDK's com.facebook.share.widget.GameRequestDialog: the dialog sending a
// game request to friends, answered with the request id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends DialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, FacebookActivity.REQUEST_GAME_REQUEST, FacebookActivity.ACTION_GAME_REQUEST);
    }

    /** A request needs a message, and one that sends or asks for something needs that object's id. */
    public boolean canShow(GameRequestContent content) {
        if (content == null || content.getMessage() == null) {
            return false;
        }
        GameRequestContent.ActionType type = content.getActionType();
        boolean needsObject = type == GameRequestContent.ActionType.SEND || type == GameRequestContent.ActionType.ASKFOR;
        return !needsObject || content.getObjectId() != null;
    }

    @Override
    Bundle ask(GameRequestContent content) {
        Bundle asked = new Bundle();
        asked.putString("to", content.getTo());
        asked.putString("title", content.getTitle());
        asked.putString("message", content.getMessage());
        asked.putString("action_type", content.getActionType() != null ? content.getActionType().name() : null);
        asked.putString("object_id", content.getObjectId());
        return asked;
    }

    @Override
    Result result(Bundle answer) {
        return new Result(answer.getString("request"));
    }
}
