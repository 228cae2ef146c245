/*
 * Drives the Alibaba web page through its WebView callbacks. The test opens it with a URL padded
 * with spaces and checks that the trimmed URL was loaded. It then calls the page's WebViewClient
 * and WebChromeClient by hand for start, finish and title, and checks the loading layout and the
 * title text. It sends share data through the lfJsObj JavaScript bridge to show the share icon.
 * Finally it taps back and drives the activity to destroy.
 */
package com.youku.crazytogether.app.modules.alibaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LfJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The Alibaba web page shows the address it is opened with, the page's title, and the share icon the page asks for. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaWebViewActivityTest {

    @Test
    public void showsThePageWithItsTitleAndShareIcon() {
        // The spaces around the URL are there to show that the page trims them before loading.
        Intent intent = new Intent().putExtra("url", " http://127.0.0.1:9/shop.html ");
        ActivityController<AlibabaWebViewActivity> page = Robolectric.buildActivity(AlibabaWebViewActivity.class, intent).setup();
        // The layout holds a wrapper view, and the WebView is taken from it.
        WebView web = ((AlibabaWebViewWrapper) page.get().findViewById(R.id.webviewer)).getWebView();
        ShadowWebView shadow = shadowOf(web);
        // The shadow WebView records the URL without fetching anything.
        assertEquals("http://127.0.0.1:9/shop.html", shadow.getLastLoadedUrl());

        // Robolectric's WebView never calls its clients itself, so the test calls them in a real
        // load's order: started, finished, title.
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        // The loading layout is shown while the page loads.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.loading_layout).getVisibility());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "Mia's shop");
        // After finish, the loading layout is hidden.
        assertEquals(View.GONE, page.get().findViewById(R.id.loading_layout).getVisibility());
        assertEquals("Mia's shop", ((TextView) page.get().findViewById(R.id.title)).getText().toString());

        View share = page.get().findViewById(R.id.share);
        // The share icon stays hidden until the page sends share data.
        assertEquals(View.GONE, share.getVisibility());
        ((LfJsBridge) shadow.getJavascriptInterface("lfJsObj")).setShareData("{\"title\":\"shop\",\"content\":\"come\"}");
        // Runs whatever the bridge call posted to the main thread before the icon is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.getVisibility());

        page.get().findViewById(R.id.back).performClick();
        assertTrue(page.get().isFinishing());
        // The rest of the lifecycle runs so the page is torn down within the test.
        page.pause().stop().destroy();
    }
}
