// Stand-in for the Facebook SDK's screens (com.facebook.FacebookActivity): the sign-in screen and the
// share, app invite and game request dialogs, each answered with OK or Cancel. No network.
//
// Every screen is started with startActivityForResult and answered through
// CallbackManager.onActivityResult (the game passes on GameActivity.onActivityResult), so a run can
// play the user by calling GameActivity.onActivityResult(requestCode, resultCode, data) with:
//   REQUEST_LOGIN        64206  RESULT_OK: signed in; the token holds the asked permissions, added to
//                               those already granted to the same user. Optional extra "user_id"
//                               (String; default: the signed-in user, else a new user id) and
//                               "name" (String; default: the name known for that user, else one
//                               made from the id). The user is kept among those who signed in on
//                               this device, whom the graph stand-in lists as friends.
//                               RESULT_CANCELED: cancelled.
//   REQUEST_SHARE        64207  RESULT_OK with extra "post_id" (String): shared; without: shared with
//                               no post id. RESULT_CANCELED: cancelled.
//   REQUEST_APP_INVITE   64208  RESULT_OK: invited; the extras are the invite data (the screen gives
//                               "didComplete" true). RESULT_CANCELED: cancelled.
//   REQUEST_GAME_REQUEST 64209  RESULT_OK with extras "request" (String, the request id) and "to"
//                               (String, the recipients). RESULT_CANCELED: cancelled.
//   Any of them with extra "error" (String): the error, whatever the result code.
// The screen's request intent carries "action" (login, share, app_invite, game_request) and what was
// asked: login "permissions" (String list), "publish" (boolean), "login_behavior"; share "link",
// "title", "description", "image"; app_invite "app_link_url", "preview_image_url"; game_request "to",
// "title", "message", "action_type", "object_id".
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicLong;

public class FacebookActivity extends Activity {
    private static final String TAG = "FacebookActivity";

    public static final int REQUEST_LOGIN = 0xface;
    public static final int REQUEST_SHARE = REQUEST_LOGIN + 1;
    public static final int REQUEST_APP_INVITE = REQUEST_LOGIN + 2;
    public static final int REQUEST_GAME_REQUEST = REQUEST_LOGIN + 3;

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_APP_INVITE = "app_invite";
    public static final String ACTION_GAME_REQUEST = "game_request";

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    /** A new object id, as the service gives to users, posts and requests. */
    public static String newId() {
        return Long.toString(lastId.incrementAndGet());
    }

    /** Starts the screen for action with the extras of what is asked. */
    public static void start(Activity activity, int requestCode, String action, Bundle asked) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtras(asked);
        intent.putExtra("action", action);
        Log.d(TAG, "start " + action + " for request " + requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle asked = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Facebook (stand-in): " + asked);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtras(answer(asked)));
                finish();
            }
        });
        layout.addView(ok);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    /** The extras of an accepted screen, computed from what was asked. */
    private static Bundle answer(Bundle asked) {
        Bundle answer = new Bundle();
        AccessToken token = AccessToken.getCurrentAccessToken();
        String userId = token != null ? token.getUserId() : newId();
        String action = asked.getString("action");
        if (ACTION_LOGIN.equals(action)) {
            answer.putString("user_id", userId);
        } else if (ACTION_SHARE.equals(action)) {
            answer.putString("post_id", userId + "_" + newId());
        } else if (ACTION_APP_INVITE.equals(action)) {
            answer.putBoolean("didComplete", true);
        } else if (ACTION_GAME_REQUEST.equals(action)) {
            answer.putString("request", newId());
            answer.putString("to", asked.getString("to"));
        }
        return answer;
    }
}
