/*
 * Tests that WebViewUtils keeps one WebView in the game layout, placed from design units scaled to
 * the screen. It checks loading HTML or a URL, moving, hiding, switching to a software layer and
 * destroying it. It also checks that both of the client's file choosers return the user's choice
 * to the page. webView finds the single WebView and fails if there are two. choose completes the
 * chooser's round trip: the activity started for a result, and the answer is sent back to it.
 */
package com.minelor.spartanwar.utils.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

public class WebViewUtilsTest extends GameTestBase {
    /**
     * A sentinel: assertNull passes only when the callback really delivered null, not when it was
     * never called.
     */
    private Object answer = "none";

    /** The one WebView in the game layout. */
    private WebView webView() {
        ViewGroup layout = activity.getGameLayout();
        WebView found = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof WebView) {
                // Fails if a second WebView is found, so the caller can rely on a single one.
                assertNull("more than one WebView", found);
                found = (WebView) layout.getChildAt(i);
            }
        }
        return found;
    }

    /** The page's chooser went to the activity; the user's answer comes back to it. */
    private void choose(int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // receiveResult sends the answer to the activity's onActivityResult, which has to hand it
        // on to the waiting callback.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void webViewPlacedInDesignUnits() {
        startGame(); // 320x470 pixels: design units scale by 1/3 and 470/640
        WebViewUtils.createWebView("<p>hi</p>", 96, 64, 480, 320);
        WebView web = webView();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
        // 96/3 = 32, 64 × 470/640 = 47, 480/3 = 160 and 320 × 470/640 = 235.
        assertEquals("32,47 160x235", lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);
        assertEquals("<p>hi</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // webView fails on two WebViews, so opening a page must leave only one in the layout.
        WebViewUtils.openWebview("http://127.0.0.1/page", 0, 0, 960, 640);
        web = webView();
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
        WebViewUtils.moveWebView(480, 320);
        lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
        // Only the position changes, to 480/3 = 160 and 320 × 470/640 = 235; the size stays the
        // 960x640 that openWebview gave, scaled.
        assertEquals("160,235 320x470", lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);
        WebViewUtils.hideWebView(true);
        assertEquals(View.INVISIBLE, web.getVisibility());
        WebViewUtils.hideWebView(false);
        assertEquals(View.VISIBLE, web.getVisibility());
        WebViewUtils.setLayerTypeToSoftware();
        assertEquals(View.LAYER_TYPE_SOFTWARE, web.getLayerType());
        WebViewUtils.destroyWebView();
        assertNull(webView());
    }

    @Test
    public void fileChooserAnswersThePage() throws Exception {
        startGame();
        WebViewUtils.createWebView("<input type=file>", 0, 0, 960, 640);
        WebView web = webView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ValueCallback<Uri[]> files = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer = value;
            }
        };
        Uri file = Uri.parse("content://files/a.png");
        // A null FileChooserParams must be accepted.
        chrome.onShowFileChooser(web, files, null);
        choose(WebViewUtils.REQUEST_CODE_LOLLIPOP, Activity.RESULT_OK, new Intent().setData(file));
        // RESULT_OK with a data URI is delivered as a one-element array.
        assertArrayEquals(new Uri[] {file}, (Uri[]) answer);
        chrome.onShowFileChooser(web, files, null);
        choose(WebViewUtils.REQUEST_CODE_LOLLIPOP, Activity.RESULT_CANCELED, null);
        // A cancel delivers null, which replaces the earlier array.
        assertNull(answer);

        // the older WebViews' chooser
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        open.setAccessible(true);
        answer = "none";
        open.invoke(chrome, new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                answer = value;
            }
        });
        // The older chooser uses its own request code, 11102, not REQUEST_CODE_LOLLIPOP.
        choose(11102, Activity.RESULT_CANCELED, null);
        assertNull(answer);
    }
}
