/*
 * Tests the attention-recommend fragment against a local gateway that serves canned JSON for the
 * recommend request. Each gateway test hosts the fragment in a fresh activity and blocks until the
 * expected text or state appears. It then checks the pager, the shared recommend data and the
 * finish key. The last test drives the indicator and the pager directly, with no back-end. Gateway
 * tests point the app at the gateway first and tear the host activity down before the gateway
 * closes.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.lobby.components.attention.rcm.view.IndicatorView;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendDataManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The attention recommend page shows the recommended anchors as cards, as many as the answer's bigCount, and a page for more. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAttFragmentTest {

    /**
     * Runs after every test, even a failed one, so a redirected back-end or a signed-in user does
     * not leak into the next test in the same process.
     */
    @After
    public void restoreBackEnd() {
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theRecommendedAnchorsShowAsCardsWithAPageForMore() throws Exception {
        // Try-with-resources closes the gateway even when an assertion throws, after the host
        // activity has been torn down inside the block.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The answer lists three anchors but a bigCount of 2, so the page should build two
            // cards and put the third anchor behind the extra page.
            gateway.answers.put("/v1/app/noatten/rec/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"bigCount\":2,\"arc\":[{\"anchorId\":5,\"nickName\":\"Ann\"},{\"anchorId\":6,\"nickName\":\"Bo\"},"
                    + "{\"anchorId\":7,\"nickName\":\"Cy\"}]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            RecommendAttFragment page = RecommendAttFragment.newInstance();
            // commitNow attaches the fragment at once, so getView below is already non-null. The
            // data itself arrives later, which is why the test then waits.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            final View view = page.getView();
            // Waits on the second anchor's nickname, because that card is built last; the first
            // one is then only asserted.
            LocalGateway.waitUntil(() -> LocalGateway.withText(view, "Bo") != null);
            assertNotNull(LocalGateway.withText(view, "Ann"));
            // two cards, then the page that leads to the third anchor
            ViewPager pager = view.findViewById(R.id.id_vp);
            // The count is bigCount cards plus one page: 2 + 1 = 3. The manager below keeps all
            // three anchors, not only the two shown as cards.
            assertEquals(3, pager.getAdapter().getCount());
            // The manager is a singleton, so its list survives past this fragment.
            assertEquals(3, RecommendDataManager.getInstance().getRecommendList().size());
            // nothing followed yet: the finish key is off
            assertFalse(view.findViewById(R.id.id_rcm_finished).isEnabled());
            // Running the lifecycle down to destroy stops the fragment's work before the gateway
            // is closed.
            host.pause().stop().destroy();
        }
    }

    @Test
    public void theFirstAnchorsFaceShowsBehindTheCards() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/app/noatten/rec/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"bigCount\":1,\"arc\":[{\"anchorId\":5,\"nickName\":\"Ann\",\"faceUrlBig\":\"drawable://"
                    + R.drawable.lf_hang_up_opening + "\"}]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            RecommendAttFragment page = RecommendAttFragment.newInstance();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            final ImageView background = page.getView().findViewById(R.id.id_iv_bg);
            // The image is set asynchronously, so the drawable is null until the load finishes.
            LocalGateway.waitUntil(() -> background.getDrawable() != null);
            assertTrue(background.getDrawable() instanceof BitmapDrawable);
            host.pause().stop().destroy();
        }
    }

    @Test
    public void thePageShowsLoadingThenTheErrorWhenTheRecommendationsFail() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // A response code other than SUCCESS, here FAILED, is the case that should end in the
            // error state.
            gateway.answers.put("/v1/app/noatten/rec/get", "{\"response\":{\"code\":\"FAILED\",\"message\":\"busy\",\"data\":{}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            RecommendAttFragment page = RecommendAttFragment.newInstance();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            final MultiStateView states = page.getView().findViewById(R.id.id_multiStateView);
            // Checked straight after commitNow, before the asynchronous answer can arrive, so the
            // first state must be loading.
            assertEquals(MultiStateView.VIEW_STATE_LOADING, states.getViewState());
            LocalGateway.waitUntil(() -> states.getViewState() == MultiStateView.VIEW_STATE_ERROR);
            assertEquals(MultiStateView.VIEW_STATE_ERROR, states.getViewState());
            host.pause().stop().destroy();
        }
    }

    @Test
    public void cardsShownAgainWithFewerAnchorsAfterASwipeKeepTheirDots() {
        // Uses plain views and a bare pager to test the indicator by itself, with no fragment and
        // no gateway.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        IndicatorView dots = new IndicatorView(host);
        pager.setAdapter(new ViewListPagerAdapter(Arrays.asList(new View(host), new View(host), new View(host))));
        // The second argument is passed as false on both binds; the test covers re-binding the
        // same pager after its adapter is replaced.
        dots.setViewPager(pager, false);
        // Leaves the pager on index 2, a position that does not exist in the two-page adapter set
        // next.
        pager.setCurrentItem(2);

        // shown again with two anchors, then swiped to the second
        pager.setAdapter(new ViewListPagerAdapter(Arrays.asList(new View(host), new View(host))));
        // Re-binds the indicator to the smaller adapter. It must rebuild its dots from the new
        // count of 2 instead of keeping three.
        dots.setViewPager(pager, false);
        pager.setCurrentItem(1);
        // One dot per page: two pages give two children, and the pager accepts index 1 without
        // being pushed back.
        assertEquals(2, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
