/*
 * Exercises the older room's interactive pieces one at a time under Robolectric, each on a bare
 * host or started from its own intent. serve() starts a JDK HttpServer on a free local port and
 * points the back-end at it. The server records each path's query and body into asked and answers
 * every path with one success envelope around the given data. The network tests poll, sleeping 50
 * ms and idling the main looper up to 100 times (about five seconds), until the view under test
 * changes. The push and notice tests start no server; they feed events or socket replies straight
 * in.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.activity.BuyGuardActivity;
import com.youku.crazytogether.app.modules.livehouse.evluate.activity.UserEvaluateForAnchorPopWindowActivity;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.LevelRankActivity;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.VoteChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.TabCommunityEditNoticDialog;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityLevelV2;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older room's interactive tabs: the vote tab of a vote room asks the back-end for the room's votes and lists
 * them; the community tab's level view opens the level rank page, which lists the anchor's wealth and activity ranks; the guard sheet of the
 * guard list buys the chosen months of guard for the anchor; the notice editor sends the community notice on the room
 * socket and closes when it is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTabsTest {

    /**
     * Null in tests that never call serve(), so restore() checks it before stopping.
     */
    private HttpServer server;
    /**
     * Maps a path to its query, a newline, then the body; a later request to the same path
     * overwrites the earlier one. It is concurrent because the server's handler thread writes
     * while the test thread reads.
     */
    private final Map<String, String> asked = new ConcurrentHashMap<>();

    @After
    public void restore() {
        if (server != null) {
            // A delay of 0 stops at once without waiting for exchanges still in progress.
            server.stop(0);
        }
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.resumeMainThreadEvents();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private void serve(String data) throws Exception {
        // a debug build, whose host setting may name plain http on this machine
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Port 0 lets the system choose a free port, read back for useLocalServer below; a backlog
        // of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before replying; a request without a body leaves only the
            // query before the newline.
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getQuery returns null for a path with no query, and string concatenation then writes
            // null, so callers check with contains.
            asked.put(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery() + "\n" + sent);
            // Every path gets the same envelope, so each test serves one data shape; serve("{}")
            // answers each request with data {} inside the success response.
            byte[] body = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The fixed length equals the bytes written next, so the response is complete when the
            // stream closes.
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
        // Two votes, one free and one with a price, so the list should end with two groups.
        serve("{\"list\":[{\"id\":7,\"title\":\"who sings\",\"isFree\":1,\"status\":1},"
                + "{\"id\":8,\"title\":\"which song\",\"isFree\":0,\"price\":2,\"status\":1}]}");

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.room = new RoomInfo.RoomEntity();
        roomInfo.room.id = 1162539;
        // Only the room id is checked, in the query below; the type and the user id are passed as
        // given.
        roomInfo.room.type = 3;
        roomInfo.user = new RoomInfo.UserEntity();
        roomInfo.user.id = 42;
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoteChildFragment tab = VoteChildFragment.newInstance("投票", roomInfo);
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ExpandableListView list = (ExpandableListView) tab.getView().findViewById(R.id.vote_list_view);
        // The sleep lets the HTTP reply arrive on its own thread, and the idle runs the
        // main-thread work that fills the adapter; the loop ends at two groups or after 100
        // rounds.
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.get("/v1/vote/list_cons").contains("roomId=1162539"));
        // After the votes arrive, the flipper is still on child 0.
        assertEquals(0, ((ViewFlipper) tab.getView().findViewById(R.id.vote_view_container)).getDisplayedChild());
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // getGroupView builds group 0's row directly, with no view to reuse, so the title can be
        // read without laying out the list.
        TextView title = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.vote_title_label);
        assertEquals("who sings", title.getText().toString());
    }

    @Test
    public void theLevelRankListsTheAnchorsRanks() throws Exception {
        // Both rank requests get this same two-fan list, because serve answers every path alike.
        serve("{\"data\":[{\"userId\":5,\"un\":\"first fan\",\"medal\":-1,\"rank\":1,\"exp\":900,\"as\":\"\"},"
                + "{\"userId\":6,\"un\":\"second fan\",\"medal\":-1,\"rank\":2,\"exp\":300,\"as\":\"\"}]}");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewCommunityLevelV2 levels = new ViewCommunityLevelV2(room);
        levels.setActorId("42");
        // The click only starts an intent; it is resolved against the manifest to check it names
        // LevelRankActivity, then the page is built from it with setup().
        levels.findViewById(R.id.community_level_rank_goto).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LevelRankActivity.class.getName(),
                room.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LevelRankActivity page = Robolectric.buildActivity(LevelRankActivity.class, intent).setup().get();

        // The flipper around each list shows child 1 once that list's request is answered, so the
        // loop below waits until both have moved off child 0.
        ViewFlipper wealth = (ViewFlipper) ((RecyclerView) page.findViewById(R.id.cost_level_recycler_view)).getParent();
        ViewFlipper activity = (ViewFlipper) ((RecyclerView) page.findViewById(R.id.active_level_recycler_view)).getParent();
        for (int i = 0; i < 100 && (wealth.getDisplayedChild() == 0 || activity.getDisplayedChild() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both requests carry the actor id given to setActorId.
        assertTrue(asked.get("/v1/gold/top").contains("anchor=42"));
        assertTrue(asked.get("/v1/active/top").contains("anchor=42"));
        assertEquals(1, wealth.getDisplayedChild());
        assertEquals(1, activity.getDisplayedChild());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.cost_level_recycler_view);
        // Only the wealth list's count is checked, two rows for the two fans served.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anActiveLevelPushBeforeTheFirstReplyShowsItsRank() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewCommunityLevelV2 levels = new ViewCommunityLevelV2(room);
        // The push comes in before any server answer has been handled, and the label must still
        // show rank 5.
        levels.onEventMainThread(new ImDownEvents.ActiveLevelUpdateEvent("{\"body\":{\"isF\":1,\"rk\":5}}"));
        assertEquals("第5名", ((TextView) levels.findViewById(R.id.tv_active_rank_text)).getText().toString());
    }

    @Test
    public void anActiveLevelPushWhoseLevelHasNoExperienceSpanShowsItsRank() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewCommunityLevelV2 levels = new ViewCommunityLevelV2(room);
        levels.onEventMainThread(new ImDownEvents.ActiveLevelUpdateEvent(
                "{\"body\":{\"isF\":1,\"rk\":5,\"ue\":100,\"se\":500,\"ee\":500}}"));
        assertEquals("第5名", ((TextView) levels.findViewById(R.id.tv_active_rank_text)).getText().toString());
    }

    @Test
    public void theGuardSheetBuysTheChosenMonths() throws Exception {
        // With price 1000, three months come to 3 × 1000 = 3000, the figure asserted after the
        // pick; yearPrice is not used here.
        serve("{\"price\":1000,\"yearPrice\":10000,\"timestamp\":1700000000000}");
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        // 5000 coins, more than the 3000 the chosen months cost.
        me.mCoins = 5000;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        // The intent is made from the action string and the app's package, and buildActivity runs
        // BuyGuardActivity with its extras.
        Intent intent = new Intent("com.youku.crazytogether.app.modules.livehouse.activity.BuyGuardActivity");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("anchorId", "42");
        intent.putExtra("Name", "the anchor");
        BuyGuardActivity sheet = Robolectric.buildActivity(BuyGuardActivity.class, intent).setup().get();

        ViewFlipper choice = (ViewFlipper) sheet.findViewById(R.id.get_config_view_flipper);
        // The choice flipper moves to child 1 once the price reply has been handled.
        for (int i = 0; i < 100 && choice.getDisplayedChild() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, choice.getDisplayedChild());
        sheet.findViewById(R.id.bug_guard_time_three_month).performClick();
        assertEquals("3000", ((TextView) sheet.findViewById(R.id.textView_coinsnums_id)).getText().toString());
        sheet.findViewById(R.id.btn_id).performClick();
        // Send opens a confirm dialog, and the purchase request goes out only from its confirm
        // button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.network_dialog_btn_confirm).performClick();
        // The sheet finishes after the purchase reply is handled, so the loop waits for that
        // before the request is checked.
        for (int i = 0; i < 100 && !sheet.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String bought = asked.get("/v2/room/patronsaint/buy");
        // count=3 is the three months picked; anchorId comes from the intent extra.
        assertTrue(bought, bought.contains("anchorId=42") && bought.contains("count=3"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void theNoticeEditorSendsTheNoticeAndClosesWhenItIsTaken() {
        // No server here: the notice goes out on the room socket, and the reply is injected below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabCommunityEditNoticDialog.class);
        intent.putExtra("editContent", "old notice");
        ActivityController<TabCommunityEditNoticDialog> shown = Robolectric.buildActivity(TabCommunityEditNoticDialog.class, intent).setup();
        TabCommunityEditNoticDialog editor = shown.get();
        EditText notice = (EditText) editor.findViewById(R.id.tab_com_public_edit);
        assertEquals("old notice", notice.getText().toString());

        // The text ends with a surrogate pair for one character outside the Basic Multilingual
        // Plane; the field drops it and keeps the trailing space.
        notice.setText("singing tonight \uD83D\uDE00");
        assertEquals("singing tonight ", notice.getText().toString());
        editor.findViewById(R.id.tab_com_public_send).performClick();
        // The request id is read by reflection so that the injected reply carries the same _sid as
        // the request the send created.
        Object request = ReflectionHelpers.getField(editor, "mCommunitySendRequest");
        String sid = ReflectionHelpers.getField(request, "mCommunityNoticeUpdateSid");
        // The injected reply with cd 0 and the matching _sid is the one the editor closes on, as
        // the isFinishing check shows.
        SocketIOClient.getInstance().postEvent2Bussiness("CommunityNoticeUpdate_response",
                "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        // Idling runs the delivery on the main thread before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        shown.destroy();
    }

    @Test
    public void theEvaluationPageSendsThePickedImpression() throws Exception {
        serve("{}");
        // One impression group with two entries, ids 11 and 12.
        ImprgObj group = new ImprgObj(new org.json.JSONObject(
                "{\"desc\":\"how was the show\",\"imprs\":[{\"id\":\"11\",\"name\":\"funny\"},{\"id\":\"12\",\"name\":\"sweet\"}]}"));
        Intent intent = new Intent("com.youku.crazytogether.app.modules.livehouse.evluate.activity.UserEvaluateForAnchorPopWindowActivity");
        intent.putExtra("anchor_id_key", "42");
        intent.putExtra("anchor_face_url_key", "");
        intent.putExtra("imprgObj_key", group);
        // The action is resolved through the package manager, and the intent is pinned to the
        // class found, so buildActivity gets an explicit component.
        android.content.pm.ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        UserEvaluateForAnchorPopWindowActivity page = Robolectric.buildActivity(UserEvaluateForAnchorPopWindowActivity.class, intent).setup().get();
        android.widget.GridView tags = (android.widget.GridView) page.findViewById(R.id.evluate_gv);
        // Three cells for two impressions; the cell at position 1 carries id 12, as the request
        // check below confirms.
        assertEquals(3, tags.getAdapter().getCount());
        tags.getChildAt(1).findViewById(R.id.evluate_btn).performClick();
        // Moves the main looper's clock 3 seconds ahead so delayed work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Sleeps only, without idling, for up to 100 × 50 ms until the server has recorded the
        // request.
        for (int i = 0; i < 100 && !asked.containsKey("/v1/impression/do"); i++) {
            Thread.sleep(50);
        }
        String sent = asked.get("/v1/impression/do");
        // aid comes from the anchor_id_key extra, and imprId from the clicked cell.
        assertTrue(sent, sent.contains("aid=42") && sent.contains("imprId=12"));
        assertTrue(page.isFinishing());
    }
}
