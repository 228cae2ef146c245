/*
 * Hosts the discovery page against a gateway answering the recommend and phone live requests. The
 * test waits for the recommend tab's anchor and checks that the phone tab has not loaded yet. It
 * then taps the phone tab's title and waits for its anchor to appear.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

/** The older lobby's discovery page opens on its recommend tab, and a tap on another tab's title loads that tab. */
@RunWith(RobolectricTestRunner.class)
public class LobbyDiscoveryFragmentTest {

    @After
    public void restoreBackEnd() {
        // Removes the token the exchange stored, so it does not carry into the next test.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theRecommendTabLoadsFirstAndAnotherTabLoadsWhenChosen() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Both answers are set before the page is built, so a request made too early would
            // still be answered and fail the absence check.
            gateway.answers.put("/app/rec", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"hasNext\":false,\"veOffset\":1,\"signOffset\":1,\"rec\":[],"
                    + "\"arc\":[{\"anchorId\":2,\"link\":\"lf://room/2\",\"nickName\":\"Anchor B\",\"location\":\"Hangzhou\"}]}}}");
            gateway.answers.put("/v4/find/peoplelive", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"offset\":1,\"hasNext\":false,\"arc\":[{\"anchorId\":3,\"nickName\":\"Phone C\","
                    + "\"location\":\"Hangzhou\",\"onlineUsers\":3,\"link\":\"lf://room/3\"}]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            LobbyDiscoveryFragment discovery = LobbyDiscoveryFragment.newInstance(1);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();

            final View page = discovery.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Anchor B") != null);
            // The phone tab's anchor must not be there yet: that tab's data loads only once it is
            // chosen.
            assertNull(LocalGateway.withText(page, "Phone C"));

            ((View) LocalGateway.withText(page, "手机直播").getParent()).performClick();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Phone C") != null);
            // Another tab's title must still be on screen after switching, so the tab strip stays
            // in place.
            assertNotNull(LocalGateway.withText(page, "达人"));
            host.pause().stop().destroy();
        }
    }
}
