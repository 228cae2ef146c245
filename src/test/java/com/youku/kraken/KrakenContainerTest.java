package com.youku.kraken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Kraken pages: a garbeto://kraken link opens the wrapper, which hands the page's url on to the
 * Kraken host; the host shows that no engine runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class KrakenContainerTest {

    /**
     * Gathers the text of a view tree depth-first. A TextView gives its text, a group joins its
     * children's texts with a newline after each, and any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    @After
    public void resetLaunchTime() throws Exception {
        // lastLaunchTime is a private static field, so it is reached by reflection and set with a
        // null target. The value 0 is what a new process starts with.
        Field last = KrakenWrapperActivity.class.getDeclaredField("lastLaunchTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void aKrakenLinkOpensTheHostWhichShowsThatNoEngineRuns() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("garbeto://kraken?url=https://t.pages.example/yep/page/kraken/act?id=7"));
        // Resolves the link against the manifest's intent filters, the way the system would route
        // it.
        assertEquals(KrakenWrapperActivity.class.getName(),
                RuntimeEnvironment.application.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        KrakenWrapperActivity wrapper = Robolectric.buildActivity(KrakenWrapperActivity.class, link).setup().get();
        // The wrapper only forwards the link, so it has already finished once setup returns.
        assertTrue(wrapper.isFinishing());
        Intent page = shadowOf(wrapper).getNextStartedActivity();
        assertEquals(KrakenHostActivity.class.getName(), page.getComponent().getClassName());
        JSONObject params = new JSONObject(page.getStringExtra("params"));
        assertEquals("https://t.pages.example/yep/page/kraken/act?id=7", params.getString("url"));
        // The id "7" is taken from the inner url's own query (id=7) and passed as a string.
        assertEquals("7", params.getString("id"));

        ActivityController<KrakenHostActivity> host = Robolectric.buildActivity(KrakenHostActivity.class, page).setup();
        // Searches the text of the whole window, so the message can sit anywhere in the host's
        // views.
        assertTrue(texts(host.get().getWindow().getDecorView()).contains("Flutter engine is not available here"));
        // Runs the host through to destroy, so it does not stay open after the test.
        host.pause().stop().destroy();
    }
}
