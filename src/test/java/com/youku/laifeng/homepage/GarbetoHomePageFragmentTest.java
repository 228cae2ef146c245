/*
 * Attaches the home page fragment to a bare activity and checks what it shows from the gateway's
 * channel list. With no answer, the fragment shows its loading view with the retry message and an
 * empty pager. With ShadowGateway answering the node list, the node without data is left out and
 * the two titled channels become pages. The pager then starts on the channel marked as selected.
 * Gateway answers are cleared after each test.
 */
package com.youku.laifeng.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GarbetoHomePageFragmentTest {

    @Test
    public void withoutTheChannelListTheHomeTabShowsNoPagesAndOffersARetry() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GarbetoHomePageFragment fragment = new GarbetoHomePageFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the lookups below;
        // the idle then runs what the fragment posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // No gateway answer is set up in this test, so the channel list never arrives.
        shadowOf(Looper.getMainLooper()).idle();

        View loading = fragment.getView().findViewById(R.id.lf_generic_page_loading);
        // The loading view must stay visible and show the retry text, found anywhere in its
        // subtree.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(shows(loading, "无法连接网络，请稍后重试"));
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        // The pager still has an adapter, with zero pages, when the list never arrives.
        assertEquals(0, pager.getAdapter().getCount());
    }

    @After
    public void forgetTheAnswers() {
        // ShadowGateway keeps its answers in a static list, so each test must clear it.
        ShadowGateway.reset();
    }

    @Test
    @Config(shadows = ShadowGateway.class)
    public void aChannelWithoutATitleBeforeTheSelectedOneStillOpensTheSelectedTab() {
        // Three nodes: the first has a key but no data, so it has no title. This answer serves
        // only requests whose data contains showNodeList.
        ShadowGateway.answer("mtop.youku.columbus.live.query", "{\"data\":{\"2019061000\":{\"data\":{\"nodes\":["
                + "{\"nodeKey\":\"NOTITLE\"},"
                + "{\"nodeKey\":\"A\",\"data\":{\"title\":\"a\",\"nodeKey\":\"A\",\"type\":\"NATIVE\",\"isSelection\":true}},"
                + "{\"nodeKey\":\"B\",\"data\":{\"title\":\"b\",\"nodeKey\":\"B\",\"type\":\"NATIVE\"}}]}}}}", "showNodeList");
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GarbetoHomePageFragment fragment = new GarbetoHomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        // Two pages, so the untitled node is dropped. A is node 1 in the answer but page 0 in the
        // pager, and the current page must be titled a; counting the dropped node would select
        // page 1, titled b.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("a", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /**
     * True when a visible view at or under this one is a TextView with exactly this text; an
     * invisible view hides its whole subtree, so a GONE loading view never matches.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
