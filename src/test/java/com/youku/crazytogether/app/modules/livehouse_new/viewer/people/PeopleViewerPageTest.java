/*
 * Runs the viewer's people room against a local HTTP gateway and a local socket peer. answerRoom
 * fills the gateway with a token and room 88's show status. peopleRoom starts the live-house
 * activity for that room in the "people" role, and open adds the fragment with the shared viewer
 * data handler. Each test then waits on the page, on frames the peer has received or on started
 * activities. It pushes frames down the socket and asserts what the page shows or starts.
 * useLocalServer is called before the activity is built, so the page's requests go to the gateway.
 * tearDown resets the saved token, the static red packet and handler state, the back end and the
 * event bus.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.livehouse_new.events.room.CardRefreshEvent;
import com.youku.crazytogether.app.modules.player.NormalVideoView;
import com.youku.laifeng.module.roomwidgets.report.activity.RoomReportActivity;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportInfo;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.lib.gift.redpacket.activity.LuckMoneyPacketActivity4ViewerV2;
import com.youku.laifeng.lib.gift.redpacket.activity.LuckMoneyPacketActivityV2;
import com.youku.laifeng.lib.gift.redpacket.activity.RedPacketRecordActivity4ViewerV2;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.module.room.livehouse.activity.ViewerLiveHouseActivity;
import com.youku.laifeng.module.room.livehouse.controller.viewer.ViewerLiveDataHandler;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The viewer's people room: in the people room's screen, with the room's info from the back-end, the page shows the
 * room's parts and its player plays the stream of the room's live mic; the room card's refresh opens the report of its
 * anchor; a red packet that the room's socket sends opens over the room, its grab goes up that socket and the record
 * of the answer lists its grabbers.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleViewerPageTest {

    @After
    public void tearDown() {
        // Overwrites the token saved during the test with empty values and -1, so the next test
        // does not start with it.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        // the page leaves the red packets' room type at -1; a new process starts at 0
        LuckeyMoneyPacketHelperV2.setFom(0);
        // No live page may have created the helper, so it is released only if an instance exists.
        if (LuckeyMoneyPacketHelperV2.getInstance() != null) {
            LuckeyMoneyPacketHelperV2.getInstance().release();
        }
        // Every open() uses this singleton handler, so clearing it keeps one test's room data out
        // of the next.
        ViewerLiveDataHandler.getInstance().clear();
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
    }

    /**
     * The show status gives room 88 type 8 and the given status, and points its gate at this
     * gateway's "/gate" path. The tests answer "/gate/88" with the socket peer's host. Status 1 is
     * used for a live room, and 0 by the test of a room that has ended.
     */
    private static void answerRoom(LocalGateway gateway, int status) {
        String base = "http://127.0.0.1:" + gateway.port();
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        gateway.answers.put("/room/88/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"user\":{\"id\":1001},"
                + "\"anchor\":{\"id\":7,\"nickName\":\"Mia\"},\"screen\":{\"id\":5},\"gift\":{\"num\":0},"
                + "\"room\":{\"id\":88,\"type\":8,\"status\":" + status + ",\"showId\":1,\"token\":\"t\",\"gate\":\"" + base + "/gate\"}}}}");
    }

    /**
     * commitNow adds the fragment at once, so its fields and view exist when the caller starts
     * waiting on them.
     */
    private static PeopleViewerFragment open(ActivityController<ViewerLiveHouseActivity> host) {
        PeopleViewerFragment page = new PeopleViewerFragment();
        page.setDataHandler(ViewerLiveDataHandler.getInstance());
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * setup drives create, start and resume on the activity. The fragment is added afterwards, by
     * open.
     */
    private static ActivityController<ViewerLiveHouseActivity> peopleRoom() {
        Intent intent = new Intent().putExtra("intent.room.id", "88").putExtra("intent.data.come.in.room.roles", "people");
        return Robolectric.buildActivity(ViewerLiveHouseActivity.class, intent).setup();
    }

    @Test
    public void theRoomsPartsShowAndItsStreamPlays() throws Exception {
        // try-with-resources closes the gateway and the peer even when an assertion fails.
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            // The answers form a chain. The show status gives the gate, and the gate gives the
            // socket host. The mic info gives "ln" room88 and a "psu" pointing to "/lapi". The
            // "url_list" from "/lapi" is a JSON string inside JSON, hence the double escapes, and
            // it points to "/live/88.flv", which is served as a three-byte body.
            answerRoom(gateway, 1);
            gateway.answers.put("/gate/88", "{\"host\":\"" + chat.host() + "\"}");
            gateway.answers.put("/app/rec/top/rank/tab", "{\"response\":{\"code\":\"SUCCESS\",\"data\":[{\"entryTitle\":\"小时榜 第7名\",\"type\":\"hour\"}]}}");
            gateway.answers.put("/room/88/get_mic_info_v2", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"mcs\":[{\"ms\":{\"st\":1,\"u\":7,"
                    + "\"uk\":\"k1\",\"apd\":101,\"ln\":\"room88\",\"tk\":\"tk\",\"psu\":\"" + base + "/lapi\"},\"me\":{\"d\":2}}]}}}");
            gateway.answers.put("/lapi", "{\"error_code\":0,\"url_list\":\"[{\\\"url\\\":\\\"" + base
                    + "/live/88.flv\\\",\\\"format\\\":\\\"flv\\\",\\\"av\\\":\\\"av\\\",\\\"definition\\\":2}]\"}");
            gateway.answers.put("/live/88.flv", "FLV");

            ActivityController<ViewerLiveHouseActivity> host = peopleRoom();
            PeopleViewerFragment page = open(host);
            // The player reaching PLAYING shows that the whole chain was requested in turn.
            LocalGateway.waitUntil(() -> page.mUVideoView.getState() == NormalVideoView.State.PLAYING);

            assertEquals(NormalVideoView.State.PLAYING, page.mUVideoView.getState());
            // The stream request is expected to carry the mic info's "ln" value as its alias.
            assertTrue(gateway.requests.get("/lapi").contains("alias=room88"));
            assertNotNull(LocalGateway.withText(page.mWatcherView, "Mia"));
            // with the room's watchers and figures from its socket, the watcher bar's rank line still shows whole inside the screen
            LocalGateway.waitUntil(() -> chat.got("enter"));
            chat.sendDown("5:::{\"name\":\"BubbleUserList\",\"args\":[{\"body\":{\"o\":0,\"l\":15,\"data\":[{\"u\":\"2001\",\"a\":\"a1.jpg\",\"t\":\"u\"}]}}]}");
            chat.sendDown("5:::{\"name\":\"ScreenStatInfo_response\",\"args\":[{\"body\":{\"uc\":23456,\"h\":880,\"pn\":7}}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(page.mWatcherView, "23,456") != null);
            // Advances the main looper's clock by one second, so posted or delayed work on the
            // watcher bar runs before the rank line is measured.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            TextView rank = (TextView) LocalGateway.withText(page.mWatcherView, "小时榜 第7名");
            int[] at = new int[2];
            rank.getLocationOnScreen(at);
            // The rank line must be shown, wide enough for its whole text as the paint measures
            // it, and must end within the page's width.
            assertTrue(rank.isShown() && rank.getPaint().measureText("小时榜 第7名") <= rank.getWidth() && at[0] + rank.getWidth() <= page.getView().getWidth());
            assertEquals(View.GONE, page.mLoadingView.getVisibility());
            assertEquals(View.VISIBLE, page.mChatBox.getVisibility());
            assertEquals(View.GONE, page.mVideoMaskView.getVisibility());
            // the room card's refresh opens the report of the anchor in this room
            EventBus.getDefault().post(new CardRefreshEvent());
            Intent report = shadowOf(host.get()).getNextStartedActivity();
            while (!RoomReportActivity.class.getName().equals(report.getComponent().getClassName())) {
                report = shadowOf(host.get()).getNextStartedActivity();
            }
            ReportInfo reported = report.getParcelableExtra("report_info");
            assertEquals(7, reported.reportedUid);
            // The expected values trace back to the show status: 7 is its anchor id and 88 its
            // room id.
            assertEquals(88, reported.roomId);
            // The player is kept before destroy so its state can be read after the page is torn
            // down. INIT shows that destroy reset it.
            NormalVideoView video = page.mUVideoView;
            host.destroy();
            assertEquals(NormalVideoView.State.INIT, video.getState());
        }
    }

    @Test
    public void aPacketOverTheRoomIsGrabbedOnTheRoomsSocketAndItsRecordListsTheGrabbers() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            answerRoom(gateway, 1);
            gateway.answers.put("/gate/88", "{\"host\":\"" + chat.host() + "\"}");
            ActivityController<ViewerLiveHouseActivity> host = peopleRoom();
            open(host);
            LocalGateway.waitUntil(() -> chat.got("enter"));
            // Clears activities started while joining, so the next start seen is the packet
            // page's. That page is started through the application, so the application's shadow is
            // the one polled.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            // The packet's "id" of 501 is what the grab frame is later expected to carry as
            // "r":501.
            chat.sendDown("5:::{\"name\":\"plu_assign_redpack2\",\"args\":[{\"body\":{\"id\":501,\"ac\":500,\"c\":5,\"e\":60,"
                    + "\"s\":\"good luck\",\"aun\":\"Bobo\",\"aui\":2002}}]}");
            LocalGateway.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LuckMoneyPacketActivity4ViewerV2.class.getName(), shown.getComponent().getClassName());
            LuckMoneyPacketActivity4ViewerV2 packet = Robolectric.buildActivity(LuckMoneyPacketActivity4ViewerV2.class, shown).setup().get();
            // the room shows through the packet page, so it only pauses, as on a device, and keeps its socket
            assertTrue(packet.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
            host.pause();

            packet.findViewById(R.id.imageview_packet_rob).performClick();
            LocalGateway.waitUntil(() -> chat.got("PLUGrabRedpack"));
            assertTrue(chat.frames.toString(), chat.got("\"r\":501"));
            // The answer lists two grabbers. The first has id 1001, the gateway's user, with 120,
            // which is expected in the header line. Both names are expected in the rows. The
            // record page is started from the packet page, so that page's shadow is polled.
            chat.sendDown("5:::{\"name\":\"PLUGrabRedpack_response\",\"args\":[{\"body\":{\"cd\":0,\"s\":0,\"c\":120,\"an\":\"Bobo\","
                    + "\"ai\":2002,\"aa\":\"bobo.jpg\",\"l\":[{\"r\":1,\"u\":1001,\"n\":\"me\",\"c\":120},{\"r\":2,\"u\":2003,\"n\":\"Kai\",\"c\":80}]}}]}");
            LocalGateway.waitUntil(() -> shadowOf(packet).peekNextStartedActivity() != null);
            Intent recordIntent = shadowOf(packet).getNextStartedActivity();
            assertEquals(RedPacketRecordActivity4ViewerV2.class.getName(), recordIntent.getComponent().getClassName());
            // the record panel takes half the screen that it lies over, so its rows show under its header
            View record = Robolectric.buildActivity(RedPacketRecordActivity4ViewerV2.class, recordIntent).setup().get().getWindow().getDecorView();
            assertNotNull(LocalGateway.withText(record, "好人品！您获得了120星币"));
            assertNotNull(LocalGateway.withText(record, "me"));
            assertNotNull(LocalGateway.withText(record, "Kai"));
            host.destroy();
        }
    }

    @Test
    public void anAnchorPacketClosedByANewPacketWhileItsGrabWaitsLeavesNoWaitingDialog() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            AppTestState.useLocalServer(gateway.port());
            answerRoom(gateway, 1);
            gateway.answers.put("/gate/88", "{\"host\":\"" + chat.host() + "\"}");
            ActivityController<ViewerLiveHouseActivity> host = peopleRoom();
            open(host);
            LocalGateway.waitUntil(() -> chat.got("enter"));
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            // The frame is named "assign_redpack" and carries "at", "ct" and "aua", unlike the
            // "plu_assign_redpack2" frame above. This one is expected to open
            // LuckMoneyPacketActivityV2 rather than the viewer packet page.
            chat.sendDown("5:::{\"name\":\"assign_redpack\",\"args\":[{\"body\":{\"id\":601,\"ac\":500,\"c\":5,\"e\":60,"
                    + "\"at\":0,\"ct\":6000,\"s\":\"good luck\",\"aun\":\"Mia\",\"aui\":7,\"aua\":\"mia.jpg\"}}]}");
            LocalGateway.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LuckMoneyPacketActivityV2.class.getName(), shown.getComponent().getClassName());
            LuckMoneyPacketActivityV2 packet = Robolectric.buildActivity(LuckMoneyPacketActivityV2.class, shown).setup().get();
            host.pause();

            packet.findViewById(R.id.imageview_packet_rob).performClick();
            // The wait is for "r":601 itself, so the grab has gone up before the dialog is
            // checked.
            LocalGateway.waitUntil(() -> chat.got("\"r\":601"));
            // The waiting dialog is read through a static check. A dialog left open would
            // therefore be seen by any later check, not only by this page.
            assertTrue(WaitingProgressDialog.isShowingDialog());
            // a new anchor packet closes this one before its grab is answered
            chat.sendDown("5:::{\"name\":\"assign_redpack\",\"args\":[{\"body\":{\"id\":602,\"ac\":500,\"c\":5,\"e\":60,"
                    + "\"at\":0,\"ct\":6000,\"s\":\"more luck\",\"aun\":\"Mia\",\"aui\":7,\"aua\":\"mia.jpg\"}}]}");
            // The page finishing is what the second packet's arrival is expected to cause. The
            // dialog must be gone by then.
            LocalGateway.waitUntil(packet::isFinishing);
            assertFalse(WaitingProgressDialog.isShowingDialog());
            host.destroy();
        }
    }

    @Test
    public void aRoomThatIsNotLiveShowsItsEndAndStopsThePlayer() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // With status 0, no gate answer or socket peer is set up. The page is expected to show
            // the end panel, leave the player at PREPARED rather than PLAYING, and hide the
            // loading view.
            answerRoom(gateway, 0);
            ActivityController<ViewerLiveHouseActivity> host = peopleRoom();
            PeopleViewerFragment page = open(host);
            LocalGateway.waitUntil(() -> page.mSopCastInfoForViewerView.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, page.mSopCastInfoForViewerView.getVisibility());
            assertEquals(NormalVideoView.State.PREPARED, page.mUVideoView.getState());
            assertEquals(View.GONE, page.mLoadingView.getVisibility());
            host.destroy();
        }
    }
}
