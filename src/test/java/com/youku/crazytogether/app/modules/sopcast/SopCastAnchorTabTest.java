/*
 * Drives the anchor's tab view inside a Robolectric activity and reads back what it shows. Every
 * test builds the tab through openTab, which inflates the layout, runs initViews, hands the tab a
 * parsed room and drains the main looper, so the views are filled before any assertion. Guard
 * lists and the gift rank are then fed in, and the results are read back by view id. The rank test
 * answers its HTTP calls from a local gateway and waits for the asynchronous load to finish.
 * tearDown resets the token, back end, sign-in and event bus, which the tests share.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.crazytogether.app.modules.sopcast.widget.Rank;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabSelf;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.personalpage.LocalGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The anchor's tab of the anchor's room: the anchor with the level bar, stars, followers and notice; the guards,
 * folded to the first eight, all of them with a vacant seat to buy, and a tapped guard's card with the time the
 * guard has left; the gift rank with its podium, the rows below it and the signed-in user's own place.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastAnchorTabTest {

    @After
    public void tearDown() {
        // Overwrites the HTTP client's stored token so that a token obtained during one test does
        // not carry into the next.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
    }

    private ViewTabSelf openTab(Activity activity) {
        // The tab is inflated with no parent and made the activity's content before initViews and
        // setRoomInfo, so its views are attached when the room data is written into them.
        ViewTabSelf tab = (ViewTabSelf) LayoutInflater.from(activity).inflate(R.layout.view_tab_self, null);
        activity.setContentView(tab);
        tab.initViews();
        BeanRoomInfo room = new BeanRoomInfo();
        // The anchor has 300 beans and 700 still needed, and 12 stars. The notice is empty, which
        // is what makes the tab show its no-notice text.
        room.parser("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchor\":{\"id\":\"7\",\"nickName\":\"anchor\","
                + "\"faceUrl\":\"\",\"level\":\"3\",\"hadBeans\":300,\"needBeans\":700,\"star\":12,\"fansNum\":5},"
                + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"notice\":\"\"}}}}");
        tab.setRoomInfo(activity, room, true, true);
        // Runs the work the tab posted to the main looper, so the assertions read finished views.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void theTabShowsTheAnchorAndTheGuardsAndATappedGuardsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabSelf tab = openTab(activity);
        assertEquals("anchor", ((TextView) tab.findViewById(R.id.tab_self_anchor_name_tv)).getText().toString());
        assertEquals("还差700星币升级", ((TextView) tab.findViewById(R.id.tab_self_star_upgrade_tv)).getText().toString());
        // The expected progress of 30 equals 300 / (300 + 700) × 100, the share of the level's
        // beans already had.
        assertEquals(30f, ((RoundCornerProgressBar) tab.findViewById(R.id.tab_self_anchor_lever_rpb)).getProgress(), 0f);
        assertEquals("12", ((TextView) tab.findViewById(R.id.tab_self_star_num_tv)).getText().toString());
        assertEquals("主播还没有设置公告", ((TextView) tab.findViewById(R.id.tab_self_anchor_publish_tv)).getText().toString());

        List<GuardGod> guards = new ArrayList<>();
        // Ten guards are built, and only guard0 gets ld 3, which its card later shows as three
        // days left. Ten is more than the eight that the folded grid shows.
        for (int i = 0; i < 10; i++) {
            GuardGod guard = new GuardGod();
            guard.u = String.valueOf(100 + i);
            guard.n = "guard" + i;
            guard.f = "";
            guard.io = true;
            guard.ld = i == 0 ? 3 : 0;
            guard.lh = 5;
            guards.add(guard);
        }
        tab.setGuardGods(guards);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) tab.findViewById(R.id.tab_self_guard_list_gv);
        TextView toggle = (TextView) tab.findViewById(R.id.tab_self_watch_guard_tv);
        assertEquals("守护(10)", ((TextView) tab.findViewById(R.id.tab_self_guard_num_tv)).getText().toString());
        // While folded, the grid shows eight of the ten guards, but the header and the toggle
        // still name all ten.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("查看全部10位守护", toggle.getText().toString());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unfolded, the grid holds eleven cells: the ten guards plus the vacant seat to buy.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals("收起", toggle.getText().toString());

        // Tapping cell 0 opens guard0's card as the latest popup window, and dismissGuardBubble
        // closes it again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        assertEquals("guard0", ((TextView) card.getContentView().findViewById(R.id.name_view)).getText().toString());
        assertEquals("还有3天到期", ((TextView) card.getContentView().findViewById(R.id.remain_time_view)).getText().toString());
        tab.dismissGuardBubble();
        assertFalse(card.isShowing());
    }

    @Test
    public void aUserWhoGuardsTheAnchorRenewsAndGetsNoVacantSeat() throws Exception {
        // The gateway is opened with id 101, the same id as the second guard built below. The
        // expected renew text and the missing vacant seat rest on that match.
        try (LocalGateway gateway = new LocalGateway(101, "me")) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewTabSelf tab = openTab(activity);
            List<GuardGod> guards = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                GuardGod guard = new GuardGod();
                guard.u = String.valueOf(100 + i);
                guard.n = "guard" + i;
                guards.add(guard);
            }
            tab.setGuardGods(guards);
            GridView grid = (GridView) tab.findViewById(R.id.tab_self_guard_list_gv);
            // Three cells and no extra one: the viewer already guards the anchor, so no seat is
            // offered.
            assertEquals(3, grid.getAdapter().getCount());
            assertEquals("续费守护", ((TextView) tab.findViewById(R.id.tab_self_become_guard_btn)).getText().toString());

            // After sign-out the viewer matches no guard. The next setGuardGods therefore adds the
            // vacant seat, making four cells, and the button asks to become a guard.
            AppTestState.signOut();
            tab.setGuardGods(guards);
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("成为守护", ((TextView) tab.findViewById(R.id.tab_self_become_guard_btn)).getText().toString());
        }
    }

    @Test
    public void theGiftRankShowsItsPodiumItsRowsAndTheUsersOwnPlace() throws Exception {
        // The gateway id 104 is the fifth fan built below, so the own-place row is expected to
        // name fan4 at place 5.
        try (LocalGateway gateway = new LocalGateway(104, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            StringBuilder users = new StringBuilder();
            // Five fans get coins 500, 400, 300, 200 and 100, so fan0 ranks first and fan4 last.
            for (int i = 0; i < 5; i++) {
                users.append(i == 0 ? "" : ",").append("{\"userId\":\"").append(100 + i).append("\",\"nickName\":\"fan")
                        .append(i).append("\",\"faceUrl\":\"\",\"anchorLevel\":\"0\",\"userLevel\":\"2\",\"coins\":\"")
                        .append(500 - i * 100).append("\"}");
            }
            gateway.answers.put("/v1/room/88/gift_rank",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[" + users + "]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewTabSelf tab = openTab(activity);
            Rank rank = (Rank) tab.findViewById(R.id.fans_rank);
            rank.setExtraShow(true);
            // loadRank fetches over HTTP away from the test thread, so the test polls until the
            // first podium name appears before asserting anything.
            rank.loadRank("http://127.0.0.1:" + gateway.port() + "/v1/room/88/gift_rank");
            TextView first = (TextView) tab.findViewById(R.id.ranking_name_1);
            LocalGateway.waitUntil(() -> "fan0".contentEquals(first.getText()));

            assertEquals("fan0", first.getText().toString());
            assertEquals("fan2", ((TextView) tab.findViewById(R.id.ranking_name_3)).getText().toString());
            // The podium holds fans 0 to 2, and the list below holds the other two, fan3 and fan4.
            // The second place's coins text carries a trailing space.
            assertEquals("400 ", ((TextView) tab.findViewById(R.id.ranking_coins_2)).getText().toString());
            assertEquals(2, ((ListView) tab.findViewById(R.id.rank_list)).getAdapter().getCount());
            assertEquals("fan4", ((TextView) tab.findViewById(R.id.fans_rank_self_name)).getText().toString());
            assertEquals("5", ((TextView) tab.findViewById(R.id.fans_rank_self_title)).getText().toString());

            // Tapping the first podium image opens that fan's card as the latest popup window.
            tab.findViewById(R.id.ranking_image_1).performClick();
            PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(card.isShowing());
            assertEquals("fan0", ((TextView) card.getContentView().findViewById(R.id.rank_user_info_name)).getText().toString());
            card.dismiss();
        }
    }
}
