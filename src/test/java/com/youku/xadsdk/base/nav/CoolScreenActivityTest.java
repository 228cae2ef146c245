/*
 * Starts CoolScreenActivity with url and ie extras and expects the title bar and web view to be
 * visible and getUrl to report the given url. It then starts the activity with no extras and
 * expects it to be finishing right after create.
 */
package com.youku.xadsdk.base.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.youdo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cool-screen ad page loads the ad's url under its title bar, and closes when the ad carries
 * no url.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolScreenActivityTest {

    @Test
    public void theAdPageShowsItsUrlAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoolScreenActivity.class)
                .putExtra("url", "http://localhost/ad").putExtra("ie", "1");
        CoolScreenActivity page = Robolectric.buildActivity(CoolScreenActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_title_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.webView).getVisibility());
        assertEquals("http://localhost/ad", CoolScreenActivity.getUrl(page));

        Intent noUrl = new Intent(RuntimeEnvironment.getApplication(), CoolScreenActivity.class);
        // Only create is run, so finishing must already happen in onCreate when no url is given.
        CoolScreenActivity empty = Robolectric.buildActivity(CoolScreenActivity.class, noUrl).create().get();
        assertTrue(empty.isFinishing());
    }
}
