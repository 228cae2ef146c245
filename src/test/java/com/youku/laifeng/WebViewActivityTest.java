package com.youku.laifeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older web page screen: started by its intent it loads its address; once the page is loaded the loading view goes
 * and the page's title is shown (none when the title is an address); share data that the page hands over shows the share
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void itLoadsItsUrlShowsTheTitleAndThePageCanOfferASharing() throws Exception {
        String url = "http://127.0.0.1:1/act/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webviewer);
        View bar = screen.getActionBar().getCustomView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // the host names the page by its address, which the screen does not show as a title
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("", ((TextView) bar.findViewById(R.id.title)).getText().toString());

        WebViewActivity.GarbetoMethod js = (WebViewActivity.GarbetoMethod) shadowOf(page).getJavascriptInterface("lfJsObj");
        js.setShareData("{\"title\":\"Hall\",\"content\":\"come\",\"image\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.share).getVisibility());
    }
}
