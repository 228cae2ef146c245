/*
 * Loads the recommend tab from a local gateway whose answer repeats a room. The room appears once
 * among the recommended rooms, through fkUser and adLinkUrl, and again among the anchors, through
 * anchorId and link. The test waits for the anchor text and checks that the list holds two rows.
 * It also checks that the recommended copy is kept and the later copy is dropped.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

/** The older lobby's recommend list shows the recommended rooms, then the anchors, each room once. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRecommendFragmentTest {

    @After
    public void restoreBackEnd() {
        // Removes the token left by the exchange so later tests do not reuse it.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void eachRoomIsListedOnce() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Room 1 is sent twice: as the recommended room and as the second anchor. Only the
            // different nickname tells the two copies apart on screen.
            gateway.answers.put("/app/rec", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"hasNext\":false,\"veOffset\":1,\"signOffset\":2,"
                    + "\"rec\":[{\"fkUser\":1,\"adLinkUrl\":\"lf://room/1\",\"nickName\":\"Rec A\",\"location\":\"Beijing\",\"userCount\":5}],"
                    + "\"arc\":[{\"anchorId\":2,\"link\":\"lf://room/2\",\"nickName\":\"Anchor B\",\"location\":\"Hangzhou\"},"
                    + "{\"anchorId\":1,\"link\":\"lf://room/1\",\"nickName\":\"Rec A again\",\"location\":\"Beijing\"}]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            DiscoveryRecommendFragment tab = new DiscoveryRecommendFragment();
            tab.setArguments(new Bundle());
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Marking the tab visible is what starts its request; without it the wait below would
            // time out.
            tab.setUserVisibleHint(true);

            final View page = tab.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Anchor B") != null);
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.listviewPullRefreshCommon)).getRefreshableView();
            // Three entries come in, and the repeat of room 1 is dropped: 1 rec + 2 anchors - 1
            // duplicate = 2 rows.
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
            assertNotNull(LocalGateway.withText(page, "Rec A"));
            // The first copy, from the recommended rooms, is the one kept; the copy from the
            // anchor list must not appear.
            assertNull(LocalGateway.withText(page, "Rec A again"));
            host.pause().stop().destroy();
        }
    }
}
