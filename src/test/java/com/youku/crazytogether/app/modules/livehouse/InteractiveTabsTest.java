package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.VoteChildFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older room's interactive tabs: the vote tab of a vote room asks the back-end for the room's votes and lists
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTabsTest {

    private HttpServer server;
    private final Map<String, String> asked = new ConcurrentHashMap<>();

    @After
    public void restore() {
        if (server != null) {
            server.stop(0);
        }
        AppTestState.restoreBackEnd();
        AppTestState.resumeMainThreadEvents();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void theVoteTabListsTheRoomsVotes() throws Exception {
        // a debug build, whose host setting may name plain http on this machine
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestURI().getQuery()));
            byte[] body = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"list\":["
                    + "{\"id\":7,\"title\":\"who sings\",\"isFree\":1,\"status\":1},{\"id\":8,\"title\":\"which song\",\"isFree\":0,\"price\":2,\"status\":1}]}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.room = new RoomInfo.RoomEntity();
        roomInfo.room.id = 1162539;
        roomInfo.room.type = 3;
        roomInfo.user = new RoomInfo.UserEntity();
        roomInfo.user.id = 42;
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoteChildFragment tab = VoteChildFragment.newInstance("投票", roomInfo);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ExpandableListView list = (ExpandableListView) tab.getView().findViewById(R.id.vote_list_view);
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.get("/v1/vote/list_cons").contains("roomId=1162539"));
        assertEquals(0, ((ViewFlipper) tab.getView().findViewById(R.id.vote_view_container)).getDisplayedChild());
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        TextView title = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.vote_title_label);
        assertEquals("who sings", title.getText().toString());
    }
}
