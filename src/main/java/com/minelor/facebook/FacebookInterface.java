/*
 * Connects game code to the Facebook Android SDK through static methods. Most public entry points
 * check the login state or their arguments, then post the real work to the main activity's UI
 * thread with runOnUiThread. The private Inner methods start an SDK login flow, show a dialog, or
 * send an asynchronous Graph request. Each outcome goes back through the native
 * handleFacebookResult as an action string, one of the FB_ERROR codes and an optional payload.
 * Login flows and dialogs register their callbacks on the single shared callback_manager, and
 * those callbacks fire only after the host activity passes its activity results into
 * handleActivityResult.
 */
package com.minelor.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookInterface {
    /**
     * Log tag used by every diagnostic message in this class.
     */
    private static final String TAG = "FBInterface";

    /**
     * Graph API path used as the request path by getInvitableFriendsInner.
     */
    private static final String INVITABLE_FRIENDS = "/me/invitable_friends";
    /**
     * Action names passed as the first argument to handleFacebookResult, so the native side can
     * tell which operation a result belongs to; FB_SHARE_LINKS is different and is the
     * content_type value that shareInner accepts.
     */
    private static final String FB_LOGIN = "FACEBOOK_LOGIN";
    private static final String FB_LOGOUT = "FACEBOOK_LOGOUT";
    private static final String FB_SWITCHUSER = "FACEBOOK_SWITCHUSER";
    private static final String FB_GET_USER_INFO = "FACEBOOK_GET_USER_INFO";
    private static final String FB_GET_INVITABLE_FRIENDS = "FACEBOOK_GET_INVITABLE_FRIENDS";
    private static final String FB_INVITE_FRIENDS = "FACEBOOK_INVITE_FRIENDS";
    private static final String FB_GET_FRIENDS_IN_GAME = "FACEBOOK_GET_FRIENDS_IN_GAME";
    private static final String FB_SEND_GAME_REQUEST = "FACEBOOK_SEND_GAME_REQUEST";
    private static final String FB_SHARE = "FACEBOOK_SHARE";
    private static final String FB_SHARE_LINKS = "links";
    private static final String FB_SHARE_STORY = "FACEBOOK_SHARE_STORY";
    private static final String FB_SHARE_LINK = "FB_SHARE_LINK";
    private static final String FB_GRANT_PERMISSION = "FACEBOOK_GRANT_PERMISSION";

    /**
     * Error codes sent as error_code to handleFacebookResult: 0 means success, and the others mean
     * cancel, no login, bad arguments, any other failure and a missing permission.
     */
    private static int FB_ERROR_NO_ERROR = 0;
    private static int FB_ERROR_USER_CANCELLED = 1;
    private static int FB_ERROR_NEED_LOGIN = 2;
    private static int FB_ERROR_PARAMS_ERROR = 3;
    private static int FB_ERROR_OTHER_ERROR = 4;
    private static int FB_ERROR_PERMISSION_MISSING = 5;

    /**
     * One CallbackManager shared by every login flow and dialog in this class; it delivers results
     * only when handleActivityResult forwards them.
     */
    private static final CallbackManager callback_manager = CallbackManager.Factory.create();

    /**
     * Initialises the SDK with the application context supplied by GameAppInfo.
     */
    public static void initFacebookSdk() {
        FacebookSdk.sdkInitialize(GameAppInfo.getAppContext());
    }

    /**
     * With a current access token, success is reported at once on the calling thread and no UI is
     * shown; otherwise the login flow starts on the UI thread.
     */
    public static void login() {
        if( checkLogin() ) {
            Log.d(TAG, "already login");
            handleFacebookResult(FB_LOGIN, FB_ERROR_NO_ERROR, null);
        }else {
            GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loginInner(GameAppInfo.getMainActivity());
                }
            });
        }
    }

    /**
     * Prefers the native Facebook app and falls back to another login method if needed, registers
     * the outcome handlers on callback_manager, then asks only for the email read permission;
     * success, cancel and error become codes 0, 1 and 4 under FB_LOGIN.
     */
    private static void loginInner(Activity activity) {
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().registerCallback(callback_manager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "login facebook ok!");
                handleFacebookResult(FB_LOGIN, FB_ERROR_NO_ERROR, null);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login facebook cancelled!");
                handleFacebookResult(FB_LOGIN, FB_ERROR_USER_CANCELLED, null);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "login face book error:" + exception.toString());
                handleFacebookResult(FB_LOGIN, FB_ERROR_OTHER_ERROR, null);
            }
        });
        // The permission list holds one entry; it is built after the callback is registered, so
        // the handler is in place before the login screen can return.
        List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }


    /**
     * Only clears the session when a token exists; no result is reported to the native side in
     * either branch.
     */
    public static void logout() {
        if( !checkLogin() ) {
            Log.d(TAG, "already logout!");
        }else {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Does not check the login state; the flow always runs on the UI thread.
     */
    public static void switchuser() {
        GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                switchuserInner(GameAppInfo.getMainActivity());
            }
        });
    }

    /**
     * Logs out first so the current token is dropped, then forces browser-based login with
     * WEB_ONLY; results are reported under FB_SWITCHUSER with the same codes as login.
     */
    private static void switchuserInner(Activity activity) {
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().registerCallback(callback_manager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "login facebook ok!");
                handleFacebookResult(FB_SWITCHUSER, FB_ERROR_NO_ERROR, null);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login facebook cancelled!");
                handleFacebookResult(FB_SWITCHUSER, FB_ERROR_USER_CANCELLED, null);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "login face book error:" + exception.toString());
                handleFacebookResult(FB_SWITCHUSER, FB_ERROR_OTHER_ERROR, null);
            }
        });
        List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * Without a token, FB_ERROR_NEED_LOGIN is reported on the calling thread and no request is
     * sent.
     */
    public static void getUserInfo() {
        if( !checkLogin() ) {
            Log.d(TAG, "get uesr info need login!");
            handleFacebookResult(FB_GET_USER_INFO, FB_ERROR_NEED_LOGIN, null);
        } else {
            GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    getUserInfoInner();
                }
            });
        }
    }

    /**
     * Sends a /me Graph request for the current token; on success the payload is the raw JSON
     * response text, and on error the payload is null.
     */
    private static void getUserInfoInner() {
        GraphRequest request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(),
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(
                    JSONObject object,
                    GraphResponse response) {
                    FacebookRequestError error = response.getError();
                    if (error == null) {
                        Log.d(TAG, "get user info success: " + response.getRawResponse());
                        handleFacebookResult(FB_GET_USER_INFO, FB_ERROR_NO_ERROR, response.getRawResponse());
                    }else {
                        Log.d(TAG, "get user info error: " + error.toString());
                        handleFacebookResult(FB_GET_USER_INFO, FB_ERROR_OTHER_ERROR, null);
                    }
                }
            });
            Bundle parameters = new Bundle();
            // Asks only for id, name and an 80 by 80 picture, so the JSON passed to the native
            // side carries just those fields.
            parameters.putString("fields", "id,name,picture.width(80).height(80)");
            // Parameters are set after the request is built and before executeAsync, which is when
            // they take effect.
            request.setParameters(parameters);
            request.executeAsync();
    }

    /**
     * Returns the token string synchronously on the calling thread, or null when no current token
     * exists.
     */
    public static String getAccessToken() {
        if(!checkLogin()) {
            return null;
        }else {
            return AccessToken.getCurrentAccessToken().getToken();
        }
    }

    /**
     * Without a token, FB_ERROR_NEED_LOGIN is reported at once; otherwise the Graph request is
     * sent from the UI thread.
     */
    public static void getInvitableFriends() {
        if(!checkLogin()) {
            Log.d(TAG, "need login");
            handleFacebookResult(FB_GET_INVITABLE_FRIENDS, FB_ERROR_NEED_LOGIN, null);
        } else {
            GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    getInvitableFriendsInner();
                }
            });
        }
    }

    /**
     * GET request on INVITABLE_FRIENDS with the same id, name and picture fields as the user info
     * request.
     */
    private static void getInvitableFriendsInner() {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture.width(80).height(80)");
        GraphRequest request = new GraphRequest(
            AccessToken.getCurrentAccessToken(),
            INVITABLE_FRIENDS,
            parameters,
            HttpMethod.GET,
            new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        if (error == null) {
                            Log.d(TAG, "send request success: " + response.getRawResponse());
                            handleFacebookResult(FB_GET_INVITABLE_FRIENDS, FB_ERROR_NO_ERROR, response.getRawResponse());
                        }else {
                            Log.d(TAG, "send request error: " + error.toString());
                            // Unlike the user info request, the failure payload here is the error
                            // text from error.toString() rather than null.
                            handleFacebookResult(FB_GET_INVITABLE_FRIENDS, FB_ERROR_OTHER_ERROR, error.toString());
                        }
                }
        });
        request.executeAsync();
    }

    /**
     * A null appLinkUrl is rejected with FB_ERROR_PARAMS_ERROR before any UI work; previewImageUrl
     * may be null and is passed on unchanged, and there is no login check.
     */
    public static void inviteFriends(String appLinkUrl, String previewImageUrl) {
        if( appLinkUrl == null ) {
            handleFacebookResult(FB_INVITE_FRIENDS, FB_ERROR_PARAMS_ERROR, null);
        }else {
            GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    inviteFriendsInner(appLinkUrl, previewImageUrl);
                }
            });
        }
    }

    /**
     * When AppInviteDialog.canShow() is false, FB_ERROR_OTHER_ERROR is reported and no dialog
     * appears.
     */
    private static void inviteFriendsInner(String app_link_url, String preview_image_url) {
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(app_link_url)
                .setPreviewImageUrl(preview_image_url)
                .build();
            AppInviteDialog invite_dialog = new AppInviteDialog(GameAppInfo.getMainActivity());
            invite_dialog.registerCallback(callback_manager,
                new FacebookCallback<AppInviteDialog.Result>() {
                    @Override
                    public void onSuccess(AppInviteDialog.Result result) {
                        Log.d(TAG, "invite success: " + result.getData().toString());
                        // The success payload is the Bundle from result.getData(), not a string.
                        handleFacebookResult(FB_INVITE_FRIENDS, FB_ERROR_NO_ERROR, result.getData());
                    }
                    @Override
                    public void onError(FacebookException e) {
                        Log.d(TAG, "invite failed: " + e.toString());
                            handleFacebookResult(FB_INVITE_FRIENDS, FB_ERROR_OTHER_ERROR, null);
                    }
                    @Override
                    public void onCancel() {
                        Log.d(TAG, "invite cancelled!");
                        handleFacebookResult(FB_INVITE_FRIENDS, FB_ERROR_USER_CANCELLED, null);
                    }
                });
            // The callback is registered before show, so the result routed through
            // callback_manager reaches it.
            invite_dialog.show(content);
        }else {
            handleFacebookResult(FB_INVITE_FRIENDS, FB_ERROR_OTHER_ERROR, null);
        }
    }

    /**
     * Has no login check of its own; getFriendsInGameInner covers it, because checkPermission
     * returns false when there is no token.
     */
    public static void getFriendsInGame() {
        GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                getFriendsInGameInner();
            }
        });
    }

    /**
     * If the token already holds user_friends, the friends request is sent at once. Otherwise a
     * read-permission login asking for user_friends is started first, and the request is sent only
     * after that login succeeds. Without a token this also works as a login.
     */
    private static void getFriendsInGameInner() {
        if (checkPermission("user_friends")) {
            getFriendsInGameInnerWithoutPermissionCheck();
        } else {
            LoginManager.getInstance().registerCallback(callback_manager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "login facebook ok!");
                    getFriendsInGameInnerWithoutPermissionCheck();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "login facebook cancelled!");
                    handleFacebookResult(FB_GET_FRIENDS_IN_GAME, FB_ERROR_USER_CANCELLED, null);
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d(TAG, "login face book error:" + error.toString());
                    handleFacebookResult(FB_GET_FRIENDS_IN_GAME, FB_ERROR_OTHER_ERROR, null);
                }
            });
            List<String> permissions = new ArrayList<String>();
            permissions.add("user_friends");
            LoginManager.getInstance().logInWithReadPermissions(GameAppInfo.getMainActivity(), permissions);
        }
    }

    /**
     * Asks for the current user's friends with id, name, link and picture fields, and hands the
     * raw response text to the native side under FB_GET_FRIENDS_IN_GAME with code
     * FB_ERROR_NO_ERROR.
     */
    private static void getFriendsInGameInnerWithoutPermissionCheck() {
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(
                            JSONArray objects,
                            GraphResponse response) {
                        Log.d(TAG, "get friends respons: " + response.getRawResponse());
                        handleFacebookResult(FB_GET_FRIENDS_IN_GAME, FB_ERROR_NO_ERROR, response.getRawResponse());
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,picture.width(80).height(80)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Without a token, FB_ERROR_NEED_LOGIN is reported; otherwise the dialog work moves to the UI
     * thread.
     */
    public static void sendGameRequest(String user_id, String action, String object_id, String message, String title) {
        if( !checkLogin() ) {
            Log.d(TAG, "need login");
            handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_NEED_LOGIN, null);
        } else {
            GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    sendGameRequestInner(user_id, action, object_id, message, title);
                }
            });
        }
    }

    /**
     * A null message or title gives FB_ERROR_PARAMS_ERROR before any dialog is built.
     */
    private static void sendGameRequestInner(String user_id, String action, String object_id, String message, String title) {
        if( message == null || title == null ) {
            handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_PARAMS_ERROR, null);
        }else {
            // Maps the action string to an SDK action type. Only "send", "askfor" and "turn"
            // match, case-sensitively. Any other string, such as "gift", leaves action_type null.
            GameRequestContent.ActionType action_type = null;
            if( action.equals("send") ) {
                action_type = GameRequestContent.ActionType.SEND;
            }else if( action.equals("askfor") ) {
                action_type = GameRequestContent.ActionType.ASKFOR;
            }else if( action.equals("turn") ) {
                action_type = GameRequestContent.ActionType.TURN;
            }
            GameRequestContent content;
            // With no action type, the content carries only recipient, title and message, and
            // object_id is ignored; with one, object_id is attached as well.
            if( action_type == null ) {
                content = new GameRequestContent.Builder()
                    .setTo(user_id)
                    .setTitle(title)
                    .setMessage(message)
                    .build();
            }else {
                content = new GameRequestContent.Builder()
                    .setTo(user_id)
                    .setActionType(action_type)
                    .setObjectId(object_id)
                    .setTitle(title)
                    .setMessage(message)
                    .build();
            }

            // A request counts as successful only when the dialog returns a non-null request id,
            // which becomes the payload.
            GameRequestDialog request_dialog = new GameRequestDialog(GameAppInfo.getMainActivity());
            request_dialog.registerCallback(callback_manager, new FacebookCallback<GameRequestDialog.Result>() {
                public void onSuccess(GameRequestDialog.Result result) {
                    Log.d(TAG, "send request success: " + result.getRequestId());
                    if( result.getRequestId() != null ) {
                        handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_NO_ERROR, result.getRequestId());
                    }else {
                        handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_OTHER_ERROR, null);
                    }
                }

                public void onCancel() {
                    Log.d(TAG, "send request cancelled!");
                    handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_USER_CANCELLED, null);
                }

                public void onError(FacebookException error) {
                    Log.d(TAG, "send request error: " + error.toString());
                    handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_OTHER_ERROR, null);
                }
            });

            // If the dialog cannot show this content, FB_ERROR_OTHER_ERROR is reported and the
            // registered callback never fires.
            if( request_dialog.canShow( content ) ) {
                request_dialog.show( content );
            }else {
                handleFacebookResult(FB_SEND_GAME_REQUEST, FB_ERROR_OTHER_ERROR, null);
            }
        }
    }

    public static void share(String content_type, final Bundle params) {
        // the params contain the attributes TITLE, DESCRIPTION, URL, IMAGE, CAPTION
        // The Bundle is read later on the UI thread, so the caller should not change it after this
        // call.
        GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
           public void run() {
                shareInner(content_type, params);
           }
        });
    }

    /**
     * Shows a ShareDialog for link content. Only content_type equal to FB_SHARE_LINKS ("links") is
     * handled, and any other value gives FB_ERROR_PARAMS_ERROR. The dialog is created and its
     * callback registered before the content type is checked.
     */
    private static void shareInner(String content_type, Bundle params) {
        ShareDialog share_dialog = new ShareDialog(GameAppInfo.getMainActivity());

        // this part setup your callback for response from facebook app
        share_dialog.registerCallback(callback_manager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "share success: " + result.getPostId());
                // A success with a null post id is reported as FB_ERROR_USER_CANCELLED, the same
                // as an explicit cancel.
                if( result.getPostId() != null ) {
                    handleFacebookResult( FB_SHARE, FB_ERROR_NO_ERROR, result.getPostId() );
                }else {
                    handleFacebookResult( FB_SHARE, FB_ERROR_USER_CANCELLED, null );
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "share cancelled!");
                handleFacebookResult( FB_SHARE, FB_ERROR_USER_CANCELLED, null );
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "share failed: " + error.toString());
                handleFacebookResult( FB_SHARE, FB_ERROR_OTHER_ERROR, null );
            }
        });

        if (content_type.equals(FB_SHARE_LINKS)) {
                    // Reads the upper-case keys from the caller's Bundle; a missing key yields
                    // null, and CAPTION is read but not used in the built content.
                    String title = params.getString("TITLE");
                    String description = params.getString("DESCRIPTION");
                    String url = params.getString("URL");
                    String image = params.getString("IMAGE");
                    String caption = params.getString("CAPTION");


            // Any exception thrown while parsing the URIs, building the content or showing the
            // dialog is caught and reported as FB_ERROR_OTHER_ERROR.
            try {
                        ShareLinkContent share_content = new ShareLinkContent.Builder()
                            .setContentTitle(title)
                            .setContentDescription(description)
                            .setContentUrl(Uri.parse(url))
                            .setImageUrl(Uri.parse(image))
                            .build();
                share_dialog.show(share_content);
            } catch( Exception e ) {
                Log.e(TAG, "share link failed:" + e.getMessage());
                handleFacebookResult( FB_SHARE, FB_ERROR_OTHER_ERROR, null );
            }
        }else {
            Log.d(TAG, "param error!");
            handleFacebookResult( FB_SHARE, FB_ERROR_PARAMS_ERROR, null );
        }
    }

    /**
     * Has no login check; the request runs with whatever token is current.
     */
    public static void shareStory(String action, String objectKey, String objectUrl) {
        GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                shareStoryInner(action, objectKey, objectUrl);
            }
        });
    }

    /**
     * POSTs to the Graph path given by action, with one parameter whose key is object_key and
     * whose value is object_url. Results are reported under FB_SHARE, so the native side cannot
     * tell them apart from dialog shares. On success the payload is the raw response text.
     */
    private static void shareStoryInner(String action, String object_key, String object_url) {
        Bundle parameters = new Bundle();
        parameters.putString(object_key, object_url);
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                action,
                parameters,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        if (error == null) {
                            Log.d(TAG, "share without dialog success: " + response.getRawResponse());
                            handleFacebookResult( FB_SHARE, FB_ERROR_NO_ERROR, response.getRawResponse() );
                        }else {
                            Log.d(TAG, "share without dialog get error: " + error.toString());
                            handleFacebookResult( FB_SHARE, FB_ERROR_OTHER_ERROR, null );
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Logging and all checks happen inside shareLinkInner on the UI thread.
     */
    public static void shareLink(String url, String title, String photoUrl, String description) {
        GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                shareLinkInner(url, title, photoUrl, description);
            }
        });
    }

    /**
     * Shares a link through ShareApi with no dialog. Without a token it reports
     * FB_ERROR_NEED_LOGIN. Without publish_actions it only calls grantPermission, whose result
     * arrives under FB_GRANT_PERMISSION, and the share is not retried, so the caller has to call
     * shareLink again after the grant.
     */
    private static void shareLinkInner(String url, String title, String photoUrl, String description) {
        Log.d(TAG, "url = "+url);
        Log.d(TAG, "photoUrl = "+photoUrl);
        if(!checkLogin()) {
            Log.d(TAG, "not logined yet! ");
            handleFacebookResult(FB_SHARE_LINK, FB_ERROR_NEED_LOGIN, null);
        }else {
            Log.d(TAG, "logined already! ");
            if( !checkPermission("publish_actions") ) {
                Log.d(TAG, "publish_actions is missing! ");
                grantPermission("publish_actions");
            }else {
                Log.d(TAG, "publish_actions is ok! ");
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle(title)
                        .setContentDescription(description)
                        .setImageUrl(photoUrl == null ? null : Uri.parse(photoUrl))
                        .setContentUrl(Uri.parse(url))
                        .build();

                ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.d(TAG, "facebook share link ok!");
                        // The payload here is the Sharer.Result object itself. getUserInfo then
                        // triggers a second, separate result under FB_GET_USER_INFO.
                        handleFacebookResult(FB_SHARE_LINK, FB_ERROR_NO_ERROR, result);
                        getUserInfo();
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "facebook share link cancelled!");
                        handleFacebookResult(FB_SHARE_LINK, FB_ERROR_USER_CANCELLED, null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, "facebook share link error:" + exception.toString());
                        handleFacebookResult(FB_SHARE_LINK, FB_ERROR_OTHER_ERROR, null);
                    }
                });
            }
        }
    }

    /**
     * Login and permission checks happen inside shareVideoInner on the UI thread.
     */
    public static void shareVideo(String url, String title, String description) {
        GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                shareVideoInner(url, title, description);
            }
        });
    }

    /**
     * Unlike shareLinkInner, a missing publish_actions is reported as FB_ERROR_PERMISSION_MISSING,
     * and no permission request is made.
     */
    private static void shareVideoInner(String url, String title, String description) {
        if( !checkLogin() ) {
            Log.d(TAG, "not logined yet! ");
            handleFacebookResult(FB_SHARE, FB_ERROR_NEED_LOGIN, null);
        } else if( !checkPermission("publish_actions") ) {
            Log.d(TAG, "publish_actions is missing! ");
            handleFacebookResult(FB_SHARE, FB_ERROR_PERMISSION_MISSING, null);
        } else {
            // The video is given by a remote file_url for the server to fetch. Title and
            // description go in as form parameters to a POST on me/videos.
            Bundle parameters = new Bundle();
            parameters.putString("file_url", url);
            parameters.putString("title", title);
            parameters.putString("description", description);
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/videos",
                    parameters,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError error = response.getError();
                            if (error == null) {
                                Log.d(TAG, "share video success: " + response.getRawResponse());
                                handleFacebookResult(FB_SHARE, FB_ERROR_NO_ERROR, response.getRawResponse());
                            }else {
                                Log.d(TAG, "share video error: " + error.toString());
                                handleFacebookResult(FB_SHARE, FB_ERROR_OTHER_ERROR, null);
                            }
                        }
                    });
            request.executeAsync();
        }
    }

    /**
     * The host activity has to call this from its onActivityResult; without that, no login,
     * invite, game request or share dialog callback registered on callback_manager ever runs.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callback_manager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True whenever a current access token object exists; the token's expiry is not checked.
     */
    public static boolean checkLogin() {
        AccessToken access_token = AccessToken.getCurrentAccessToken();
        if( access_token == null ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scans the granted permissions of the current token for an exact, case-sensitive match, and
     * returns false when there is no token; for example, checkPermission("user_friends") is true
     * only if that exact string is in the set.
     */
    public static boolean checkPermission(String scope_name) {
        boolean result = false;
        if (checkLogin()) {
            Set<String> scopes = AccessToken.getCurrentAccessToken().getPermissions();
            for( String scope:scopes ) {
                if( scope_name.equals(scope) ) {
                    result = true;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * If the scope is already granted, success is reported at once with the scope name as payload;
     * otherwise a login flow for that one scope runs on the UI thread.
     */
    public static void grantPermission(String scope_name) {
        if( checkPermission(scope_name) ) {
            handleFacebookResult(FB_GRANT_PERMISSION, FB_ERROR_NO_ERROR, scope_name);
        }else {
            GameAppInfo.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    grantPermissionInner(scope_name);
                }
            });
        }
    }

    /**
     * Every outcome carries scope_name as its payload. On success, getUserInfo also runs and
     * reports its own result.
     */
    private static void grantPermissionInner(String scope_name) {
        LoginManager.getInstance().registerCallback(callback_manager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "login facebook ok!");
                handleFacebookResult(FB_GRANT_PERMISSION, FB_ERROR_NO_ERROR, scope_name);
                getUserInfo();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login facebook cancelled!");
                handleFacebookResult(FB_GRANT_PERMISSION, FB_ERROR_USER_CANCELLED, scope_name);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "login face book error:" + exception.toString());
                handleFacebookResult(FB_GRANT_PERMISSION, FB_ERROR_OTHER_ERROR, scope_name);
            }
        });
        List<String> permissions = new ArrayList<String>();
        permissions.add(scope_name);
        // Only public_profile, user_friends and email are requested as read permissions; any other
        // name goes through the publish login. For example, "publish_actions" takes the publish
        // path and "email" takes the read path.
        if( scope_name.equals("public_profile") || scope_name.equals("user_friends") || scope_name.equals("email") ) {
            Log.d(TAG, "logInWithReadPermissions");
            LoginManager.getInstance().logInWithReadPermissions(GameAppInfo.getMainActivity(), permissions);
        }else {
            Log.d(TAG, "logInWithPublishPermissions, permission = "+scope_name);
            LoginManager.getInstance().logInWithPublishPermissions(GameAppInfo.getMainActivity(), permissions);
        }
    }

    /**
     * Implemented in native code; param varies by action and may be a String, a Bundle, a
     * Sharer.Result or null, so the native side must check its type.
     */
    private static native void handleFacebookResult(String action, int error_code, Object param);

}
