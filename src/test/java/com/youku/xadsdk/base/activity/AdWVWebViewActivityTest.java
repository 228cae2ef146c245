/*
 * Builds AdWVWebViewActivity from intents with and without a url extra. With a url, the web view
 * inside AdWebViewContainer must have loaded that URL. Its mixed-content mode must not be
 * always-allow, and back with no history must finish the page. With no url, creating the activity
 * alone must finish it.
 */
package com.youku.xadsdk.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.youdo.R;
import com.youku.xadsdk.base.view.AdWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad landing page: it shows the page of the URL it is given, and back with no page history leaves it. */
@RunWith(RobolectricTestRunner.class)
public class AdWVWebViewActivityTest {

    @Test
    public void showsTheGivenPageAndBackLeavesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWVWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:8765/page.html");
        AdWVWebViewActivity page = Robolectric.buildActivity(AdWVWebViewActivity.class, intent).setup().get();
        AdWebViewContainer container = (AdWebViewContainer) page.findViewById(R.id.lorravio_webview_container);
        // getWebView returns a group whose first child is the android WebView, so shadowOf can
        // read what that view loaded.
        WebView web = (WebView) container.getWebView().getChildAt(0);
        assertEquals("http://127.0.0.1:8765/page.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // The freshly loaded page has no history, so back must finish the activity instead of
        // going back a page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSecurePageTakesNoInsecureScripts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWVWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:8765/page.html");
        AdWVWebViewActivity page = Robolectric.buildActivity(AdWVWebViewActivity.class, intent).setup().get();
        AdWebViewContainer container = (AdWebViewContainer) page.findViewById(R.id.lorravio_webview_container);
        WebView web = (WebView) container.getWebView().getChildAt(0);
        // MIXED_CONTENT_ALWAYS_ALLOW would let a secure page load insecure content; any other mode
        // passes.
        assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void withoutAUrlThePageCloses() {
        // Only create is run, so isFinishing being true shows that the activity finishes during
        // onCreate when it has no url.
        AdWVWebViewActivity page = Robolectric.buildActivity(AdWVWebViewActivity.class).create().get();
        assertTrue(page.isFinishing());
    }
}
