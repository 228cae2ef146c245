/*
 * Follows a Flutter page link from intent resolution to the container screen. The package manager
 * resolves the link to the jump activity. That activity finishes at once and starts the half-page
 * texture container with the route and JSON params as extras. The container is built from that
 * started intent and searched for its fallback text. It is then given a page id, checked as the
 * registry's host and removed from the registry at the end.
 */
package com.youku.laifeng.flutter.arch.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.flutter.arch.embed.HalfFlutterTextureActivity;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Flutter pages: a page link opens its container screen with the page's route; the container
 * shows that no Flutter engine runs here, and is known to the page registry while it lives.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterContainerTest {

    /**
     * Joins the text of every TextView under the view, depth first, one line per child, so a
     * caller can search a whole screen with contains; views that are not text add empty lines.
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

    @Test
    public void aPageLinkOpensItsContainerWhichShowsThatNoEngineRuns() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://audioroom_create"));
        // Resolving through the package manager checks that the manifest's intent filter routes
        // this link, not just that the activity handles it.
        assertEquals(JumpToFlutterActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        JumpToFlutterActivity jump = Robolectric.buildActivity(JumpToFlutterActivity.class, link).setup().get();
        // The jump activity is a trampoline: it must be finishing after setup and leave the real
        // page as its next started intent.
        assertTrue(jump.isFinishing());
        Intent page = shadowOf(jump).getNextStartedActivity();
        assertEquals(HalfFlutterTextureActivity.class.getName(), page.getComponent().getClassName());
        // The url extra holds the link's host part alone, without the scheme.
        assertEquals("audioroom_create", page.getStringExtra("url"));
        // params is a JSON string; only the halfPage key set to the string 1 is checked, so other
        // keys can change without breaking the test.
        assertTrue(page.getStringExtra("params").contains("\"halfPage\":\"1\""));

        // Built from the very intent the jump started, so the container sees the same url and
        // params extras.
        HalfFlutterTextureActivity container = Robolectric.buildActivity(HalfFlutterTextureActivity.class, page).setup().get();
        assertTrue(texts(container.getWindow().getDecorView()).contains("Flutter engine is not available here"));
        container.setPageId("p1");
        // Giving the container a page id is expected to make it the registry's current page host.
        assertEquals(container, FlutterPageRegistry.getInstance().getPageHost());
        // The registry is a singleton that outlives the test; removing p1 keeps this container
        // from leaking into later tests.
        FlutterPageRegistry.getInstance().unregister("p1");
    }
}
