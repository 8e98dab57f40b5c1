/*
 * Bridges the game to the Helpshift support SDK: native hooks are set up by init and torn down by
 * purge, and the other entry points open Helpshift screens on the game activity. The contact-us
 * path turns a JSON metadata string into a map that serves both for the login identity and as the
 * metadata the SDK pulls through a callback. The FAQ screens differ only in which screen opens;
 * each allows contacting support only for a VIP level above zero.
 */
package com.minelor.spartanwar.utils.helpshift;

import com.helpshift.Core;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Callable;
import com.helpshift.support.Support;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpShiftUtils {
    private static final String TAG = "HelpShiftUtils";
    private static final boolean DEBUG = false;

    public static void init() {
        initJNI();
    }

    private static native void initJNI();

    private static native void releaseJNI();

    /**
     * A parse error is logged rather than thrown, so the map keeps only the keys read before the
     * failure and the conversation still opens.
     */
    public static void ShowContactUs(String aMetaData, int VIP_level) throws JSONException {
        final HashMap<String, Object> metadata = new HashMap<String, Object>();
        try {
            JSONObject obj = new JSONObject(aMetaData);
            Iterator<String> iter = obj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.contentEquals("hs-tags")) {
                    JSONArray ar = obj.getJSONArray(key);
                    // An empty "hs-tags" array adds no entry, so the map then has no tags key at
                    // all.
                    if (ar.length() >= 1) {
                        String[] tags = new String[ar.length()];
                        for (int i = 0; i < ar.length(); i++) {
                            tags[i] = ar.get(i).toString();
                        }
                        metadata.put("hs-tags", tags);
                    }
                } else {
                    // Every key other than "hs-tags" is stored as a String, which is what lets the
                    // casts below succeed.
                    String value = obj.getString(key);
                    metadata.put(key, value);
                }
            }
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
        }
        // Missing keys yield null here, and null is passed straight into Core.login.
        String userId = (String) metadata.get("user_id");
        String userName = (String) metadata.get("user_name");
        String userEmail = (String) metadata.get("account");
        Core.login(userId, userName, userEmail);
        // The callback returns the same map built above on every call.
        Support.setMetadataCallback(new Callable() {
            @Override
            public HashMap<String, Object> call() {
                return metadata;
            }
        });
        
        ApiConfig.Builder configBuilder = new ApiConfig.Builder();
        configBuilder.setGotoConversationAfterContactUs(false);
        configBuilder.setShowSearchOnNewConversation(true);
        configBuilder.setShowConversationResolutionQuestion(false);
        Support.showConversation(GameActivity.gameActivity, configBuilder.build());
    }

    public static void ShowFAQs(int VIP_level) {
        ApiConfig.Builder configBuilder = new ApiConfig.Builder();
        // For example, VIP level 1 shows contact-us after the FAQs are viewed, while 0 or any
        // negative level never shows it.
        if (VIP_level > 0){
            configBuilder.setEnableContactUs(Support.EnableContactUs.AFTER_VIEWING_FAQS);
        } else {
            configBuilder.setEnableContactUs(Support.EnableContactUs.NEVER);
        }
        Support.showFAQs(GameActivity.gameActivity, configBuilder.build());
    }

    // faq section id
    public static void ShowFAQSections(String aFaqID, int VIP_level) {
        DebugUtil.LogDebug(TAG, "ShowFAQSections " + VIP_level);
        ApiConfig.Builder configBuilder = new ApiConfig.Builder();
        if (VIP_level > 0){
            configBuilder.setEnableContactUs(Support.EnableContactUs.AFTER_VIEWING_FAQS);
        } else {
            configBuilder.setEnableContactUs(Support.EnableContactUs.NEVER);
        }
        Support.showFAQSection(GameActivity.gameActivity, aFaqID, configBuilder.build());
    }

    // specific question faq id
    public static void ShowSingleFAQ(String aFaqID, int VIP_level) {
        ApiConfig.Builder configBuilder = new ApiConfig.Builder();
        if (VIP_level > 0){
            configBuilder.setEnableContactUs(Support.EnableContactUs.AFTER_VIEWING_FAQS);
        } else {
            configBuilder.setEnableContactUs(Support.EnableContactUs.NEVER);
        }
        Support.showSingleFAQ(GameActivity.gameActivity, aFaqID, configBuilder.build());
    }

    public static void purge() {
        // The native release is queued to the GL thread rather than run on the calling thread.
        CommonUtils.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                HelpShiftUtils.releaseJNI();
            }
        });
    }
}
