/*
 * Calls HelpShiftUtils as the engine does, on the GL thread, and reads the Intent each call starts
 * from the activity, checking its extras. opened packs the three FAQ extras into one string for
 * the FAQ screens, and contactUs passes a JSON text to ShowContactUs and returns the conversation
 * screen it opened. The cases cover user fields, metadata, tags, JSON that cannot be read and the
 * VIP level that decides whether Contact Us is offered.
 */
package com.minelor.spartanwar.utils.helpshift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minelor.spartanwar.GameTestBase;

import org.json.JSONException;
import org.junit.Test;

import java.util.Map;

public class HelpShiftUtilsTest extends GameTestBase {

    /** What the engine's call opened, as "screen faqId enableContactUs". */
    private String opened(Runnable engineCall) {
        onGLThread(engineCall);
        // Reads the activity the call started; an extra that is absent prints as null, as faqId
        // does for the FAQ list.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        return screen.getStringExtra("screen") + " " + screen.getStringExtra("faqId") + " "
                + screen.getStringExtra("enableContactUs");
    }

    private Intent contactUs(final String metadata) {
        onGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HelpShiftUtils.ShowContactUs(metadata, 1);
                } catch (JSONException e) {
                    // ShowContactUs declares JSONException, yet the last test expects even text
                    // that is not JSON to open the conversation without it.
                    throw new AssertionError(e);
                }
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactUsLogsTheUserInAndOpensTheConversationWithTheMetadata() {
        startGame();
        // user_id, user_name and account become the login extras, while level arrives in the
        // metadata as the string "7" and hs-tags as a String[].
        Intent screen = contactUs("{\"user_id\":\"u1\",\"user_name\":\"Bob\",\"account\":\"b@x.y\","
                + "\"level\":7,\"hs-tags\":[\"vip\",\"pay\"]}");
        assertEquals("conversation", screen.getStringExtra("screen"));
        assertEquals("u1 Bob b@x.y", screen.getStringExtra("userId") + " " + screen.getStringExtra("userName")
                + " " + screen.getStringExtra("userEmail"));
        Map<?, ?> metadata = (Map<?, ?>) screen.getSerializableExtra("metadata");
        assertEquals("7", metadata.get("level"));
        assertArrayEquals(new String[] {"vip", "pay"}, (String[]) metadata.get("hs-tags"));
        assertFalse(screen.getBooleanExtra("gotoConversationAfterContactUs", true));
        assertTrue(screen.getBooleanExtra("showSearchOnNewConversation", false));
        // The conversation options are fixed: stay on Contact Us, search first, and no resolution
        // question.
        assertFalse(screen.getBooleanExtra("showConversationResolutionQuestion", true));
    }

    @Test
    public void emptyTagsAreDroppedAndBadMetadataStillOpensTheConversation() {
        startGame();
        // An empty tag array is left out, and user_id is still kept in the metadata map.
        assertEquals("{user_id=u2}", contactUs("{\"user_id\":\"u2\",\"hs-tags\":[]}")
                .getSerializableExtra("metadata").toString());
        // tags that are no array stop the reading: what was read before is kept
        Intent screen = contactUs("{\"user_id\":\"u3\",\"hs-tags\":\"vip\",\"level\":2}");
        assertEquals("u3", screen.getStringExtra("userId"));
        // Reading stops at the tags that are not an array, so level 2 is never read but u3 is
        // still kept.
        assertEquals("{user_id=u3}", screen.getSerializableExtra("metadata").toString());
        assertEquals("conversation", contactUs("not json").getStringExtra("screen"));
    }

    @Test
    public void faqScreensOfferContactUsOnlyAboveVipLevelZero() {
        startGame();
        // Any VIP level above 0 gives AFTER_VIEWING_FAQS, and 0 or a negative level gives NEVER,
        // on every FAQ screen.
        assertEquals("faqs null AFTER_VIEWING_FAQS", opened(() -> HelpShiftUtils.ShowFAQs(1)));
        assertEquals("faqs null NEVER", opened(() -> HelpShiftUtils.ShowFAQs(0)));
        assertEquals("faqSection s7 AFTER_VIEWING_FAQS", opened(() -> HelpShiftUtils.ShowFAQSections("s7", 3)));
        assertEquals("faqSection s7 NEVER", opened(() -> HelpShiftUtils.ShowFAQSections("s7", -1)));
        assertEquals("singleFaq f9 AFTER_VIEWING_FAQS", opened(() -> HelpShiftUtils.ShowSingleFAQ("f9", 2)));
        assertEquals("singleFaq f9 NEVER", opened(() -> HelpShiftUtils.ShowSingleFAQ("f9", 0)));
    }
}
