/*
 * Hosts the discovery fragment in a bare activity and serves the mission config and a failing
 * discovery list. The test waits for the failure view, then swaps in a successful list before
 * tapping retry. It checks the content view, the sign-in row and one banner dot per ad, then
 * destroys the host before the back-end is reset in finally.
 */
package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older discovery page asks the mission config, then the discovery list, and lists its rows: the ad banner with a
 * dot per ad and the daily sign-in; a failed list shows the failure view, whose retry asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    /**
     * The successful list answer: not checked in, defaultSec 0 and two ads, which should give two
     * dots.
     */
    private static final String FIND = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"checkedIn\":false,\"defaultSec\":0,"
            + "\"ads\":[{\"picUrl\":\"\",\"link\":\"lf://room/1\"},{\"picUrl\":\"\",\"link\":\"lf://room/2\"}]}}}";

    @Test
    public void theDiscoveryListShowsItsRowsAndAFailureRetries() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The mission config gets a code other than SUCCESS, and the page still goes on to ask
            // for the list.
            gateway.answers.put("/v1/mission/conf", "{\"response\":{\"code\":\"C304\",\"data\":{}}}");
            // The first list answer fails, so the page flips to child 2, its failure view.
            gateway.answers.put("/v2/find", "{\"response\":{\"code\":\"FAIL\",\"message\":\"busy\",\"data\":{}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentActivity activity = host.get();
            DiscoveryFragment page = DiscoveryFragment.newInstance(2);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ViewFlipper flipper = (ViewFlipper) page.getView().findViewById(R.id.viewflipper_broadcase_wait);
            // The title is read right after commitNow, before any answer has arrived.
            assertEquals("发现", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
            // the list fails: the failure view, whose retry asks again
            LocalGateway.waitUntil(() -> flipper.getDisplayedChild() == 2);
            assertEquals(2, flipper.getDisplayedChild());
            // The mission config was asked for as well as the list.
            assertTrue(gateway.requests.containsKey("/v1/mission/conf"));

            // The gateway's answer is swapped before the tap, so the retry gets the successful
            // list.
            gateway.answers.put("/v2/find", FIND);
            page.getView().findViewById(R.id.btn_retry).performClick();
            LocalGateway.waitUntil(() -> flipper.getDisplayedChild() == 1);
            assertEquals(1, flipper.getDisplayedChild());
            View root = page.getView();
            // The sign-in row may bind after the flip, so the test polls for its text.
            LocalGateway.waitUntil(() -> LocalGateway.withText(root, "每日签到") != null);
            assertNotNull(LocalGateway.withText(root, "每日签到"));
            LinearLayout dots = (LinearLayout) root.findViewById(R.id.dots_layout_id);
            // Two ads in the answer give two dots.
            assertEquals(2, dots.getChildCount());
            // the page leaves the default bus with its screen
            host.destroy();
        } finally {
            // No token answer was served here, so only the back-end choice is restored.
            AppTestState.restoreBackEnd();
        }
    }
}
