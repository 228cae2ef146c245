/*
 * Drives the room socket client against a LocalGateway, which answers the gate lookup, and a
 * LocalSocketPeer, which acts as the chat server. It checks the connection state, the enter and
 * subscribe frames the client sends, and the event posted for a kick-out. Each socket test marks
 * the app as a debug build, points the back end at the gateway's port, maps the gate path for its
 * room to a JSON answer naming the peer's host, then calls newSocketIO. The tests wait on what the
 * peer has received, and restoreBackEnd runs in finally whatever the outcome. The last test calls
 * postEvent2Bussiness directly and reads what EventBus delivers.
 */
package com.youku.laifeng.baselib.support.im.socketio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The room socket's connected check, which the older room's pages ask before they load their socket data. */
@RunWith(RobolectricTestRunner.class)
public class SocketIOClientTest {

    @Test
    public void theRoomSocketIsConnectedOnceTheChatServerTakesItAndNoLongerAfterTheRoomIsLeft() throws Exception {
        // The try-with-resources closes the gateway and the peer after the test, including when an
        // assertion fails.
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            // The key is the gate path followed by the room id, which matches the gate url and
            // room 777 that are passed to IMClientInfo below.
            gateway.answers.put("/gate/777", "{\"host\":\"" + chat.host() + "\"}");
            SocketIOClient client = SocketIOClient.getInstance();
            client.newSocketIO(new IMClientInfo(System.getProperty("mtop.gateway") + "/gate", "777", "t", "1001", 1, 1L));
            // Connecting happens off the test thread, so isConnected is checked only after the
            // peer has seen the enter frame.
            LocalGateway.waitUntil(() -> chat.got("enter"));
            assertTrue(client.isConnected());

            // socketDisconnect takes the room id, and the state turns false later, so the test
            // waits for that rather than asserting at once.
            client.socketDisconnect("777");
            LocalGateway.waitUntil(() -> !client.isConnected());
            assertFalse(client.isConnected());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void theEnterFrameNamesTheClientInfosUserAndItsRoom() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/88", "{\"host\":\"" + chat.host() + "\"}");
            SocketIOClient client = SocketIOClient.getInstance();
            client.newSocketIO(new IMClientInfo(System.getProperty("mtop.gateway") + "/gate", "88", "t", "77", 1, 1L));
            LocalGateway.waitUntil(() -> chat.got("enter"));
            // The enter frame carries the user id and room id from IMClientInfo as quoted JSON
            // strings.
            assertTrue(chat.got("\"uid\":\"77\""));
            assertTrue(chat.got("\"roomid\":\"88\""));
            client.socketDisconnect("88");
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void aShowRoomSubscribesToItsVipUserListOnceEntered() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/99", "{\"host\":\"" + chat.host() + "\"}");
            SocketIOClient client = SocketIOClient.getInstance();
            // The fifth argument is 0 here, where the other tests pass 1; this show-room case is
            // expected to send a subscribe frame after entering.
            client.newSocketIO(new IMClientInfo(System.getProperty("mtop.gateway") + "/gate", "99", "t", "77", 0, 1L));
            LocalGateway.waitUntil(() -> chat.got("\"name\":\"subscribe\""));
            // The frame subscribes to vipuserlist, with isSub given as the string "false".
            assertTrue(chat.got("{\"msgName\":\"vipuserlist\",\"isSub\":\"false\"}"));
            client.socketDisconnect("99");
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /** Hears the room's manager events, as the chat box does. */
    public static class ManagerEvents {
        /**
         * EventBus's default delivery calls onEvent on the posting thread, so this list is
         * complete as soon as postEvent2Bussiness returns.
         */
        final List<ImDownEvents.UserRoomManagerEvent> got = new ArrayList<>();

        public void onEvent(ImDownEvents.UserRoomManagerEvent event) {
            got.add(event);
        }
    }

    @Test
    public void aKickOutByAManagerPostsTheManagerEventOfAKickOut() {
        ManagerEvents events = new ManagerEvents();
        EventBus.getDefault().register(events);
        try {
            // A kick-out message name and a body holding the room id and a name; exactly one
            // manager event of type 3 is expected.
            SocketIOClient.getInstance().postEvent2Bussiness("userRoomKickoutV2", "{\"roomid\":\"777\",\"body\":{\"tn\":\"Bo\"}}");
        } finally {
            // Unregistering in finally keeps the subscriber from staying on the default bus for
            // later tests if the post throws.
            EventBus.getDefault().unregister(events);
        }
        assertEquals(1, events.got.size());
        assertEquals(3, events.got.get(0).type);
    }
}
