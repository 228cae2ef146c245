package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.activity.LiveRoomActivityNew;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveFragment;
import com.youku.laifeng.liblivehouse.control.activity.GiftActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older room screen: opened with a room id, it asks the back-end for the room and shows its interactive tabs and
 * control panel; a chat line that the room socket sends shows in the chat tab; the control panel's gift key opens the
 * gift panel for the room with the room's gift tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private HttpServer server;
    private final Map<String, String> asked = new ConcurrentHashMap<>();
    private ActivityController<LiveRoomActivityNew> shown;
    /** The back-end's gift list: one gift in the one category of the room's show. */
    private static final String GIFTS = "{\"gifts\":{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12000}},"
            + "\"show\":{\"0\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5]}]}}";

    @After
    public void restore() {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        GiftConfig.getInstance().updateGiftConfig("{}");
        Gifts.getInstance().updateRoomGift("", 0);
        Gifts.getInstance().updateGift("{}");
        if (server != null) {
            server.stop(0);
        }
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The room opened with its id, as the older live enter page opens it, once it has shown its room. */
    private LiveRoomActivityNew openRoom() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestURI().getQuery()));
            String data = exchange.getRequestURI().getPath().equals("/v1/room/get")
                    ? "{\"room\":{\"id\":1162539,\"type\":1,\"sendGift\":true,\"token\":\"t\",\"gate\":\"http://127.0.0.1:1\"},"
                    + "\"anchor\":{\"id\":42,\"nickName\":\"Lin\"},\"user\":{\"id\":10001,\"nickName\":\"me\"},"
                    + "\"gift\":{\"num\":0},\"roomUser\":{\"roomKickOut\":false}}"
                    : exchange.getRequestURI().getPath().equals("/v2/gift/get") ? GIFTS : "{}";
            byte[] body = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivityNew.class);
        intent.putExtra("intent.room.id", "1162539");
        shown = Robolectric.buildActivity(LiveRoomActivityNew.class, intent).setup();
        // the room asks for its room once its window has the focus, as on a device
        shown.windowFocusChanged(true);
        LiveRoomActivityNew room = shown.get();
        for (int i = 0; i < 100 && room.findViewById(R.id.list_chat_tab_box) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.get("/v1/room/get").contains("roomId=1162539"));
        return room;
    }

    @Test
    public void theRoomShowsItsTabsAndControlPanelAndTheSocketsChat() throws Exception {
        LiveRoomActivityNew room = openRoom();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) room.findViewById(R.id.live_home_tab_strip)).getChildAt(0);
        assertEquals("聊天", ((TextView) tabs.getChildAt(0).findViewById(R.id.bga_tab_tv)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_chat_container).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_control_send_gift).getVisibility());

        SocketIOClient.getInstance().postEvent2Bussiness("chatMessage",
                "{\"roomid\":\"1162539\",\"body\":{\"i\":\"7\",\"n\":\"a fan\",\"m\":\"hello room\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        ListView chat = (ListView) room.findViewById(R.id.list_chat_tab_box);
        assertEquals(1, chat.getAdapter().getCount());
    }

    @Test
    public void theRoomTurnedBeforeItsRoomCameHidesItsTabs() throws Exception {
        // turned at once, before its window has the focus and the room is asked for
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivityNew.class);
        intent.putExtra("intent.room.id", "1162539");
        shown = Robolectric.buildActivity(LiveRoomActivityNew.class, intent).setup();
        Configuration turned = new Configuration(shown.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        shown.configurationChange(turned);
        View tabs = shown.get().getSupportFragmentManager().findFragmentByTag(InteractiveFragment.class.getName()).getView();
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void theGiftKeyOpensTheGiftPanelForTheRoom() throws Exception {
        // a new install, no gift file: the room opened first has its gifts from the back-end's answer once it came
        LiveRoomActivityNew room = openRoom();
        LocalGateway.waitUntil(() -> "rose".equals(Gifts.getInstance().getGiftById("5").getName()));

        AppTestState.letBoundTapsThrough();
        room.findViewById(R.id.btn_chat_tab_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent panel;
        do {
            panel = shadowOf(room).getNextStartedActivity();
        } while (panel != null && !GiftActivity.class.getName().equals(panel.getComponent().getClassName()));
        assertEquals("1162539", panel.getStringExtra("intent.room.id"));
        assertEquals("42", panel.getStringExtra("intent.room.actor.id"));
        assertEquals("10001", panel.getStringExtra("intent.room.user.id"));
        // the room's one gift category, loaded into the gift tabs that the panel shows
        assertEquals(1, GiftTabViewProxy.getInstance(room).getViewList(1).size());
    }

    @Test
    public void theRoomsAdAnswerWithoutItemsStopsNoThread() throws Exception {
        // the back-end answers the room's ads with a success whose data holds no items
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            openRoom();
            LocalGateway.waitUntil(() -> asked.containsKey("/v1/room/ads"));
            assertTrue(asked.containsKey("/v1/room/ads"));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            for (Throwable e : uncaught) {
                for (StackTraceElement at : e.getStackTrace()) {
                    assertTrue(String.valueOf(e), !at.getClassName().contains("LiveRoomAdHelper"));
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
