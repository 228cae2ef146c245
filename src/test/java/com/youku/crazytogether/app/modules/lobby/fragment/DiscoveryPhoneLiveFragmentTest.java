/*
 * Loads the phone live tab from a local gateway that answers both the token exchange and the
 * anchor page request. The tab is hosted, marked visible to start its load, and awaited until the
 * last anchor shows. The test then checks that three anchors fill two rows, with the unused right
 * cell of the last row hidden.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older lobby's phone live list asks the back-end for a page of anchors and shows them two to a row. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPhoneLiveFragmentTest {

    @After
    public void restoreBackEnd() {
        // Clears the token saved during the token exchange, so the next test starts without one.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theAnchorsOfAPageStandTwoToARow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Answers the token exchange first, so the signed page request that follows can be
            // sent.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v4/find/peoplelive", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"offset\":3,\"hasNext\":false,\"arc\":["
                    + anchor(1, "Anchor A") + "," + anchor(2, "Anchor B") + "," + anchor(3, "Anchor C") + "]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            DiscoveryPhoneLiveFragment tab = new DiscoveryPhoneLiveFragment();
            tab.setArguments(new Bundle());
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // The load starts only once the tab is both attached and marked visible, as a pager
            // would mark it.
            tab.setUserVisibleHint(true);

            final View page = tab.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Anchor C") != null);
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.listviewPullRefreshCommon)).getRefreshableView();
            // Anchors are paired per row, so three anchors give ceil(3 / 2) = 2 rows, once header
            // and footer views are taken off the adapter count.
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
            assertNotNull(LocalGateway.withText(page, "Anchor A"));
            assertNotNull(LocalGateway.withText(page, "Anchor B"));
            // Climbs three parents from the nickname text to reach the left cell, whose parent is
            // the row.
            View lastLeft = (View) LocalGateway.withText(page, "Anchor C").getParent().getParent().getParent();
            View lastRow = (View) lastLeft.getParent();
            // The third anchor sits alone in its row, so the right cell stays in the layout but is
            // INVISIBLE instead of showing stale data.
            assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.discovery_item_2_right).getVisibility());
            host.pause().stop().destroy();
        }
    }

    /**
     * Builds one anchor entry for the JSON answer; the id is reused in the room link, so each
     * anchor's link is distinct.
     */
    private static String anchor(long id, String name) {
        return "{\"anchorId\":" + id + ",\"nickName\":\"" + name + "\",\"location\":\"Hangzhou\",\"onlineUsers\":3,"
                + "\"link\":\"lf://room/" + id + "\"}";
    }
}
