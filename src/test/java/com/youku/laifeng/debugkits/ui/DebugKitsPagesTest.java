package com.youku.laifeng.debugkits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.capture.CaptureTestActivity;
import com.youku.laifeng.debugkits.ui.phenix.DebugPhenixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Debug kits: the visual and business entries of the home screen open the Phenix page (its four
 * ways of showing an image) and the capture page (its web view source).
 */
@RunWith(RobolectricTestRunner.class)
public class DebugKitsPagesTest {

    /**
     * Searches depth-first in pre-order and returns the first TextView whose whole text equals the
     * given one. It returns null when nothing matches, so a caller that clicks the result throws.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeScreenOpensThePhenixAndCapturePages() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://debug_kit"));
        GarbetoDebugKitsActivity home = Robolectric.buildActivity(GarbetoDebugKitsActivity.class, link).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lf_debugkits_main_recyclerview);
        // RecyclerView creates its item views only after measure and layout. measure(0, 0) passes
        // unspecified specs, and the 1080x1920 layout gives the entries room to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        find(list, "Phenix调试").performClick();
        // getNextStartedActivity removes the intent it returns, so the capture click's intent
        // below is the next one in the queue.
        Intent phenix = shadowOf(home).getNextStartedActivity();
        assertEquals(DebugPhenixActivity.class.getName(), phenix.getComponent().getClassName());
        DebugPhenixActivity phenixPage = Robolectric.buildActivity(DebugPhenixActivity.class, phenix).setup().get();
        RecyclerView images = (RecyclerView) phenixPage.findViewById(R.id.lf_debugkits_phenix_image_list);
        // The Phenix page lists exactly four image rows.
        assertEquals(4, images.getAdapter().getItemCount());

        find(list, "采集调试").performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureTestActivity.class.getName(), capture.getComponent().getClassName());
        // Building the page from the recorded intent checks that the intent alone is enough to
        // create it.
        CaptureTestActivity capturePage = Robolectric.buildActivity(CaptureTestActivity.class, capture).setup().get();
        assertNotNull(capturePage.findViewById(R.id.webview));
    }
}
