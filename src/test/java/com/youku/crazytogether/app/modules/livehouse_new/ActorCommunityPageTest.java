/*
 * Drives the viewer's community activity against two local peers: a LocalGateway for http, which
 * tells the socket client where the chat host is, and a LocalSocketPeer, which plays the room's
 * chat server. The first test connects the SocketIOClient singleton before the page is built. It
 * then waits for the page's requests on the socket, pushes socket.io event frames down and looks
 * for their text in the window's views. It ends by destroying the activity and disconnecting, so
 * the singleton holds no live socket for the next test. The second test needs no server and only
 * checks that detaching and reattaching the page's fragment rebuilds its view.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.R;

import com.youku.crazytogether.app.modules.livehouse_new.more.community.ActorCommunityActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A viewer's community page of a room whose socket is up asks the room's chat server for the community's level, the
 * daily tasks and the notice, and shows what the server sends; a closed notice card comes back with a changed notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorCommunityPageTest {

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
        // A new bus drops any subscribers a page left registered, so they cannot receive the next
        // test's events.
        AppTestState.newEventBus();
    }

    @Test
    public void theViewersPageShowsTheCommunityLevelTasksAndNoticeThatTheRoomSocketSends() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            // The gateway answers the client's gate lookup for room 88 with the chat peer's host;
            // this is how the socket reaches the local peer.
            gateway.answers.put("/gate/88", "{\"host\":\"" + chat.host() + "\"}");
            SocketIOClient client = SocketIOClient.getInstance();
            // The gate url is the gateway address from the mtop.gateway property plus "/gate".
            // Room "88" matches room()'s id and the key of the gate answer above, so the page's
            // requests go out on this socket.
            client.newSocketIO(new IMClientInfo(System.getProperty("mtop.gateway") + "/gate", "88", "t", "1001", 1, 1L));
            // The page is built only after the peer has seen "enter", so the room is joined before
            // the page sends its requests.
            LocalGateway.waitUntil(() -> chat.got("enter"));

            Intent intent = new Intent().putExtra("isViewer", true).putExtra("roomInfo", (Parcelable) ActorRankListTest.room())
                    .putParcelableArrayListExtra("keyGuardList", ActorRankListTest.guards());
            // setup runs create, start and resume, and the test then waits for the level and task
            // requests on the socket.
            ActivityController<ActorCommunityActivity> controller = Robolectric.buildActivity(ActorCommunityActivity.class, intent).setup();
            LocalGateway.waitUntil(() -> chat.got("CommunityLevelGet") && chat.got("DailyTaskInit"));
            // Each frame is a socket.io event message: the "5:::" prefix followed by JSON with the
            // event name and its args. Level 3, exp 120 and next exp 500 are expected to show as
            // "LV.3" and "120/500".
            chat.sendDown("5:::{\"name\":\"CommunityLevelGet_response\",\"args\":[{\"body\":{\"cd\":0,\"l\":3,\"exp\":120,"
                    + "\"nexp\":500,\"pal\":4,\"p\":6,\"np\":10}}]}");
            // One task with cur 10 equal to max 10 and tc 5, after which the page is expected to
            // show "活跃+5".
            chat.sendDown("5:::{\"name\":\"daily_task_init\",\"args\":[{\"body\":{\"isf\":1,\"toend\":3600,\"data\":["
                    + "{\"ty\":2,\"pid\":1,\"id\":11,\"n\":\"watch\",\"max\":10,\"cur\":10,\"tc\":5,\"re\":1}]}}]}");
            final View page = controller.get().getWindow().getDecorView();
            // Waits on both texts because the two answers are handled separately and may land in
            // either order.
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "LV.3") != null && LocalGateway.withText(page, "活跃+5") != null);
            assertNotNull(LocalGateway.withText(page, "LV.3"));
            assertNotNull(LocalGateway.withText(page, "120/500"));
            assertNotNull(LocalGateway.withText(page, "活跃+5"));

            // the notice answers the page's own request (matched by its sid); closing the card takes the notice block
            // away, and a changed notice from the room puts a new one back at the top
            String noticeSid = null;
            // Scans every frame the peer received; if several notice requests were sent, the sid
            // of the last one is kept.
            for (String frame : chat.frames) {
                // find takes the first "_sid" value in the frame.
                Matcher sid = Pattern.compile("\"_sid\":\"([^\"]+)\"").matcher(frame);
                if (frame.contains("\"CommunityNoticeGet\"") && sid.find()) {
                    noticeSid = sid.group(1);
                }
            }
            // On failure, the message lists the frames that were received, which shows what the
            // page did send.
            assertNotNull(chat.frames.toString(), noticeSid);
            // The response carries the request's own sid back; without a matching sid the page
            // would not take this notice.
            chat.sendDown("5:::{\"name\":\"CommunityNoticeGet_response\",\"args\":[{\"body\":{\"_sid\":\"" + noticeSid
                    + "\",\"cd\":0,\"m\":\"hello fans\",\"rs\":{\"ise\":0}}}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "hello fans") != null);
            assertNotNull(LocalGateway.withText(page, "hello fans"));
            // A click on tab_com_public_iv closes the notice card.
            page.findViewById(R.id.tab_com_public_iv).performClick();
            // Advances the paused main looper by a second, so any delayed removal runs before the
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // findViewById returns null once the notice block is out of the hierarchy.
            assertNull(page.findViewById(R.id.layout_community_pub_content));
            // An update the page did not ask for, with no sid, that carries the new text in nt.
            chat.sendDown("5:::{\"name\":\"community_notice_update\",\"args\":[{\"body\":{\"nt\":\"new notice\"}}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "new notice") != null);
            ViewGroup blocks = (ViewGroup) page.findViewById(R.id.com_parent_layout);
            // The restored notice block must be the first child of com_parent_layout.
            assertEquals(R.id.layout_community_pub_content, blocks.getChildAt(0).getId());
            assertNotNull(LocalGateway.withText(blocks.getChildAt(0), "new notice"));
            // The activity is destroyed first and the socket closed after. The wait makes sure the
            // singleton client is no longer connected when the next test starts.
            controller.destroy();
            client.socketDisconnect("88");
            LocalGateway.waitUntil(() -> !client.isConnected());
        }
    }

    @Test
    public void thePageComesBackWhenItsViewIsMadeAgain() {
        // Uses the same extras as the first test but starts no server.
        Intent intent = new Intent().putExtra("isViewer", true).putExtra("roomInfo", (Parcelable) ActorRankListTest.room())
                .putParcelableArrayListExtra("keyGuardList", ActorRankListTest.guards());
        ActivityController<ActorCommunityActivity> controller = Robolectric.buildActivity(ActorCommunityActivity.class, intent).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.communityContainer);
        // commitNow runs each transaction at once: detach removes the fragment's view, and attach
        // creates a new one.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // getView now returns the view made on reattach, which must still contain
        // com_parent_layout.
        assertNotNull(page.getView().findViewById(R.id.com_parent_layout));
        controller.destroy();
    }
}
