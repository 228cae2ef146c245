/*
 * Inflates the fans tab and gives it a room and a chat service that only records what it is asked
 * to send. It then checks the userlist request the tab sends, the rows it builds from a userlist
 * reply and the event its hang-up button posts. A guard list naming user 7 is loaded first, so
 * that user's row carries the guard marks and user 8's does not. The test object takes
 * RoomHangUpObj events through EventBus, registered just before the click. The teardown clears the
 * guard list, the user list and that registration.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.UserListMessageV2;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.model.RoomHangUpObj;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The oldest room's fans tab: it asks the room socket for the room's users, then lists the anchor and the users that
 * come back under its head row, a guard of the room marked; the head row's hang-up button asks the room to hang up.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTabFansTest {

    /**
     * Every event the tab hands to the chat service, in the order sent.
     */
    private final List<IOSendEvent> sent = new ArrayList<>();
    /**
     * Filled by onEvent, one entry per RoomHangUpObj posted while this test is registered.
     */
    private final List<Object> hangUps = new ArrayList<>();

    @After
    public void restore() {
        SaveTieFenDataUtil.getInstance().clean();
        UserListMessageV2.getInstance().clean();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by its name and parameter type for each RoomHangUpObj; it does nothing
     * until register is called.
     */
    public void onEvent(RoomHangUpObj event) {
        hangUps.add(event);
    }

    @Test
    public void theTabAsksForTheUsersAndListsTheAnchorAndThemWithTheGuardMarked() {
        // The guard's u, "7", matches the uid of the first user in the reply below.
        GuardGod guard = new GuardGod();
        guard.u = "7";
        SaveTieFenDataUtil.getInstance().updateTieFenList(Collections.singletonList(guard));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabFans tab = (ViewTabFans) LayoutInflater.from(host).inflate(R.layout.view_tab_fans, null);
        tab.initView();
        // The room must be set before the chat service, since the request names its room, 1162539;
        // right after setChatService returns, exactly one event has gone out.
        tab.setRoomInfo(room());
        tab.setChatService(chatService());

        assertEquals(1, sent.size());
        assertEquals("userlist", sent.get(0).getEvent());
        assertEquals("{\"batch\":\"0\",\"roomid\":\"1162539\"}", sent.get(0).getArgs());

        // A reply for the same room, batch 1, with two users: 7 (online type and gender set) and 8
        // with only a nickname.
        tab.onListDataChange("{\"roomid\":\"1162539\",\"batch\":\"1\",\"data\":["
                + "{\"uid\":\"7\",\"nickname\":\"Annabelle Lee\",\"ontype\":\"1\",\"gender\":\"1\"},"
                + "{\"uid\":\"8\",\"nickname\":\"Bo\"}]}");
        ListAdapter rows = ((PullToRefreshListView) tab.findViewById(R.id.tab_fans_list)).getRefreshableView().getAdapter();
        // The adapter's count includes the pull-to-refresh list's header and footer views, so they
        // are subtracted; 4 = head row, anchor Lin, Annabelle Lee and Bo.
        assertEquals(4, rows.getCount() - headersAndFooters(tab));

        // The head row sits first, before the anchor, and also holds the hang-up button clicked
        // below.
        View head = row(tab, 0);
        assertEquals("在线观众", ((TextView) head.findViewById(R.id.fans_user_list_title)).getText().toString());
        assertEquals("Lin", name(row(tab, 1)));
        View guardRow = row(tab, 2);
        // "Annabelle Lee" is cut to its first seven characters plus "...".
        assertEquals("Annabel...", name(guardRow));
        assertEquals(View.VISIBLE, guardRow.findViewById(R.id.user_item_ward).getVisibility());
        assertEquals(View.VISIBLE, guardRow.findViewById(R.id.user_item_ying).getVisibility());
        // User 8 is not in the guard list, so its ward mark stays GONE.
        View viewerRow = row(tab, 3);
        assertEquals("Bo", name(viewerRow));
        assertEquals(View.GONE, viewerRow.findViewById(R.id.user_item_ward).getVisibility());

        // Registering only now means hangUps counts just the click's event and nothing the tab
        // posted earlier.
        EventBus.getDefault().register(this);
        head.findViewById(R.id.hang_up_btn).performClick();
        assertEquals(1, hangUps.size());
    }

    /**
     * Room id 1162539 and anchor 42, named Lin; the anchor's name is what the second row shows.
     */
    private static RoomInfo room() {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.room = new RoomInfo.RoomEntity();
        roomInfo.room.id = 1162539;
        roomInfo.anchor = new RoomInfo.AnchorEntity();
        roomInfo.anchor.id = 42;
        roomInfo.anchor.nickName = "Lin";
        return roomInfo;
    }

    /**
     * The ListView inside the pull-to-refresh wrapper; its adapter counts header and footer views
     * as positions.
     */
    private static int headersAndFooters(ViewTabFans tab) {
        android.widget.ListView list = ((PullToRefreshListView) tab.findViewById(R.id.tab_fans_list)).getRefreshableView();
        return list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    /**
     * Shifts the position by the header count, so 0 is the tab's own first row; getView with no
     * view to reuse builds a fresh row each time.
     */
    private static View row(ViewTabFans tab, int position) {
        android.widget.ListView list = ((PullToRefreshListView) tab.findViewById(R.id.tab_fans_list)).getRefreshableView();
        int at = position + list.getHeaderViewsCount();
        View view = list.getAdapter().getView(at, null, list);
        assertNotNull(view);
        return view;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.fans_item_name)).getText().toString();
    }

    /** The room socket's chat service, as far as the tab uses it: what it is asked to send. */
    private IChatManagerService chatService() {
        // Only sendEvent has an effect, recording into sent; every other call is ignored and
        // asBinder returns null.
        return new IChatManagerService() {
            @Override
            public void sendEvent(IOSendEvent event) {
                sent.add(event);
            }

            @Override
            public void sendMessage(String target, String message) {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public void registerListener(IChatManagerServiceListener listener) {
            }

            @Override
            public void unregisterListener(IChatManagerServiceListener listener) {
            }

            @Override
            public void connect(String address, String token) {
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        };
    }
}
