/*
 * Hosts the follow tab against a gateway and covers three cases. In the first, followed anchors
 * are listed and tapping a live anchor's button opens its room. In the second, an answer whose
 * status is not 1 shows the failed row. In the third, an unfollowed anchor is removed and the
 * others stay. Room entry goes through a room lookup by anchor id and then a show-status check
 * before the live activity starts. The teardown also drops the last link the app followed, so one
 * test's navigation does not block the next.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.widgets.SwipeMenuViewAttention;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The user page's follow tab lists the signed-in user's followed anchors, live ones first, and enters one's room; a refused answer shows the failed row. */
@RunWith(RobolectricTestRunner.class)
public class SelfFollowFragmentTest {

    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        // Drops the remembered last link, so a room entry in one test is not treated as a repeat
        // in the next.
        AppTestState.forgetLastLink();
    }

    @Test
    public void theFollowedAnchorsAreListedAndOneRoomIsEntered() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // status 1 with code SUCCESS is the accepted answer. Anchor 77 is live with 42 online;
            // anchor 7 is offline and shows its theme.
            gateway.answers.put("/v2/anchors/get", "{\"status\":1,\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchors\":["
                    + "{\"anchorId\":\"7\",\"nickName\":\"Leo\",\"theme\":\"Songs\"},"
                    + "{\"anchorId\":\"77\",\"nickName\":\"Mia\",\"showing\":true,\"onlineNum\":\"42\"}],\"rec\":[]}}}");
            // The room lookup answers room id 5, which must reach the started activity's extras.
            gateway.answers.put("/v1/room/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"room\":{\"id\":5}}}}");
            gateway.answers.put("/room/5/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"type\":0}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            // the app takes one link a second from its start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            final View page = showTab(host);
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Mia") != null);
            assertNotNull(LocalGateway.withText(page, "42"));
            assertNotNull(LocalGateway.withText(page, "Songs"));
            View mia = (View) LocalGateway.withText(page, "Mia").getParent();
            // Climbs from the nickname text until an ancestor contains the enter button, however
            // deep the row layout nests it.
            while (mia.findViewById(R.id.id_btn_is_signed) == null) {
                mia = (View) mia.getParent();
            }
            mia.findViewById(R.id.id_btn_is_signed).performClick();
            // Waits for the start request, because the room lookup and show-status check happen
            // before the activity is started.
            LocalGateway.waitUntil(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
            // The lookup must carry anchor 77's id, the anchor whose button was tapped.
            assertTrue(gateway.requests.get("/v1/room/get").contains("aid=77"));
            Intent room = shadowOf(host.get()).getNextStartedActivity();
            assertEquals(GarbetoLiveActivity.class.getName(), room.getComponent().getClassName());
            // The room id comes from the lookup answer (5), not from the anchor id (77).
            assertEquals("5", String.valueOf(room.getExtras().get("intent.room.id")));
            host.pause().stop().destroy();
        }
    }

    @Test
    public void anAnswerNotMarkedDoneShowsTheFailedRow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The code says SUCCESS but status is 0, and this status alone must make the tab show
            // its failed row.
            gateway.answers.put("/v2/anchors/get", "{\"status\":0,\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchors\":["
                    + "{\"anchorId\":\"77\",\"nickName\":\"Mia\",\"showing\":true}],\"rec\":[]}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            final View page = showTab(host);
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "获取数据失败了, 下拉刷新试试") != null);
            // The anchor in the refused answer must not be listed.
            assertNull(LocalGateway.withText(page, "Mia"));
            host.pause().stop().destroy();
        }
    }

    @Test
    public void anUnfollowedAnchorLeavesTheListAndTheOthersStay() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v2/anchors/get", "{\"status\":1,\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchors\":["
                    + "{\"anchorId\":\"7\",\"nickName\":\"Leo\",\"theme\":\"Songs\"},"
                    + "{\"anchorId\":\"77\",\"nickName\":\"Mia\",\"showing\":true}],\"rec\":[]}}}");
            gateway.answers.put("/v2/attention/cancel", "{\"status\":1,\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            final View page = showTab(host);
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Mia") != null);

            // swipe Mia's row open, tap its menu, confirm
            View mia = LocalGateway.withText(page, "Mia");
            // Walks up from the nickname to the swipe row that holds it.
            while (!(mia instanceof SwipeMenuViewAttention)) {
                mia = (View) mia.getParent();
            }
            SwipeMenuViewAttention row = (SwipeMenuViewAttention) mia;
            // A press at x 300, a drag to x 0 and a release on the same row is a 300-pixel
            // leftward swipe that opens the row's menu.
            row.onSwipe(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
            row.onSwipe(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 10, 0));
            row.onSwipe(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 10, 0));
            // Child 1 of the swipe row is the menu that opens the confirm dialog.
            row.getChildAt(1).performClick();
            // Replaces the list answer before confirming, so the reload that follows the cancel
            // returns only anchor 7. Swapping it after the confirm could race with that reload.
            gateway.answers.put("/v2/anchors/get", "{\"status\":1,\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchors\":["
                    + "{\"anchorId\":\"7\",\"nickName\":\"Leo\",\"theme\":\"Songs\"}],\"rec\":[]}}}");
            // Confirms in the newest dialog, which sends the cancel request.
            ShadowDialog.getLatestDialog().findViewById(R.id.network_dialog_btn_confirm).performClick();

            // Waits for both conditions at once, so the list has reloaded rather than just being
            // cleared.
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Mia") == null && LocalGateway.withText(page, "Leo") != null);
            // The cancel request must name anchor 77, the row that was swiped.
            assertTrue(gateway.requests.get("/v2/attention/cancel").contains("id=77"));
            assertNull(LocalGateway.withText(page, "Mia"));
            assertNotNull(LocalGateway.withText(page, "Leo"));
            host.pause().stop().destroy();
        }
    }

    /**
     * Attaches a new follow tab with position 0 and returns its view. It sets no visible hint, so
     * the tab must load on being attached.
     */
    private static View showTab(ActivityController<FragmentActivity> host) {
        SelfFollowFragment tab = new SelfFollowFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        tab.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }
}
