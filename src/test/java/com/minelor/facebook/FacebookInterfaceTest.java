/*
 * Drives FacebookInterface the way the engine does: calls run on the GL thread, screens the SDK
 * starts for a result are answered through the activity's result path, and every outcome is read
 * back from the engine log as handleFacebookResult(<action>, <code>, <payload>) lines. Code 0 is
 * success and 1 a cancel, as the tests show; other codes come from calls made before login or with
 * unusable arguments. The tests cover login and logout, user and friend data, sharing, game
 * requests and permission grants.
 */
package com.minelor.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minelor.spartanwar.GameTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class FacebookInterfaceTest extends GameTestBase {
    /**
     * Prefix of every result line; results() keeps only lines that start with it.
     */
    private static final String RESULT = "FacebookInterface.handleFacebookResult(";

    /** Runs call as the engine does and returns the Facebook results it brought, in order. */
    private List<String> engine(Runnable call) {
        // Counting the results first and slicing after the call returns only the lines this call
        // brought; the 50 ms pause leaves time for results logged later.
        int before = results().size();
        onGLThread(call);
        pause(50);
        List<String> all = results();
        return all.subList(before, all.size());
    }

    private static List<String> results() {
        List<String> lines = engineLog();
        // Drops every line that is not a Facebook result, keeping the rest in order.
        lines.removeIf(line -> !line.startsWith(RESULT));
        return lines;
    }

    /** Plays the user on the Facebook screen started last, through GameActivity.onActivityResult. */
    private List<String> answer(int resultCode, Intent data) {
        int before = results().size();
        // Takes the next screen started for a result and hands resultCode and data back to the
        // activity as its answer; fails the test if none was started.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no Facebook screen started", screen);
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        pause(50);
        List<String> all = results();
        return all.subList(before, all.size());
    }

    private void logIn() {
        engine(FacebookInterface::login);
        // Exactly one success line with no payload is expected; tests that need a signed-in user
        // call this first.
        assertEquals(List.of(RESULT + "FACEBOOK_LOGIN, 0, null)"), answer(Activity.RESULT_OK, null));
    }

    @Test
    public void loginAndLogout() {
        startGame();
        assertNull(FacebookInterface.getAccessToken());
        engine(FacebookInterface::login);
        // A cancelled login screen is reported as code 1.
        assertEquals(List.of(RESULT + "FACEBOOK_LOGIN, 1, null)"), answer(Activity.RESULT_CANCELED, null));
        logIn();
        assertNotNull(FacebookInterface.getAccessToken());
        assertTrue(FacebookInterface.checkPermission("email"));
        // Logging in while already logged in answers success at once, with no screen to answer.
        assertEquals(List.of(RESULT + "FACEBOOK_LOGIN, 0, null)"), engine(FacebookInterface::login));
        engine(FacebookInterface::logout);
        assertNull(FacebookInterface.getAccessToken());
        assertFalse(FacebookInterface.checkLogin());
    }

    @Test
    public void friendsAndUserInfoAnswerFromTheUsersWhoSignedIn() throws Exception {
        startGame();
        engine(FacebookInterface::login);
        // The extras of the login answer name the user who signs in: the first gets an id and a
        // name, the second only an id.
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "leonidas-300").putExtra("name", "Leonidas"));
        engine(FacebookInterface::logout);
        engine(FacebookInterface::login);
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "gorgo-301"));
        engine(FacebookInterface::getFriendsInGame);
        List<String> got = answer(Activity.RESULT_OK, null);
        // Friends in game lists the earlier user, not the one signed in now: only leonidas-300
        // appears, with a link and an 80-pixel-wide picture whose url carry the id.
        JSONArray friends = json(got.get(0), "FACEBOOK_GET_FRIENDS_IN_GAME, 0, ").getJSONArray("data");
        assertEquals(1, friends.length());
        JSONObject friend = friends.getJSONObject(0);
        assertEquals("leonidas-300", friend.getString("id"));
        assertEquals("Leonidas", friend.getString("name"));
        assertTrue(friend.getString("link").contains("leonidas-300"));
        JSONObject picture = friend.getJSONObject("picture").getJSONObject("data");
        assertEquals(80, picture.getInt("width"));
        assertTrue(picture.getString("url").contains("leonidas-300"));

        // User info answers with no screen and describes the current user: with no name extra
        // given, the name contains the id and there is no link.
        JSONObject me = json(engine(FacebookInterface::getUserInfo).get(0), "FACEBOOK_GET_USER_INFO, 0, ");
        assertEquals("gorgo-301", me.getString("id"));
        assertTrue(me.getString("name").contains("gorgo-301"));
        assertFalse(me.has("link"));
    }

    private static JSONObject json(String line, String head) throws Exception {
        // The line must start with the prefix and head; what lies between the head and the closing
        // parenthesis is parsed as JSON.
        assertTrue(line, line.startsWith(RESULT + head));
        return new JSONObject(line.substring((RESULT + head).length(), line.length() - 1));
    }

    @Test
    public void shareLinksAnswersWithThePostId() {
        startGame();
        engine(() -> FacebookInterface.share("links", link()));
        // The post_id extra of the share screen's answer becomes the payload of a success line,
        // 7_8.
        List<String> got = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "7_8"));
        assertEquals(List.of(RESULT + "FACEBOOK_SHARE, 0, 7_8)"), got);
    }

    @Test
    public void shareLinkWithoutPhotoPostsTheLink() {
        startGame();
        logIn();
        engine(() -> FacebookInterface.grantPermission("publish_actions"));
        answer(Activity.RESULT_OK, null);
        // With publish_actions granted, shareLink with a null photo answers success with no screen
        // to answer.
        List<String> got = engine(() -> FacebookInterface.shareLink("http://127.0.0.1/", "t", null, "d"));
        assertTrue(got.get(0), got.get(0).startsWith(RESULT + "FB_SHARE_LINK, 0, "));
    }

    @Test
    public void sendGameRequestAnswersWithTheRequestId() {
        startGame();
        logIn();
        engine(() -> FacebookInterface.sendGameRequest("11", "askfor", "life", "m", "t"));
        // The request extra of the answer becomes the payload, 99.
        List<String> got = answer(Activity.RESULT_OK, new Intent().putExtra("request", "99"));
        assertEquals(List.of(RESULT + "FACEBOOK_SEND_GAME_REQUEST, 0, 99)"), got);
    }

    @Test
    public void shareWithNoPostIdCountsAsCancelled() {
        startGame();
        engine(() -> FacebookInterface.share("links", link()));
        // An OK answer whose data has no post_id is reported as cancelled, code 1.
        assertEquals(List.of(RESULT + "FACEBOOK_SHARE, 1, null)"), answer(Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void grantPermissionChoosesReadOrPublishLoginByScope() {
        startGame();
        logIn();
        // the SDK refuses a publish scope in a read login and a read scope in a publish login
        engine(() -> FacebookInterface.grantPermission("user_friends"));
        // A read scope such as user_friends goes through a login screen and answers with the scope
        // as payload.
        assertEquals(RESULT + "FACEBOOK_GRANT_PERMISSION, 0, user_friends)", answer(Activity.RESULT_OK, null).get(0));
        engine(() -> FacebookInterface.grantPermission("publish_actions"));
        List<String> got = answer(Activity.RESULT_OK, null);
        assertEquals(RESULT + "FACEBOOK_GRANT_PERMISSION, 0, publish_actions)", got.get(0));
        // Granting publish_actions also brings a user info result as a second line, and the read
        // permissions granted earlier stay granted.
        assertTrue(got.get(1), got.get(1).startsWith(RESULT + "FACEBOOK_GET_USER_INFO, 0, "));
        assertTrue(FacebookInterface.checkPermission("user_friends"));
        assertTrue(FacebookInterface.checkPermission("email"));
        // A permission already held answers success at once, with no screen.
        assertEquals(List.of(RESULT + "FACEBOOK_GRANT_PERMISSION, 0, publish_actions)"),
                engine(() -> FacebookInterface.grantPermission("publish_actions")));
    }

    @Test
    public void errorCodes() {
        startGame();
        // Before login, invitable friends and a video share answer code 2, while null invite
        // arguments and a photo share given the link bundle answer 3.
        assertEquals(List.of(RESULT + "FACEBOOK_GET_INVITABLE_FRIENDS, 2, null)"),
                engine(FacebookInterface::getInvitableFriends));
        assertEquals(List.of(RESULT + "FACEBOOK_SHARE, 2, null)"),
                engine(() -> FacebookInterface.shareVideo("http://127.0.0.1/v.mp4", "t", "d")));
        assertEquals(List.of(RESULT + "FACEBOOK_INVITE_FRIENDS, 3, null)"),
                engine(() -> FacebookInterface.inviteFriends(null, null)));
        assertEquals(List.of(RESULT + "FACEBOOK_SHARE, 3, null)"),
                engine(() -> FacebookInterface.share("photo", link())));
        logIn();
        // After login, a game request with a null message answers 3, and a video share now answers
        // 5 instead of 2.
        assertEquals(List.of(RESULT + "FACEBOOK_SEND_GAME_REQUEST, 3, null)"),
                engine(() -> FacebookInterface.sendGameRequest("1", "send", "2", null, "t")));
        assertEquals(List.of(RESULT + "FACEBOOK_SHARE, 5, null)"),
                engine(() -> FacebookInterface.shareVideo("http://127.0.0.1/v.mp4", "t", "d")));
    }

    /**
     * The share bundle used by the tests: TITLE, URL and IMAGE keys, with loopback addresses.
     */
    private static Bundle link() {
        Bundle params = new Bundle();
        params.putString("TITLE", "title");
        params.putString("URL", "http://127.0.0.1/");
        params.putString("IMAGE", "http://127.0.0.1/i.png");
        return params;
    }
}
