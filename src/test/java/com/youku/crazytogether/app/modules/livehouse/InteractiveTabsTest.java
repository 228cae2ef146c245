package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.LevelRankActivity;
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
 * them; the level rank page of the community tab lists the anchor's wealth and activity ranks.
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

    private void serve(String data) throws Exception {
        // a debug build, whose host setting may name plain http on this machine
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestURI().getQuery()));
            byte[] body = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
    }

    @Test
    public void theVoteTabListsTheRoomsVotes() throws Exception {
        serve("{\"list\":[{\"id\":7,\"title\":\"who sings\",\"isFree\":1,\"status\":1},"
                + "{\"id\":8,\"title\":\"which song\",\"isFree\":0,\"price\":2,\"status\":1}]}");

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

    @Test
    public void theLevelRankListsTheAnchorsRanks() throws Exception {
        serve("{\"data\":[{\"userId\":5,\"un\":\"first fan\",\"medal\":-1,\"rank\":1,\"exp\":900,\"as\":\"\"},"
                + "{\"userId\":6,\"un\":\"second fan\",\"medal\":-1,\"rank\":2,\"exp\":300,\"as\":\"\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelRankActivity.class);
        intent.putExtra("ACTOR_ID", "42");
        LevelRankActivity page = Robolectric.buildActivity(LevelRankActivity.class, intent).setup().get();

        ViewFlipper wealth = (ViewFlipper) ((RecyclerView) page.findViewById(R.id.cost_level_recycler_view)).getParent();
        ViewFlipper activity = (ViewFlipper) ((RecyclerView) page.findViewById(R.id.active_level_recycler_view)).getParent();
        for (int i = 0; i < 100 && (wealth.getDisplayedChild() == 0 || activity.getDisplayedChild() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.get("/v1/gold/top").contains("anchor=42"));
        assertTrue(asked.get("/v1/active/top").contains("anchor=42"));
        assertEquals(1, wealth.getDisplayedChild());
        assertEquals(1, activity.getDisplayedChild());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.cost_level_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
