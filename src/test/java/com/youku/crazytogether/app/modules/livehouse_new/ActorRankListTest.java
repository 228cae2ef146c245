/*
 * Exercises the anchor's rank list activity, built from a room and a one-guard list, with a
 * LocalGateway answering the token and week-ranking paths. The first test checks the header, the
 * free place, the three tab titles and the back-end row in the week list. It then taps the
 * community entry and reads the started intent. The second test checks that the same tap leaves
 * the guard strip at two items. room and guards are package-visible statics, so
 * ActorCommunityPageTest builds its intents from the same data.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.ActorCommunityActivity;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ActorRankListActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.personalpage.LocalGateway;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The anchor's rank list: its guards with a free place to grab, its three rank tabs with the week ranking from the
 * back-end, and its community entry, which opens a viewer's community page with the real guards only.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorRankListTest {

    @After
    public void tearDown() {
        // Empty strings and -1 overwrite whatever token the test left, so the next test starts
        // without one.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
    }

    /**
     * Anchor 7 "Mia", room 88 of type 1 and user 1001. Each entity is created here because its
     * fields are set directly. Room 88 is the id that the week path answered below is keyed on.
     */
    static ActorRoomInfo room() {
        ActorRoomInfo room = new ActorRoomInfo();
        room.anchor = new ActorRoomInfo.AnchorEntity();
        room.room = new ActorRoomInfo.RoomEntity();
        room.user = new ActorRoomInfo.UserEntity();
        room.anchor.id = 7;
        room.anchor.nickName = "Mia";
        room.room.id = 88;
        room.room.type = 1;
        room.user.id = 1001;
        return room;
    }

    /**
     * A single real guard: user "2002", named "Leo", with ld 12. The strip shows it followed by a
     * free place, which is why the strip counts two items.
     */
    static ArrayList<GuardGodModel> guards() {
        ArrayList<GuardGodModel> guards = new ArrayList<>();
        GuardGodModel guard = new GuardGodModel();
        guard.u = "2002";
        guard.n = "Leo";
        guard.ld = 12;
        guards.add(guard);
        return guards;
    }

    @Test
    public void theRankListShowsItsGuardsAndTabsAndOpensTheViewersCommunityPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Answer for the token path, with token "t1" and secret key "s1".
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // coins "12800" is expected in the list grouped as "12,800星币".
            gateway.answers.put("/v2/show/88/top/week", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "[{\"userId\":2002,\"nickName\":\"Leo\",\"coins\":\"12800\"}]}}");
            Intent intent = new Intent().putExtra("keyRoomInfo", (Parcelable) room()).putParcelableArrayListExtra("keyGuardList", guards());
            ActivityController<ActorRankListActivity> controller = Robolectric.buildActivity(ActorRankListActivity.class, intent).setup();
            ActorRankListActivity page = controller.get();
            final View screen = page.getWindow().getDecorView();
            // The header is the anchor's nickName followed by a fixed suffix.
            assertNotNull(LocalGateway.withText(screen, "Mia的守护神"));
            assertNotNull(LocalGateway.withText(screen, "虚位以待"));
            for (String tab : new String[]{"七日榜", "本场榜", "风云榜"}) {
                // Each tab title is looked up only inside pagerTabStrip, so the same text
                // elsewhere on the screen does not count.
                assertNotNull(tab, LocalGateway.withText(page.findViewById(R.id.pagerTabStrip), tab));
            }
            // the week tab, open first, lists the room's week ranking from the back-end
            final ListView week = ((PullToRefreshListView) page.findViewById(R.id.id_stickynavlayout_viewpager)
                    .findViewById(R.id.scrollcontainer)).getRefreshableView();
            // Each poll idles the main looper for 100 ms, so an http answer posted to the main
            // thread gets applied to the list.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return LocalGateway.withText(week, "12,800星币") != null;
            });
            assertNotNull(LocalGateway.withText(week, "12,800星币"));

            AppTestState.letBoundTapsThrough();
            page.findViewById(R.id.ll_ActorCommunity).performClick();
            // Runs what the click posted to the main looper before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent community = shadowOf(page).getNextStartedActivity();
            assertEquals(ActorCommunityActivity.class.getName(), community.getComponent().getClassName());
            assertTrue(community.getBooleanExtra("isViewer", false));
            // Only the real guard is handed over, with one item named "Leo", even though the strip
            // also shows a free place.
            ArrayList<GuardGodModel> handed = community.getParcelableArrayListExtra("keyGuardList");
            assertEquals(1, handed.size());
            assertEquals("Leo", handed.get(0).n);
            controller.destroy();
        }
    }

    @Test
    public void theCommunityEntryLeavesTheStripsFreePlace() {
        Intent intent = new Intent().putExtra("keyRoomInfo", (Parcelable) room()).putParcelableArrayListExtra("keyGuardList", guards());
        ActivityController<ActorRankListActivity> controller = Robolectric.buildActivity(ActorRankListActivity.class, intent).setup();
        ActorRankListActivity page = controller.get();
        AppTestState.letBoundTapsThrough();
        page.findViewById(R.id.ll_ActorCommunity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must not change the strip, which still holds the guard plus its free place: 2
        // items.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerGuardList)).getAdapter().getItemCount());
        controller.destroy();
    }
}
