/*
 * Adds a rank tab fragment to a bare FragmentActivity with room arguments and a pending-request
 * flag, then reads the tab's inner ListView. gatewayAnswering starts a LocalGateway, points the
 * app at it, and answers the token path plus one ranking path with SUCCESS data that wraps the
 * given rows. Its caller owns the gateway and closes it through try-with-resources. The total tab
 * test answers the gold and active paths for room 31 and switches between them with a radio
 * button. The week test checks two rows and the tab's title.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ShowTotalFragment;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ShowWeekFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The anchor's rank list tabs load their ranking from the back-end: the week tab lists the room's week ranking, the total
 * tab the gold ranking and, switched, the active one.
 */
@RunWith(RobolectricTestRunner.class)
public class RankListTabsTest {

    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    /**
     * The cast to BaseFragment is needed because setRequestPending is declared on that type; the
     * flag is set before the fragment is added.
     */
    private static ListView shown(Fragment tab, Bundle room) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.setArguments(room);
        ((com.youku.crazytogether.app.base.fragment.BaseFragment) tab).setRequestPending(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Half a second of looper time lets the fragment create its view before the list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.scrollcontainer)).getRefreshableView();
    }

    private static LocalGateway gatewayAnswering(String path, String rows) throws Exception {
        LocalGateway gateway = new LocalGateway(10001, "me");
        AppTestState.useLocalServer(gateway.port());
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        // rows must be a JSON array; it becomes the data of the SUCCESS response.
        gateway.answers.put(path, "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":" + rows + "}}");
        return gateway;
    }

    @Test
    public void theTotalTabSwitchesFromTheGoldToTheActiveRanking() throws Exception {
        // Path room 31 matches the keyRoomId set below.
        try (LocalGateway gateway = gatewayAnswering("/v2/show/31/top/gold", "[{\"rank\":1,\"userId\":7,\"un\":\"amy\",\"exp\":\"5000\"}]")) {
            gateway.answers.put("/v2/show/31/top/active", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "[{\"rank\":1,\"userId\":8,\"un\":\"bob\",\"exp\":\"77\",\"le\":0}]}}");
            Bundle room = new Bundle();
            room.putInt("keyRoomId", 31);
            room.putInt("keyAnchorId", 9);
            final ListView list = shown(new ShowTotalFragment(), room);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "amy") != null);
            // exp "5000" is shown as "5,000星币".
            assertNotNull(LocalGateway.withText(list, "5,000星币"));

            ((RadioButton) list.findViewById(R.id.activeRadioBtn)).setChecked(true);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "bob") != null);
            assertNotNull(LocalGateway.withText(list, "77活跃值"));
            // withText returns null when no view shows that text.
            assertEquals(null, LocalGateway.withText(list, "amy"));
        }
    }

    @Test
    public void theWeekTabListsTheRoomsWeekRanking() throws Exception {
        try (LocalGateway gateway = gatewayAnswering("/v2/show/31/top/week",
                "[{\"userId\":7,\"nickName\":\"amy\",\"coins\":\"1234567\"},{\"userId\":8,\"nickName\":\"bob\",\"coins\":\"12\"}]")) {
            Bundle room = new Bundle();
            room.putInt("keyRoomId", 31);
            ShowWeekFragment week = new ShowWeekFragment();
            final ListView list = shown(week, room);
            // A count above 1 means both amy and bob from the answer are in the adapter.
            LocalGateway.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            ListAdapter rows = list.getAdapter();
            // Each getView call builds a fresh row, because no convertView is passed.
            assertNotNull(LocalGateway.withText(rows.getView(0, null, list), "amy"));
            assertNotNull(LocalGateway.withText(rows.getView(0, null, list), "1,234,567星币"));
            assertNotNull(LocalGateway.withText(rows.getView(1, null, list), "bob"));
            // The week tab's title is "七日榜", the first tab title checked in ActorRankListTest.
            assertEquals("七日榜", week.getTitle());
        }
    }
}
