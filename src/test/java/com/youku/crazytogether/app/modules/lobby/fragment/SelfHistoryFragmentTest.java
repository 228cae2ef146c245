/*
 * Drives the history tab against a local gateway. The test points the app at the gateway's port
 * and gives canned bodies for the token exchange, the visit history and the follow call. It hosts
 * the fragment in a bare activity, waits for the rows, taps the follow label in the second
 * anchor's row, and checks both that the label hides and which request went out. The @After method
 * clears the session token the exchange stored, restores the back-end address and signs out, so
 * later tests start unsigned.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The user page's history tab lists the channels the signed-in user visited, and follows one from its row. */
@RunWith(RobolectricTestRunner.class)
public class SelfHistoryFragmentTest {

    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theVisitedChannelsAreListedAndOneIsFollowed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v2/user/visit_history", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":["
                    + "{\"userId\":7,\"nickName\":\"Anchor A\",\"theme\":\"Songs\",\"atted\":true},"
                    + "{\"userId\":8,\"nickName\":\"Anchor B\",\"showing\":true,\"showingTime\":60000,\"onlineNum\":42}]}}");
            gateway.answers.put("/v1/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            SelfHistoryFragment tab = new SelfHistoryFragment();
            Bundle args = new Bundle();
            args.putInt("position", 1);
            tab.setArguments(args);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Marks the tab as shown to the user, as a pager would, before the wait for its list.
            tab.setUserVisibleHint(true);

            final View page = tab.getView();
            // The list fills from an asynchronous call, so the test polls for the last row's name
            // before it checks the first row's theme and the online count of 42.
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Anchor B") != null);
            assertNotNull(LocalGateway.withText(page, "Songs"));
            assertNotNull(LocalGateway.withText(page, "42"));
            // Climbs four levels from the name view to reach Anchor B's whole row and searches
            // only inside it, because Anchor A, answered as already followed, must not be the
            // match; a change in the row layout's nesting depth breaks this lookup.
            View follow = LocalGateway.withText((View) LocalGateway.withText(page, "Anchor B").getParent().getParent().getParent().getParent(), "+关注");
            assertEquals(View.VISIBLE, follow.getVisibility());
            follow.performClick();
            // The follow call is asynchronous, so the test polls until the label is gone instead
            // of checking at once.
            LocalGateway.waitUntil(() -> follow.getVisibility() == View.GONE);
            assertEquals(View.GONE, follow.getVisibility());
            // The follow request must name user 8, which is Anchor B's id from the history answer.
            assertTrue(gateway.requests.get("/v1/attention/att").contains("id=8"));
            // The activity is torn down inside the try, so the gateway is still open while it
            // stops.
            host.pause().stop().destroy();
        }
    }
}
