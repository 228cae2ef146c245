/*
 * Checks that a follow request sent through ControlApi ends in an AttentionUserEvent for the
 * requested id on the default EventBus when a local gateway answers it with SUCCESS. The test
 * registers itself as a bus subscriber and collects followed and unfollowed ids in two lists. It
 * waits until either list has an entry and then asserts on both. After each test, restore removes
 * the bus registration, restores the back-end and clears the debuggable flag.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.api;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;

import com.youku.crazytogether.app.modules.livehouse.parts.control.ControlPanelFragment;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The control panel's requests: a follow that the back-end accepts tells the app that the user now follows the anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlApiTest {

    /**
     * Filled by bus deliveries and read by the waiting test, so a copy-on-write list is used; its
     * toString gives the "[7]" form that the asserts compare.
     */
    private final List<Long> followed = new CopyOnWriteArrayList<>();
    private final List<Long> unfollowed = new CopyOnWriteArrayList<>();

    @After
    public void restore() {
        EventBus.getDefault().unregister(this);
        AppTestState.restoreBackEnd();
        // Clears only the debuggable bit that the test set and leaves the other flags as they
        // were, so later tests in the process see a non-debug app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * EventBus finds this handler by the method name onEvent and its parameter type, but only
     * after register(this) has run.
     */
    public void onEvent(ViewerLiveEvents.AttentionUserEvent event) {
        followed.add(event.mTargetUserId);
    }

    public void onEvent(ViewerLiveEvents.UnAttentionUserEvent event) {
        unfollowed.add(event.mTargetUserId);
    }

    @Test
    public void anAcceptedFollowTellsThatTheAnchorIsFollowed() throws Exception {
        // Set before the back-end switch, as the community page test also does for plain http to a
        // server on this machine.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Canned answer for the follow path; the response code SUCCESS is what makes the
            // request count as accepted.
            gateway.answers.put("/v1/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
            // Registered before the request is sent, so the event it causes cannot be missed.
            EventBus.getDefault().register(this);
            Map<String, String> params = new HashMap<>();
            // The id "7" must come back as the long 7 in the event's mTargetUserId.
            params.put("id", "7");

            ControlApi.followActorRequest(new ControlPanelFragment(), params, 0);
            // Waits on either list, so a wrongly sent unfollow event also ends the wait and fails
            // the asserts below instead of running into a timeout.
            LocalGateway.waitUntil(() -> !followed.isEmpty() || !unfollowed.isEmpty());
            assertEquals("[7]", followed.toString());
            assertEquals("[]", unfollowed.toString());
        }
    }
}
