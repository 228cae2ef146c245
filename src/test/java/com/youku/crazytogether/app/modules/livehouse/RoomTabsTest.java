/*
 * Drives the older room's interactive tabs as fragments added to a bare FragmentActivity. The room
 * data comes from room(), and socket pushes are posted on the default EventBus. Tests that open a
 * user card or load a rank first call serve(), which starts a local HttpServer. The server records
 * each request's path and query in asked and answers with data from answers inside a success
 * envelope. waitFor then polls until the request, or a started activity, appears. restore() undoes
 * the shared state after every test: the server, the guard ids, the viewer list, the last click
 * time, the backend address, the login, the event bus and the debuggable flag.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.UserListMessageV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.AudienceChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.ChatChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.CommunityChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.LiveHouseAudienceChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.MoreChildFragment;
import com.youku.crazytogether.app.modules.usercard.util.NoDoubleClickUtils;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ChatMessage;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older room's audience, guard and chat tabs: the audience tab of a show room lists the viewers that the room
 * socket sends after the anchor, and a tap on a viewer opens the viewer's card; the chat tab shows the room's chat as
 * the room socket sends it, the anchor's lines marked as the anchor's; the guard tab shows the room's guards as the
 * room socket pushes them, keeps their ids for the room, and a tap on a guard opens the guard's user card; the
 * audience tab of a live-house room lists the artists rank when pulled, and a tap on an artist opens the artists'
 * cards; the community tab shows a signed-in fan the hot circles that the room socket answers, and what the fan may
 * take today.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTabsTest {

    /**
     * Stays null in tests that never call serve(), which is why restore checks it.
     */
    private HttpServer server;
    /**
     * Keyed by request path. A path with no entry is answered with an empty object as its data.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Maps a path to the raw query of its latest request. The server's handler thread writes it
     * while the test thread reads it, hence the concurrent map.
     */
    private final Map<String, String> asked = new ConcurrentHashMap<>();

    @After
    public void restore() {
        if (server != null) {
            server.stop(0);
        }
        // SaveTieFenDataUtil and UserListMessageV2 are reached through getInstance() and outlive a
        // single test, so the guards and viewers pushed here are cleaned out.
        SaveTieFenDataUtil.getInstance().clean();
        UserListMessageV2.getInstance().clean();
        // Resets the last click time kept by NoDoubleClickUtils, so the taps of one test don't
        // meet the timing left by another.
        NoDoubleClickUtils.initLastClickTime();
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
        // Clears exactly the bit that serve() sets, leaving the other flags as they were.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private void serve() throws Exception {
        // Set together with the switch to the local server below, and cleared again in restore.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Port 0 lets the system pick a free port, which is read back from getAddress() for
        // useLocalServer.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a request with no query into "null", since ConcurrentHashMap
            // refuses null values.
            asked.put(path, String.valueOf(exchange.getRequestURI().getQuery()));
            // Each request gets code SUCCESS wrapped around its mapped data. For example, an
            // unmapped /v2/card/get is answered with data {}.
            byte[] body = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":"
                    + answers.getOrDefault(path, "{}") + "}}").getBytes(StandardCharsets.UTF_8);
            // The body's byte length is sent as the content length, and closing the stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
    }

    /**
     * Only anchorRankShow changes with the argument, and only the live-house audience test passes
     * true. The anchor id 42 and nickname Lin are what the chat and audience tests check against;
     * the user entity is left empty.
     */
    private static RoomInfo room(boolean anchorRank) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.room = new RoomInfo.RoomEntity();
        roomInfo.room.id = 1162539;
        roomInfo.room.anchorRankShow = anchorRank;
        roomInfo.anchor = new RoomInfo.AnchorEntity();
        roomInfo.anchor.id = 42;
        roomInfo.anchor.nickName = "Lin";
        roomInfo.user = new RoomInfo.UserEntity();
        return roomInfo;
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all. It idles the main looper each
     * round so that callbacks posted from other threads run. When time runs out it returns without
     * failing, and the assertion that follows reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theGuardTabShowsThePushedGuardsAndATapOpensAGuardsCard() throws Exception {
        serve();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreChildFragment tab = MoreChildFragment.newInstance("更多", room(false));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // Two guards, ids 7 and 8, are pushed on the bus that the tab listens on once commitNow
        // has attached it.
        EventBus.getDefault().post(new ImDownEvents.PurchaseGuardianUpdateEvent("{\"body\":{\"list\":["
                + "{\"u\":\"7\",\"n\":\"first guard\",\"l\":1,\"ld\":3,\"lh\":5},"
                + "{\"u\":\"8\",\"n\":\"second guard\",\"l\":2,\"ld\":1,\"lh\":0}]}}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("守护(2)", ((TextView) tab.getView().findViewById(R.id.tab_self_guard_num_tv)).getText().toString());
        // The ids are kept in the order pushed.
        assertEquals(Arrays.asList("7", "8"), SaveTieFenDataUtil.getInstance().getTieFenList());
        GridView guards = (GridView) tab.getView().findViewById(R.id.tab_self_guard_list_gv);
        // Position 0 is the first guard, id 7. The card request goes over the network, so the test
        // waits until the server has seen /v2/card/get, and the recorded query serves as the
        // failure message.
        guards.performItemClick(null, 0, 0);
        waitFor(() -> asked.containsKey("/v2/card/get"));
        assertTrue(asked.get("/v2/card/get"), asked.get("/v2/card/get").contains("targetUserId=7"));
    }

    @Test
    public void theLiveHouseAudienceTabListsTheArtistsWhenPulled() throws Exception {
        serve();
        // The answer is put in place before the tab is added, so the first rank request already
        // finds it.
        answers.put("/v1/lh/multi/anchorsRank", "{\"title\":\"artists of the show\",\"rank\":["
                + "{\"anchorName\":\"Ann\",\"anchorId\":7,\"roomId\":9,\"anchorResume\":\"sings\",\"anchorCoin\":1200}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveHouseAudienceChildFragment tab = LiveHouseAudienceChildFragment.newInstance("观众", room(true));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ((PullToRefreshScrollView) tab.getView().findViewById(R.id.audience__livehouse_sv)).setRefreshing(false);
        GridView artists = (GridView) tab.getView().findViewById(R.id.audience_artist_gv);
        // Waits for the one artist in the answer to reach the grid.
        waitFor(() -> artists.getAdapter().getCount() == 1);
        assertTrue(asked.get("/v1/lh/multi/anchorsRank").contains("roomId=1162539"));
        assertEquals("artists of the show", ((TextView) tab.getView().findViewById(R.id.audience_artist_title)).getText().toString());
        TextView name = (TextView) artists.getAdapter().getView(0, null, artists).findViewById(R.id.item_artist_name_tv);
        assertEquals("Ann", name.getText().toString());
        // In the multisend answer, Ann is the second of two. Tapping her at grid position 0 is
        // expected to open the cards with star_index 1, her place in this list rather than in the
        // grid.
        answers.put("/v2/card/multisend", "[{\"uid\":5,\"nickName\":\"Bob\",\"userRole\":1},"
                + "{\"uid\":7,\"nickName\":\"Ann\",\"userRole\":1}]");
        artists.performItemClick(null, 0, 0);
        Intent[] card = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so polling skips
        // intents until one has no component, an implicit intent, which the test takes as the
        // cards.
        waitFor(() -> (card[0] = shadowOf(host).getNextStartedActivity()) != null && card[0].getComponent() == null);
        assertTrue(asked.get("/v2/card/multisend").contains("roomId=1162539"));
        assertEquals(1, card[0].getIntExtra("star_index", -1));
    }

    @Test
    public void theChatTabShowsTheRoomsChatWithTheAnchorsLinesMarked() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatChildFragment tab = ChatChildFragment.newInstance("聊天", room(false));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent(
                "{\"roomid\":\"1162539\",\"body\":{\"i\":\"42\",\"n\":\"the anchor\",\"m\":\"hello all\"}}"));
        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent(
                "{\"roomid\":\"1162539\",\"body\":{\"i\":\"7\",\"n\":\"a fan\",\"m\":\"hi\"}}"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView chat = (ListView) tab.getView().findViewById(R.id.list_chat_tab_box);
        assertEquals(2, chat.getAdapter().getCount());
        // The first sender's id 42 equals the room's anchor id, so that line is marked as the
        // anchor's; the second sender, 7, is not.
        assertTrue(((ChatMessage) chat.getAdapter().getItem(0)).isAnchorMsg());
        assertTrue(!((ChatMessage) chat.getAdapter().getItem(1)).isAnchorMsg());
    }

    @Test
    public void theAudienceTabListsTheViewersAfterTheAnchorAndATapOpensAViewersCard() throws Exception {
        serve();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AudienceChildFragment tab = AudienceChildFragment.newInstance("观众", room(false));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        EventBus.getDefault().post(new ImDownEvents.UserListEvent("{\"roomid\":\"1162539\",\"batch\":\"1\","
                + "\"data\":[{\"uid\":\"7\",\"nickname\":\"Bo\",\"zip\":0}]}"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView viewers = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab.getView()
                .findViewById(R.id.audience_lv)).getRefreshableView();
        android.widget.ListAdapter rows = viewers.getAdapter();
        // Rows are counted past the list's header views. The anchor Lin is expected at first + 1
        // and the pushed viewer Bo at first + 2; the row at first itself is not checked.
        int first = viewers.getHeaderViewsCount();
        assertEquals("Lin", ((TextView) rows.getView(first + 1, null, viewers).findViewById(R.id.audience_name_tv)).getText().toString());
        android.view.View viewer = rows.getView(first + 2, null, viewers);
        assertEquals("Bo", ((TextView) viewer.findViewById(R.id.audience_name_tv)).getText().toString());
        // The click goes to the row view itself, not through the list, and should ask for the card
        // of uid 7.
        viewer.performClick();
        waitFor(() -> asked.containsKey("/v2/card/get"));
        assertTrue(asked.get("/v2/card/get"), asked.get("/v2/card/get").contains("targetUserId=7"));
    }

    @Test
    public void theCommunityTabShowsTheHotCirclesThatTheRoomSocketAnswers() {
        // Signs in a user before the tab is built, so the tab starts in its signed-in state;
        // restore signs out again.
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityChildFragment tab = CommunityChildFragment.newInstance("社团", room(false));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // With a signed-in user the login button layout is expected to be GONE before anything is
        // pushed.
        assertEquals(android.view.View.GONE, tab.getView().findViewById(R.id.login_btn_layout).getVisibility());

        EventBus.getDefault().post(new ImUpDownEvents.MyHotCircleEvent(false,
                "{\"body\":{\"t\":12,\"c\":2,\"f\":0,\"a\":1,\"l\":1}}"));
        shadowOf(Looper.getMainLooper()).idle();

        // From the answer's body, t = 12 is expected in the held count and c = 2 in today's take,
        // with the take button enabled.
        assertEquals("热情环12个", ((TextView) tab.getView().findViewById(R.id.holded_loop_num)).getText().toString());
        TextView take = (TextView) tab.getView().findViewById(R.id.btn_fetch_warm_loop);
        assertEquals("今日可以领取2个", take.getText().toString());
        assertTrue(take.isEnabled());
    }
}
