// Stand-in for the Helpshift SDK's Support (customer support service): opens the help screen
// (HelpScreenActivity) for the calling activity, with what it is to show. No network.
package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.helpshift.Core;

import java.util.HashMap;

public final class Support {
    private static final String TAG = "Helpshift";

    public enum EnableContactUs {
        AFTER_VIEWING_FAQS,
        NEVER
    }

    private static Callable metadataCallback;

    private Support() {
    }

    public static synchronized void setMetadataCallback(Callable callback) {
        metadataCallback = callback;
    }

    public static void showConversation(Activity activity, ApiConfig config) {
        Intent intent = screen(activity, "conversation", null, config);
        Core.putUser(intent);
        Callable callback;
        synchronized (Support.class) {
            callback = metadataCallback;
        }
        if (callback != null) {
            HashMap<String, Object> metadata = callback.call();
            intent.putExtra("metadata", metadata);
        }
        open(activity, intent);
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        open(activity, screen(activity, "faqs", null, config));
    }

    public static void showFAQSection(Activity activity, String sectionId, ApiConfig config) {
        open(activity, screen(activity, "faqSection", sectionId, config));
    }

    public static void showSingleFAQ(Activity activity, String faqId, ApiConfig config) {
        open(activity, screen(activity, "singleFaq", faqId, config));
    }

    private static Intent screen(Activity activity, String screen, String faqId, ApiConfig config) {
        // Every screen opens the stub's HelpScreenActivity, which shows only the screen name and
        // id, not Helpshift's FAQ or conversation views.
        Intent intent = new Intent(activity, HelpScreenActivity.class);
        intent.putExtra("screen", screen);
        if (faqId != null) {
            intent.putExtra("faqId", faqId);
        }
        intent.putExtras(config.choices);
        return intent;
    }

    // The screen is started on the UI thread, whichever thread asked for it.
    private static void open(final Activity activity, final Intent intent) {
        Log.d(TAG, "open " + intent.getExtras());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
