/*
 * Loads the variety show tab from a local gateway and checks one row per show, including the
 * next-show time when it is given. A second test opens a followed show's unfollow dialog and
 * confirms it. The test then reads the unfollow request the gateway recorded. Each test marks the
 * request pending before attaching the tab, so the load starts when the view is made.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The older lobby's variety show list asks the back-end for its shows and lists each one on a row. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryVarietyShowFragmentTest {

    @After
    public void restoreBackEnd() {
        // Clears the token stored by the exchange so it does not carry into later tests.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void eachShowOfAPageStandsOnARow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v3/find/zy", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"offset\":2,\"hasNext\":false,\"zys\":[" + show(1, "Show A", "20:00") + ","
                    + show(2, "Show B", "") + "]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            DiscoveryVarietyShowFragment tab = new DiscoveryVarietyShowFragment();
            // Set before commitNow so the tab fetches as soon as its view exists, with no
            // visible-hint call needed.
            tab.setRequestPending(true);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

            final View page = tab.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Show B") != null);
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.scrollcontainer)).getRefreshableView();
            // Two shows give two rows once header and footer views are subtracted.
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
            assertNotNull(LocalGateway.withText(page, "Show A"));
            assertNotNull(LocalGateway.withText(page, "20:00"));
            host.pause().stop().destroy();
        }
    }

    @Test
    public void unfollowingAShowsAnchorSendsItsWholeId() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v3/find/zy", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"offset\":1,\"hasNext\":false,\"zys\":[{\"userId\":4000000001,\"roomId\":1,\"title\":\"Show L\","
                    + "\"desc\":\"d\",\"nextShowTime\":\"\",\"att\":true}]}}}");
            // An empty JSON object is enough; the test only needs the request to reach the
            // gateway.
            gateway.answers.put(MtopAPI.CANCEL_ATTENTION, "{}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            DiscoveryVarietyShowFragment tab = new DiscoveryVarietyShowFragment();
            tab.setRequestPending(true);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

            final View page = tab.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Show L") != null);
            // With one show there is one attention button; on a followed show it opens the confirm
            // dialog.
            page.findViewById(R.id.buttonAttention).performClick();
            // Finds the confirm action by its label inside the newest dialog's window, since the
            // dialog is not part of the fragment's view.
            LocalGateway.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注").performClick();
            // Waits for the request to be recorded, because it is sent off the test thread.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(MtopAPI.CANCEL_ATTENTION));

            // A cut-down id would not contain the full digit string, so this catches truncation.
            assertTrue(gateway.requests.get(MtopAPI.CANCEL_ATTENTION).contains("4000000001"));
            host.pause().stop().destroy();
        }
    }

    /**
     * Uses the same number for userId and roomId and marks each show as not followed.
     */
    private static String show(long id, String title, String next) {
        return "{\"userId\":" + id + ",\"roomId\":" + id + ",\"title\":\"" + title + "\",\"desc\":\"d\","
                + "\"nextShowTime\":\"" + next + "\",\"att\":false}";
    }
}
