/*
 * Drives the live room activity under Robolectric with the device-switcher shadow installed. Most
 * tests open room 12345 from an intent, act on its page through clicks, synthetic touches, bus
 * events and frames sent down a local chat socket, then assert on views, dialogs, started
 * activities and the requests that reached a local gateway. Each test that points the app at the
 * local server with useLocalServer restores the back end in a finally block. Singletons such as
 * the user info and gift data outlive a test, so the @Before, @After and finally steps reset what
 * later tests would see.
 */
package com.youku.live.laifengcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.lib.gift.panel.util.GiftPanelHelper;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.lib.gift.panel.view.StartGiftView;
import com.youku.laifeng.lib.gift.redpacket.activity.LuckMoneyPacketActivity4ViewerV2;
import com.youku.laifeng.lib.gift.redpacket.activity.RedPacketRecordActivity4ViewerV2;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.module.recharge.activity.RechargeActivity;
import com.youku.live.dago.liveplayback.view.DagoLivePlaybackFrameLayout;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatMsgController;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.LiveChatListView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.laifengcontainer.wkit.component.mission.view.ActorMissionsView;
import com.youku.live.laifengcontainer.wkit.component.pk.view.PKBar;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.crazytogether.app.modules.user.activity.ReportActivity;
import com.youku.live.laifengcontainer.wkit.plugin.GiftPlugin;
import com.youku.live.laifengcontainer.wkit.ui.audio.dialog.OnTalkingDialog;
import com.youku.live.laifengcontainer.wkit.ui.end.SopCastInfoForViewerView;
import com.youku.live.laifengcontainer.wkit.ui.end.ContainerSopCastForActorView;
import com.youku.live.laifengcontainer.wkit.events.CloseVoiceRoomEvent;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.live.laifengcontainer.wkit.ui.watcher.WatcherView;
import com.youku.live.laifengcontainer.wkit.ui.bottombar.MoreDialog;
import com.youku.live.laifengcontainer.wkit.ui.chatinput.InputBoxDialog;
import com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.LFBottomToolBarView;
import com.youku.live.laifengcontainer.wkit.widget.topstatebar.LFTopStateBarView;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** Watching a live room: the room of the id the link hands on, with its page (its switchers run as on a device). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.youku.crazytogether.Launch.DeviceSwitcher.class)
public class GarbetoLiveActivityTest {

    /** The room's links (user card, report) go through the app's one-link-a-second rule, which an earlier test's link
     * would hold back on this host's restarted clock. */
    @Before
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    /** The room page's red packet helper lives as long as its room, which a device closes and a test leaves open. */
    @After
    public void releaseRedPacketHelper() {
        // The null check lets this step pass when getInstance returns no helper.
        if (LuckeyMoneyPacketHelperV2.getInstance() != null) {
            LuckeyMoneyPacketHelperV2.getInstance().release();
        }
    }

    /**
     * The id under "intent.room.id" must reach the widget instance twice: as the "liveid" option
     * and as the "dagoLiveIdProp" data. The page must also hold a playback frame, top state bar,
     * chat list and bottom tool bar. No gateway is set up, so only the structure built from the
     * intent is checked.
     */
    @Test
    public void theRoomOfTheIdOpensWithPlaybackTopBarChatListAndToolBar() {
        Intent intent = new Intent().putExtra("intent.room.id", "12345");
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, intent).setup().get();
        // Runs the main looper's queued tasks, so work the activity posted during setup has
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The widget instance is reached by calling the activity's getInstance through reflection.
        WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        assertEquals("12345", instance.getOptions().getString("liveid", ""));
        assertEquals("12345", instance.getData("dagoLiveIdProp"));
        View page = room.getWindow().getDecorView();
        assertNotNull(find(page, DagoLivePlaybackFrameLayout.class));
        assertNotNull(find(page, LFTopStateBarView.class));
        assertNotNull(find(page, LiveChatListView.class));
        assertNotNull(find(page, LFBottomToolBarView.class));
    }

    /**
     * Both list calls are made on a separate thread. After the join, idling the main looper runs
     * whatever the list queued there. An item count of 1 shows that updateLast replaced the line
     * add had put in, rather than appending a second one.
     */
    @Test
    public void aLineTheChatThreadFoldsReplacesTheLineBeforeIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final LiveChatListView list = new LiveChatListView(activity, null);
        activity.setContentView(list);
        Thread chat = new Thread(new Runnable() {
            @Override
            public void run() {
                list.add(new DagoCell());
                list.updateLast(new DagoCell());
            }
        });
        chat.start();
        chat.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) find(list, RecyclerView.class)).getAdapter().getItemCount());
    }

    /**
     * Queues one cell and waits up to 5 s on a latch that either single-message callback counts
     * down. It then reads mQueueSize, because a cell that has already been delivered must no
     * longer count as queued.
     */
    @Test
    public void theChatQueueCountsOnlyTheLinesNotYetShown() throws Exception {
        ChatMsgController controller = new ChatMsgController();
        final CountDownLatch shown = new CountDownLatch(1);
        controller.setMsgCallback(new ChatMsgController.IMsgCallback() {
            @Override
            public void onMessage(DagoCell cell) {
                shown.countDown();
            }

            @Override
            public void onMessage(List<DagoCell> newCellList) {
            }

            @Override
            public void updateMessage(DagoCell cell) {
                shown.countDown();
            }
        });
        controller.addMessageQueque(new DagoCell());
        assertTrue(shown.await(5, TimeUnit.SECONDS));
        int queued = controller.mQueueSize;
        // release runs before the assert, so the controller is released even when the count is
        // wrong.
        controller.release();
        assertEquals(0, queued);
    }

    /**
     * Before any room info reaches the instance, open() returns false. Once the room model is
     * stored under the room-info API name and the main looper idles, open() returns true and the
     * plugin's popup window is showing.
     */
    @Test
    public void theGiftEntryOpensTheGiftPanelOnceTheRoomIsKnown() {
        Intent intent = new Intent().putExtra("intent.room.id", "12345");
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, intent).setup().get();
        WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        GiftPlugin gift = (GiftPlugin) instance.findPluginByName("Gift");
        assertFalse(gift.open());

        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.showId = 1L;
        info.room.screenId = 2L;
        info.room.type = 1;
        info.room.startTime = 0L;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        // Storing the model under the room-info API name is how this test hands the page its room
        // without a gateway.
        instance.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(gift.open());
        PopupWindow panel = ReflectionHelpers.getField(gift, "mSendGiftPopWindow");
        assertTrue(panel.isShowing());
    }

    /**
     * The tab list handed in with the intent holds 12345 and 678. Starting at 12345, one slide up
     * moves the same activity to 678, which updates both the instance's data and its liveid
     * option.
     */
    @Test
    public void aSlideUpOpensTheNextRoomOfTheList() {
        ArrayList<RecommendRoomInfo> rooms = new ArrayList<>();
        for (long id : new long[]{12345L, 678L}) {
            RecommendRoomInfo room = new RecommendRoomInfo();
            room.roomId = id;
            rooms.add(room);
        }
        Intent intent = new Intent().putExtra("intent.room.id", "12345").putExtra("intent.data.come.in.room.tabdata", rooms);
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        slideUp(room.getWindow().getDecorView());

        WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        assertEquals("678", instance.getData("dagoLiveIdProp"));
        assertEquals("678", instance.getOptions().getString("liveid", ""));
    }

    /**
     * Room 678 has type 10 and the others type 1, and the entry passes type 1. Sliding from 12345
     * to 678 finishes the activity and starts another, and building that one from the started
     * intent gives a page for 678 with a VoiceMic widget. Its next slide reaches 999, of type 1,
     * again through a finished activity and a new one, and that page has no VoiceMic widget.
     */
    @Test
    public void aSlideToARoomOfTheOtherKindOpensItsPageTheVoiceRoomsWithItsMicSeats() {
        ArrayList<RecommendRoomInfo> rooms = new ArrayList<>();
        for (long id : new long[]{12345L, 678L, 999L}) {
            RecommendRoomInfo room = new RecommendRoomInfo();
            room.roomId = id;
            room.type = id == 678L ? 10 : 1;
            rooms.add(room);
        }
        Intent intent = new Intent().putExtra("intent.room.id", "12345").putExtra("intent.data.come.in.room.type", 1)
                .putExtra("intent.data.come.in.room.tabdata", rooms);
        GarbetoLiveActivity video = Robolectric.buildActivity(GarbetoLiveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        slideUp(video.getWindow().getDecorView());
        assertTrue(video.isFinishing());
        GarbetoLiveActivity voice = Robolectric.buildActivity(GarbetoLiveActivity.class,
                shadowOf(video).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WidgetInstance voicePage = ReflectionHelpers.callInstanceMethod(voice, "getInstance");
        assertEquals("678", voicePage.getData("dagoLiveIdProp"));
        assertFalse(voicePage.findWidgetsByName("VoiceMic").isEmpty());

        slideUp(voice.getWindow().getDecorView());
        assertTrue(voice.isFinishing());
        GarbetoLiveActivity next = Robolectric.buildActivity(GarbetoLiveActivity.class,
                shadowOf(voice).getNextStartedActivity()).setup().get();
        WidgetInstance videoPage = ReflectionHelpers.callInstanceMethod(next, "getInstance");
        assertEquals("999", videoPage.getData("dagoLiveIdProp"));
        assertTrue(videoPage.findWidgetsByName("VoiceMic").isEmpty());
    }

    /**
     * No tab list comes with the intent, so the room list comes from the gateway's room-switch
     * answer of 12345 then 678. Once that answer is parsed, one slide up moves to 678.
     */
    @Test
    public void withoutATabListASlideUpOpensTheFirstRoomTheServerRecommends() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.rec.tab.room.switch", "{\"itemList\":[{\"roomId\":12345},{\"roomId\":678}]}");
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                    new Intent().putExtra("intent.room.id", "12345")).setup().get();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            // The flip data helper is read from the instance's data, and its isHttpLoading and
            // poolDataList fields are read by reflection to tell when the answer has been taken
            // in.
            Object rooms = instance.getData("DATA_GARBETO_FLIP_DATA_HELPER");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("mtop.youku.laifeng.rec.tab.room.switch"));
            // Waiting for the request alone is not enough, because the slide must come after
            // isHttpLoading has turned false again.
            LocalGateway.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(rooms, "isHttpLoading"));
            // One simulated second lets the main looper run what the parsed answer queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            slideUp(room.getWindow().getDecorView());

            assertEquals("678", instance.getData("dagoLiveIdProp"));
            // Six more simulated seconds let delayed main-thread work run before the latest toast
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertNotEquals("you", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * An empty tab list behaves like no list: the rooms again come from the room-switch answer.
     */
    @Test
    public void withAnEmptyTabListASlideUpOpensTheFirstRoomTheServerRecommends() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.rec.tab.room.switch", "{\"itemList\":[{\"roomId\":12345},{\"roomId\":678}]}");
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, new Intent()
                    .putExtra("intent.room.id", "12345").putExtra("intent.data.come.in.room.tabdata", new ArrayList<RecommendRoomInfo>())).setup().get();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            Object rooms = instance.getData("DATA_GARBETO_FLIP_DATA_HELPER");
            // the entry room is in the server's page already; the other room waits in the pool
            LocalGateway.waitUntil(() -> ReflectionHelpers.<List<?>>getField(rooms, "poolDataList").size() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            slideUp(room.getWindow().getDecorView());

            assertEquals("678", instance.getData("dagoLiveIdProp"));
        }
    }

    /**
     * The first room-switch request gets no answer from the gateway. The first slide then triggers
     * a new request, which is now answered and leaves 678 in the pool. The second slide moves the
     * room to 678.
     */
    @Test
    public void aSlideAfterTheServerRefusedThePageAsksForItAgain() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            // the server has no page for the room's first request
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                    new Intent().putExtra("intent.room.id", "12345")).setup().get();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            Object rooms = instance.getData("DATA_GARBETO_FLIP_DATA_HELPER");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("mtop.youku.laifeng.rec.tab.room.switch"));
            LocalGateway.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(rooms, "isHttpLoading"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // it has one when the viewer slides up
            gateway.answers.put("mtop.youku.laifeng.rec.tab.room.switch", "{\"itemList\":[{\"roomId\":12345},{\"roomId\":678}]}");
            slideUp(room.getWindow().getDecorView());
            LocalGateway.waitUntil(() -> ReflectionHelpers.<List<?>>getField(rooms, "poolDataList").size() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            slideUp(room.getWindow().getDecorView());

            assertEquals("678", instance.getData("dagoLiveIdProp"));
        }
    }

    /**
     * The room answer carries an im object whose gate points at the gateway. The test passes once
     * a request under the key "gate" reaches the gateway.
     */
    @Test
    public void theRoomAsksTheGateOfItsAnswerForItsChatServer() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            // The port is the text after the last colon of the gateway system property, because
            // the greedy ".*:" removes everything up to it; a value ending in ":8080" gives 8080.
            AppTestState.useLocalServer(Integer.parseInt(System.getProperty("mtop.gateway").replaceAll(".*:", "")));
            // replaceFirst swaps the answer's final closing brace for an im object followed by
            // that brace, which makes im a top-level field beside room and anchor.
            gateway.answers.put("mtop.youku.laifeng.live.center.room.info", roomAnswer("\"type\":1,\"liveStatus\":1").replaceFirst("}$", ",\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"}}"));
            Robolectric.buildActivity(GarbetoLiveActivity.class, new Intent().putExtra("intent.room.id", "12345")).setup();

            LocalGateway.waitUntil(() -> gateway.requests.containsKey("gate"));
            // The failure message lists the keys that did reach the gateway.
            assertTrue(gateway.requests.keySet().toString(), gateway.requests.containsKey("gate"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * With only the room-info answer set, the anchor name "anchorA" from that answer must appear
     * on the page and be shown, not just be present in the tree.
     */
    @Test
    public void theRoomsPageShowsItsAnchorFromTheRoomAnswer() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.live.center.room.info", roomAnswer("\"type\":1,\"liveStatus\":1"));
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                    new Intent().putExtra("intent.room.id", "12345")).setup().get();
            View page = room.getWindow().getDecorView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "anchorA") != null);

            View name = LocalGateway.withText(page, "anchorA");
            assertNotNull(name);
            assertTrue(name.isShown());
        }
    }

    /**
     * The rank tab answer has two entries. The page first shows "小时榜 第7名", and after 3000 ms of
     * simulated time it shows "人气榜 第12名" instead, so 3000 ms is enough for the line to step to the
     * next entry.
     */
    @Test
    public void theRoomsRankLineShowsItsFirstEntryAndTheNextAfterTheStillTime() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/app/rec/top/rank/tab", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":["
                    + "{\"entryTitle\":\"小时榜 第7名\",\"title\":\"小时榜\",\"type\":\"hour\",\"unit\":\"名\"},"
                    + "{\"entryTitle\":\"人气榜 第12名\",\"title\":\"人气榜\",\"type\":\"pop\",\"unit\":\"名\"}]}}");
            // The rank answer is set before openRoom, so it is in place before the opened page
            // asks for it.
            View page = openRoom(gateway, "\"type\":1,\"liveStatus\":1").getWindow().getDecorView();
            LocalGateway.waitUntil(() -> showing(page, "小时榜 第7名"));
            assertTrue(showing(page, "小时榜 第7名"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

            assertTrue(showing(page, "人气榜 第12名"));
            assertFalse(showing(page, "小时榜 第7名"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * With an empty rank list, the entry can still be tapped and opens the rank page. The started
     * intent's url extra must contain the rank page path for room 12345.
     */
    @Test
    public void aTapOnTheRankEntryOfAnEmptyRankListOpensTheRankPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/app/rec/top/rank/tab", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[]}}");
            View page = openRoom(gateway, "\"type\":1,\"liveStatus\":1").getWindow().getDecorView();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/app/rec/top/rank/tab"));
            // Ten rounds of a 50 ms real sleep plus 100 ms of simulated time let the answer arrive
            // on its background thread and the work it posts to the main looper run.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // rankEntryOfThePage picks the FrameLayout with the rank id. The loop climbs from it
            // to the nearest view, itself included, that has a click listener.
            View entry = rankEntryOfThePage(page);
            while (!entry.hasOnClickListeners()) {
                entry = (View) entry.getParent();
            }

            entry.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The rank page's intent is read from the application's shadow.
            Intent rankPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(rankPage);
            assertTrue(rankPage.getStringExtra("url").contains("/weex/hotandtime?roomId=12345"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * The mission answer has one mission, "10 tulips" with reward "+200 exp", and the expiry
     * answer gives 600 s. The wait needs the description and a count-down starting "00:09:", which
     * appears once time has passed from 00:10:00. The card must lie inside the entry's visible box
     * and the count-down inside the card, and after 700 s neither shows.
     */
    @Test
    public void theMissionEntryShowsItsMissionAndTheCardWithItsCountDownWholeWhichGoesWithTheCardAtZero() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.live.mission.status.get", "{\"code\":200,\"succ\":true,\"data\":{\"missions\":[{\"type\":1,"
                    + "\"missionList\":[{\"rewardDesc\":\"+200 exp\",\"missionDesc\":\"10 tulips\",\"processStepNum\":3,\"stepValue\":10}]}]}}");
            gateway.answers.put("mtop.youku.laifeng.live.mission.expiretime.get", "{\"code\":200,\"succ\":true,\"data\":{\"expireSeconds\":600}}");
            // The mission entry view is found by its class in the opened room's decor view.
            View entry = find(openRoom(gateway, "\"type\":1,\"liveStatus\":1").getWindow().getDecorView(), ActorMissionsView.class);
            LocalGateway.waitUntil(() -> showing(entry, "10 tulips") && showing(entry, "00:09:"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            Rect box = new Rect();
            assertTrue(entry.getGlobalVisibleRect(box));
            View card = entry.findViewById(R.id.buffer_container);
            View countDown = entry.findViewById(R.id.tv_count_down);
            assertTrue(showing(entry, "+200 exp"));
            // whole() gives each view's full screen box, so these contains checks fail if any part
            // of the card or count-down lies outside.
            assertTrue(box.contains(whole(card)));
            assertTrue(whole(card).contains(whole(countDown)));

            // the card shows while its 600 s last, and its count-down goes with it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(700));
            // 700 s is 100 s past the 600 s expiry, so the card and its count-down must both be
            // gone.
            assertFalse(card.isShown());
            assertFalse(countDown.isShown());
        }
    }

    /**
     * The status answer has no data, so the mission pager goes GONE, yet the count-down card still
     * shows. After 2 more simulated seconds, the 600 s count-down reads 00:09:.
     */
    @Test
    public void aMissionAnswerWithoutDataStillShowsTheCountDownCard() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.live.mission.status.get", "{\"code\":200,\"succ\":true}");
            gateway.answers.put("mtop.youku.laifeng.live.mission.expiretime.get", "{\"code\":200,\"succ\":true,\"data\":{\"expireSeconds\":600}}");
            View entry = find(openRoom(gateway, "\"type\":1,\"liveStatus\":1").getWindow().getDecorView(), ActorMissionsView.class);
            View missions = entry.findViewById(R.id.vp_mission);
            // The wait needs both the hidden pager and a shown text containing "00:".
            LocalGateway.waitUntil(() -> missions.getVisibility() == View.GONE && showing(entry, "00:"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertTrue(showing(entry, "00:09:"));
        }
    }

    /**
     * liveStatus 0 in the room answer must make the viewer's end card visible by the time openRoom
     * returns.
     */
    @Test
    public void anEndedRoomShowsItsEndCard() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":0");

            assertEquals(View.VISIBLE, find(room.getWindow().getDecorView(), SopCastInfoForViewerView.class).getVisibility());
        }
    }

    @Test
    public void theToolBarsGiftButtonOpensTheGiftPanel() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1");

            room.findViewById(R.id.iv_gift_panel).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            // The plugin is found on the widget instance by its name, "Gift", and its popup field
            // is read by reflection.
            PopupWindow panel = ReflectionHelpers.getField(instance.findPluginByName("Gift"), "mSendGiftPopWindow");
            assertTrue(panel.isShowing());
        }
    }

    /**
     * The four gifts of show 1, in the order 101 to 104, follow a note cell at grid position 0, so
     * position 4 holds kite, the first cell of the next row. The note cell's bottom must not pass
     * kite's top, and kite must end within the grid's height.
     */
    @Test
    public void theGiftPanelsNoteCellEndsAboveTheNextRowsFirstGift() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v2/gift/sign", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\"}}}");
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\",\"gifts\":{"
                    + "\"101\":{\"id\":101,\"name\":\"rose\",\"price\":10},\"102\":{\"id\":102,\"name\":\"car\",\"price\":5000},"
                    + "\"103\":{\"id\":103,\"name\":\"lily\",\"price\":20},\"104\":{\"id\":104,\"name\":\"kite\",\"price\":6}},"
                    + "\"show\":{\"1\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[101,102,103,104]}]},\"multiConf\":{}}}}");
            // GiftPanelHelper.init starts the gift data load from the sign and get answers, and
            // the room opens only after the parser reports gift data.
            new GiftPanelHelper().init(RuntimeEnvironment.getApplication());
            LocalGateway.waitUntil(() -> ParseGiftDataUtil.getInstance().hasParseDataGift());
            // showId 1 in the room answer matches the key "1" of the gift answer's show map, which
            // lists the four gift ids.
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1,\"showId\":1");

            room.findViewById(R.id.iv_gift_panel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            View content = ((PopupWindow) ReflectionHelpers.getField(instance.findPluginByName("Gift"), "mSendGiftPopWindow")).getContentView();
            GridView grid = (GridView) find(content, GridView.class);
            View note = grid.getChildAt(0);
            View kite = grid.getChildAt(4);
            assertTrue(find(note, StartGiftView.class) != null && LocalGateway.withText(kite, "kite") != null);
            // The failure message gives both edges as "bottom over top".
            assertTrue(note.getBottom() + " over " + kite.getTop(), note.getBottom() <= kite.getTop() && kite.getBottom() <= grid.getHeight());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void theToolBarsMoreButtonOpensTheMorePanel() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1");

            room.findViewById(R.id.iv_more_tools).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // getLatestDialog returns the most recently created dialog, so this checks the dialog
            // that the tap opened.
            assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);
        }
    }

    /**
     * Rose at 10 coins and car at 5000 are listed for show 1, and the user has 100 coins. Sending
     * a rose puts a SendGift frame with gift id 101 on the chat socket. The car costs more than
     * the balance, so sending it shows a dialog instead, and that dialog's confirm key leads to
     * the recharge activity.
     */
    @Test
    public void theGiftPanelListsTheShowsGiftsAndSendsUpTheRoomSocketWhatTheCoinsCoverAndAsksForARechargeBeyond() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            // The gate answer for room 12345 sends the room's socket to the local peer's host.
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            gateway.answers.put("/v2/gift/sign", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\"}}}");
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\",\"gifts\":{"
                    + "\"101\":{\"id\":101,\"name\":\"rose\",\"price\":10},\"102\":{\"id\":102,\"name\":\"car\",\"price\":5000}},"
                    + "\"show\":{\"1\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[101,102]}]},\"multiConf\":{}}}}");
            gateway.answers.put("/v2/mine/get_u", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"info\":{\"coins\":100}}}}");
            // the home screen asks for the gift list at its start
            new GiftPanelHelper().init(RuntimeEnvironment.getApplication());
            LocalGateway.waitUntil(() -> ParseGiftDataUtil.getInstance().hasParseDataGift());
            // The room fields close the room object early and open an im object, which
            // roomAnswer's own closing brace then ends, so the answer carries room, im and anchor
            // at the top level.
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1,\"showId\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            // The panel is opened only after the 100-coin balance from the user answer has arrived
            // and the socket's enter frame, under either name checked, has gone up.
            LocalGateway.waitUntil(() -> "100".equals(UserInfo.getInstance().getUserInfo().getCoins()));
            LocalGateway.waitUntil(() -> chat.got("EnterRoom") || chat.got("enter"));

            room.findViewById(R.id.iv_gift_panel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            PopupWindow panel = ReflectionHelpers.getField(instance.findPluginByName("Gift"), "mSendGiftPopWindow");
            View content = panel.getContentView();
            assertNotNull(LocalGateway.withText(content, "rose"));
            View car = LocalGateway.withText(content, "car");
            assertNotNull(car);
            GridView grid = (GridView) find(content, GridView.class);
            View rose = LocalGateway.withText(content, "rose");
            // performItemClick takes the cell, its adapter position and the gift id as the item
            // id.
            grid.performItemClick(rose, grid.getPositionForView(rose), 101);
            content.findViewById(R.id.sendBt).performClick();
            LocalGateway.waitUntil(() -> chat.got("SendGift"));
            assertTrue(chat.frames.toString(), chat.got("SendGift") && chat.got("\"g\":101"));

            grid.performItemClick(car, grid.getPositionForView(car), 102);
            content.findViewById(R.id.sendBt).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // 5000 exceeds 100, so no frame wait follows; the latest dialog must be a showing
            // LFDialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof LFDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // its recharge key opens the recharge screen by the panel's link garbeto://rechange
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<String> started = new ArrayList<>();
            // Drains every intent started from the room, since the recharge activity need not be
            // the first of them.
            for (Intent next; (next = shadowOf(room).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(RechargeActivity.class.getName()));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * The tulip costs 30 and the balance is 250. The first send is answered with cd 0 under its
     * _sid, after which the panel shows 250 - 30 = 220. The second is answered with cd 7 and a
     * message, which becomes the toast while the balance stays at 220.
     */
    @Test
    public void aGiftTheRoomSocketTakesLowersTheBalanceOfThePanelAndARefusedOneToastsWhy() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            gateway.answers.put("/v2/gift/sign", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\"}}}");
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\",\"gifts\":{"
                    + "\"101\":{\"id\":101,\"name\":\"tulip\",\"price\":30}},"
                    + "\"show\":{\"1\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[101]}]},\"multiConf\":{}}}}");
            gateway.answers.put("/v2/mine/get_u", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"info\":{\"coins\":250}}}}");
            new GiftPanelHelper().init(RuntimeEnvironment.getApplication());
            LocalGateway.waitUntil(() -> ParseGiftDataUtil.getInstance().hasParseDataGift());
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1,\"showId\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            LocalGateway.waitUntil(() -> "250".equals(UserInfo.getInstance().getUserInfo().getCoins()));
            LocalGateway.waitUntil(() -> chat.got("enter"));
            room.findViewById(R.id.iv_gift_panel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            View content = ((PopupWindow) ReflectionHelpers.getField(instance.findPluginByName("Gift"), "mSendGiftPopWindow")).getContentView();
            GridView grid = (GridView) find(content, GridView.class);
            View tulip = LocalGateway.withText(content, "tulip");
            grid.performItemClick(tulip, grid.getPositionForView(tulip), 101);

            content.findViewById(R.id.sendBt).performClick();
            LocalGateway.waitUntil(() -> chat.got("SendGift"));
            // The answer frame is built with the latest _sid the peer received, so it answers this
            // send and not an earlier frame.
            chat.sendDown("5:::{\"name\":\"SendGift_response\",\"args\":[{\"body\":{\"cd\":0,\"_sid\":\"" + lastSid(chat) + "\"}}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(content, "220") != null);
            assertNotNull(LocalGateway.withText(content, "220"));

            content.findViewById(R.id.sendBt).performClick();
            // Waits for a second frame naming SendGift, so that the refusal answers the second
            // send.
            LocalGateway.waitUntil(() -> chat.frames.stream().filter(f -> f.contains("SendGift")).count() == 2);
            chat.sendDown("5:::{\"name\":\"SendGift_response\",\"args\":[{\"body\":{\"cd\":7,\"m\":\"gift rejected by test server\",\"_sid\":\""
                    + lastSid(chat) + "\"}}]}");
            LocalGateway.waitUntil(() -> "gift rejected by test server".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("gift rejected by test server", ShadowToast.getTextOfLatestToast());
            // A refused send leaves the shown balance unchanged.
            assertNotNull(LocalGateway.withText(content, "220"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * The rose costs 10 and the balance is 1000, and the count list offers 66 "smooth" and 520
     * "love". Picking 66 sets the count to 66 and closes the list, and that send carries q 66;
     * answered with cd 0, it leaves 1000 - 66 x 10 = 340. Picking 520 then costs 5200, more than
     * 340, so the send shows the recharge dialog and no second SendGift frame goes up.
     */
    @Test
    public void theGiftPanelsCountKeyPicksACountOfTheGiftsListThatGoesUpAsItsQuantityAndAsksForARechargeBeyondTheCoins() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            gateway.answers.put("/v2/gift/sign", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\"}}}");
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\",\"gifts\":{"
                    + "\"101\":{\"id\":101,\"name\":\"rose\",\"price\":10}},\"show\":{\"1\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[101]}]},"
                    + "\"multiConf\":{\"0\":[{\"num\":66,\"name\":\"smooth\"},{\"num\":520,\"name\":\"love\"}]}}}}");
            gateway.answers.put("/v2/mine/get_u", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"info\":{\"coins\":1000}}}}");
            new GiftPanelHelper().init(RuntimeEnvironment.getApplication());
            LocalGateway.waitUntil(() -> ParseGiftDataUtil.getInstance().hasParseDataGift());
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1,\"showId\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            LocalGateway.waitUntil(() -> "1000".equals(UserInfo.getInstance().getUserInfo().getCoins()));
            LocalGateway.waitUntil(() -> chat.got("enter"));
            room.findViewById(R.id.iv_gift_panel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            View content = ((PopupWindow) ReflectionHelpers.getField(instance.findPluginByName("Gift"), "mSendGiftPopWindow")).getContentView();
            GridView grid = (GridView) find(content, GridView.class);
            View rose = LocalGateway.withText(content, "rose");
            grid.performItemClick(rose, grid.getPositionForView(rose), 101);
            TextView count = (TextView) content.findViewById(R.id.id_tv_selected_num);
            // A freshly selected gift starts with a count of 1.
            assertEquals("1", count.getText().toString());

            content.findViewById(R.id.id_sel_num_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(showing(content, "smooth") && showing(content, "66") && showing(content, "love") && showing(content, "520"));
            // The count list's grid is searched inside the config layout, because a search of the
            // whole content returns the gift grid first.
            GridView counts = (GridView) find(content.findViewById(R.id.id_gift_config_layout), GridView.class);
            // Item 0 is 66, and item 1, used later, is 520.
            counts.performItemClick(null, 0, 0);
            assertEquals("66", count.getText().toString());
            assertFalse(showing(content, "smooth"));

            content.findViewById(R.id.sendBt).performClick();
            LocalGateway.waitUntil(() -> chat.got("\"q\":66"));
            chat.sendDown("5:::{\"name\":\"SendGift_response\",\"args\":[{\"body\":{\"cd\":0,\"_sid\":\"" + lastSid(chat) + "\"}}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(content, "340") != null);

            content.findViewById(R.id.id_sel_num_layout).performClick();
            counts.performItemClick(null, 1, 0);
            content.findViewById(R.id.sendBt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LFDialog && ShadowDialog.getLatestDialog().isShowing());
            // Exactly one frame names "SendGift" in quotes: the send of 66 roses.
            assertEquals(1, chat.frames.stream().filter(f -> f.contains("\"SendGift\"")).count());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * Red packet 601, "envelope", costs 50 coins for 5 copies, and the balance is 250. Sending the
     * free note cell sends no gift. Sending the envelope puts a PLUAssignRedpack frame with rdid
     * 601 on the socket and no SendGift frame, and an answer of cd 0 leaves 250 - 50 = 200 plus a
     * success toast. A second send answered with cd -3 shows the LFDialog and keeps 200.
     */
    @Test
    public void aRedPacketOfTheGiftPanelGoesUpAsOneWhoseAnswerLowersTheBalanceOrAsksForARechargeAndTheNoteSendsNoGift() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            gateway.answers.put("/v2/gift/sign", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\"}}}");
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"s1\",\"gifts\":{"
                    + "\"101\":{\"id\":101,\"name\":\"rose\",\"price\":10}},\"show\":{\"1\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[101]}]},\"multiConf\":{}}}}");
            gateway.answers.put("/v1/redpack/get", "{\"sign\":\"rp31\",\"redpacks\":{\"601\":{\"id\":601,\"name\":\"envelope\",\"coin\":50,\"copies\":5}}}");
            gateway.answers.put("/v2/mine/get_u", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"info\":{\"coins\":250}}}}");
            new GiftPanelHelper().init(RuntimeEnvironment.getApplication());
            // The room opens only after both the gift data and the red packet data are parsed.
            LocalGateway.waitUntil(() -> ParseGiftDataUtil.getInstance().hasParseDataGift() && ParseGiftDataUtil.getInstance().hasParseDataRedPack());
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1,\"showId\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            LocalGateway.waitUntil(() -> "250".equals(UserInfo.getInstance().getUserInfo().getCoins()));
            LocalGateway.waitUntil(() -> chat.got("enter"));
            room.findViewById(R.id.iv_gift_panel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
            View content = ((PopupWindow) ReflectionHelpers.getField(instance.findPluginByName("Gift"), "mSendGiftPopWindow")).getContentView();
            GridView grid = (GridView) find(content, GridView.class);
            View note = LocalGateway.withText(content, "免费");
            // The note cell is selected with item id -9.
            grid.performItemClick(note, grid.getPositionForView(note), -9);
            content.findViewById(R.id.sendBt).performClick();
            View envelope = LocalGateway.withText(content, "envelope");
            grid.performItemClick(envelope, grid.getPositionForView(envelope), 601);

            content.findViewById(R.id.sendBt).performClick();
            LocalGateway.waitUntil(() -> chat.got("PLUAssignRedpack"));
            // The SendGift check also covers the note's earlier send, since it ran before this
            // frame.
            assertTrue(chat.frames.toString(), chat.got("\"rdid\":601") && !chat.got("\"SendGift\""));
            chat.sendDown("5:::{\"name\":\"PLUAssignRedpack_response\",\"args\":[{\"body\":{\"cd\":0,\"_sid\":\"" + lastSid(chat) + "\"}}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(content, "200") != null);
            // The success toast's text is looked for inside the toast's view rather than read with
            // getTextOfLatestToast.
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "赠送成功"));

            content.findViewById(R.id.sendBt).performClick();
            LocalGateway.waitUntil(() -> chat.frames.stream().filter(f -> f.contains("PLUAssignRedpack")).count() == 2);
            chat.sendDown("5:::{\"name\":\"PLUAssignRedpack_response\",\"args\":[{\"body\":{\"cd\":-3,\"_sid\":\"" + lastSid(chat) + "\"}}]}");
            LocalGateway.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LFDialog && ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(LocalGateway.withText(content, "200"));
        } finally {
            // Feeds the red packet parser an empty object, so the envelope parsed here is not
            // listed in later tests' panels.
            ParseGiftDataUtil.getInstance().parseRedPackAny("{}");
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * The PK bar is in the page but hidden until a battle broadcast for this room arrives.
     */
    @Test
    public void aPkOfTheRoomShowsThePkBarOfItsPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1");
            View bar = find(room.getWindow().getDecorView(), PKBar.class);
            assertNotNull(bar);
            assertFalse(bar.isShown());

            // the room's socket hands on the PK start of this room (room 12345 against room 222)
            SocketIOClient.getInstance().postEvent2Bussiness("battle_broadcast",
                    "{\"body\":{\"t\":16,\"arid\":12345,\"brid\":222,\"aaid\":\"9\",\"baid\":\"2\"}}");
            // No socket peer is needed, because the event goes through the socket client's
            // business dispatch; idling then runs the page's main-thread handling.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(bar.isShown());
        }
    }

    /**
     * The audio play-control answer seats one user named "singer". With room type 10 passed in the
     * intent, that seat's name must be shown.
     */
    @Test
    public void aVoiceRoomShowsItsMicSeats() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.live.center.room.info", roomAnswer("\"type\":10,\"liveStatus\":1"));
            gateway.answers.put("mtop.youku.laifeng.live.center.liveplaycontrol.audio",
                    "{\"mcs\":[{\"ms\":{\"mn\":2},\"mu\":{\"ytid\":77,\"n\":\"singer\"}}],\"currentUserRtc\":{\"gslb\":[]}}");
            gateway.answers.put("mtop.youku.live.lf.microphone.info.init", "{}");
            // a voice room's entry hands its room type on, as EnterRoomLogic does
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, new Intent()
                    .putExtra("intent.room.id", "12345").putExtra("intent.data.come.in.room.type", 10)).setup().get();
            View page = room.getWindow().getDecorView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "singer") != null);

            View seat = LocalGateway.withText(page, "singer");
            assertNotNull(seat);
            assertTrue(seat.isShown());
        }
    }

    /**
     * The seat's user has ytid 1001, the gateway's user, and the user-info answer gives id 1001,
     * so the seat is the viewer's own. Tapping it opens the talking dialog. Its mute key sends a
     * mute request naming room 12345 and switches the icon to the mic-off drawable. Hang-up, once
     * confirmed, sends mic.off and closes the dialog.
     */
    @Test
    public void onMyOwnSeatOfAVoiceRoomTheTalkingPanelMutesAndHangsUp() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.live.center.room.info", roomAnswer("\"type\":10,\"liveStatus\":1"));
            gateway.answers.put("mtop.youku.laifeng.live.center.liveplaycontrol.audio",
                    "{\"mcs\":[{\"ms\":{\"mn\":2},\"mu\":{\"ytid\":1001,\"n\":\"meOnSeat\"}}],\"currentUserRtc\":{\"gslb\":[]}}");
            gateway.answers.put("mtop.youku.live.lf.microphone.info.init", "{}");
            gateway.answers.put("mtop.garbeto.com.center.user.info.get", "{\"user\":{\"id\":1001,\"ytid\":1001}}");
            gateway.answers.put("mtop.youku.garbeto.live.center.audio.mic.mute", "{}");
            gateway.answers.put("mtop.youku.garbeto.live.center.audio.mic.off", "{}");
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, new Intent()
                    .putExtra("intent.room.id", "12345").putExtra("intent.data.come.in.room.type", 10)).setup().get();
            View page = room.getWindow().getDecorView();
            // Waits for both the seat name and the user-info request, so the page has the viewer's
            // data before the tap.
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "meOnSeat") != null
                    && gateway.requests.containsKey("mtop.garbeto.com.center.user.info.get"));
            shadowOf(Looper.getMainLooper()).idle();

            View seat = LocalGateway.withText(page, "meOnSeat");
            // Climbs from the name to the nearest view with a click listener, which is the view
            // that receives the tap.
            while (!seat.hasOnClickListeners()) {
                seat = (View) seat.getParent();
            }
            seat.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog talking = ShadowDialog.getLatestDialog();
            assertTrue(talking instanceof OnTalkingDialog);

            talking.findViewById(R.id.iv_mute_unmute_mic).performClick();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("mtop.youku.garbeto.live.center.audio.mic.mute"));
            assertTrue(gateway.requests.get("mtop.youku.garbeto.live.center.audio.mic.mute").contains("12345"));
            // The shadow's getCreatedFromResId tells which drawable resource the icon was made
            // from.
            LocalGateway.waitUntil(() -> shadowOf(((ImageView) talking.findViewById(R.id.iv_mute_unmute_mic)).getDrawable())
                    .getCreatedFromResId() == R.drawable.lfcontainer_ic_mic_off);
            assertEquals(R.drawable.lfcontainer_ic_mic_off, shadowOf(((ImageView) talking.findViewById(R.id.iv_mute_unmute_mic))
                    .getDrawable()).getCreatedFromResId());

            talking.findViewById(R.id.btn_hang_up_mic).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The hang-up key opens a confirmation dialog, and its "挂断" button is the one tapped.
            LocalGateway.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "挂断").performClick();
            LocalGateway.waitUntil(() -> !talking.isShowing());
            assertTrue(gateway.requests.containsKey("mtop.youku.garbeto.live.center.audio.mic.off"));
            assertFalse(talking.isShowing());
        }
    }

    /**
     * The share key in the more dialog must add a fragment tagged "SharePanel", and the share
     * topic must be requested from the gateway.
     */
    @Test
    public void theMorePanelsShareOpensTheSharePanelWithTheRoomsShareText() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v2/share/topic/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\","
                    + "\"data\":{\"shareTopic\":\"%ANCHOR_NAME% is live\"}}}");
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1");
            room.findViewById(R.id.iv_more_tools).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
            // The wait ends when the fragment manager finds the panel by its tag.
            LocalGateway.waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("SharePanel") != null);

            assertNotNull(room.getSupportFragmentManager().findFragmentByTag("SharePanel"));
            assertTrue(gateway.requests.containsKey("/v2/share/topic/get"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * Waits for the user-info request and two simulated seconds, then taps the anchor container.
     * The next activity the application started must be the user card.
     */
    @Test
    public void aTapOnTheAnchorOpensTheAnchorsUserCard() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            gateway.answers.put("mtop.garbeto.com.center.user.info.get", "{\"user\":{\"id\":1001,\"isFan\":false,\"isRoomAnchor\":false}}");
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("mtop.garbeto.com.center.user.info.get"));
            // the anchor's name takes a tap a second after the last one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            room.findViewById(R.id.lf_rw_layout_anchorInfoContainer).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(card);
            assertEquals(NewUserCardActivity.class.getName(), card.getComponent().getClassName());
        }
    }

    /**
     * The card-info answer names the anchor "anchorA" with user id 9, and the report API answers
     * with success. The card is built from the intent the anchor tap started, and its report key
     * starts the report activity, which shows the anchor's name. Entering "spam" and tapping
     * finish must post a report with suspectsId 9, the name, and ":me,".
     */
    @Test
    public void theAnchorsCardReportsHimThroughTheReportPageWhichSendsHisReport() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("mtop.garbeto.com.center.user.info.get", "{\"user\":{\"id\":1001,\"isFan\":false,\"isRoomAnchor\":false}}");
            gateway.answers.put("mtop.youku.laifeng.live.user.card.info.v2.get", "{\"data\":{\"userYid\":9,\"userYtid\":9,\"nickName\":\"anchorA\",\"isAnchor\":1}}");
            gateway.answers.put("/v1/anchor/inform", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("mtop.garbeto.com.center.user.info.get"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            room.findViewById(R.id.lf_rw_layout_anchorInfoContainer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NewUserCardActivity card = Robolectric.buildActivity(NewUserCardActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            LocalGateway.waitUntil(() -> LocalGateway.withText(card.getWindow().getDecorView(), "anchorA") != null);

            card.findViewById(R.id.tv_user_card_report).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The report activity's intent shows up on the room's shadow, not the card's, so the
            // wait watches the room.
            LocalGateway.waitUntil(() -> shadowOf(room).peekNextStartedActivity() != null);

            Intent next = shadowOf(room).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
            ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
            assertTrue(LocalGateway.withText(report.getWindow().getDecorView(), "anchorA").isShown());
            ((TextView) report.findViewById(R.id.layact_rpt_content)).setText("spam");
            report.getActionBar().getCustomView().findViewById(R.id.finish).performClick();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/anchor/inform"));
            // The request is URL-encoded, so it is decoded as UTF-8 before the plain name and
            // fields are matched.
            String sent = java.net.URLDecoder.decode(gateway.requests.get("/v1/anchor/inform"), "UTF-8");
            assertTrue(sent, sent.contains("suspectsId=9") && sent.contains("anchorA") && sent.contains(":me,"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * The input opens from the "说点什么..." hint, and its send key puts "hello room" on the socket.
     * Two chat frames are then sent down, one from the viewer's yid 1001 and one from 2002, and
     * both must show in the chat list.
     */
    @Test
    public void thePagesChatEntryOpensTheChatInputWhoseMessageGoesUpTheRoomSocketAndTheRoomsChatShowsInItsList() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            waitForUsersEnter(chat);

            LocalGateway.withText(room.getWindow().getDecorView(), "说点什么...").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue(input instanceof InputBoxDialog);
            ((TextView) input.findViewById(R.id.lfcontainer_editBox)).setText("hello room");
            input.findViewById(R.id.lfcontainer_btnSendBox).performClick();
            LocalGateway.waitUntil(() -> chat.got("hello room"));
            assertTrue(chat.frames.toString(), chat.got("hello room"));

            // the chat server hands the room's chat down to everyone in it: the sender's own message and another user's
            chat.sendDown("5:::{\"name\":\"chat\",\"args\":[{\"data\":{\"yid\":\"1001\",\"nk\":\"me\",\"m\":\"hello room\"}}]}");
            chat.sendDown("5:::{\"name\":\"chat\",\"args\":[{\"data\":{\"yid\":\"2002\",\"nk\":\"other\",\"m\":\"hi there\"}}]}");
            View list = find(room.getWindow().getDecorView(), LiveChatListView.class);
            LocalGateway.waitUntil(() -> showing(list, "hello room") && showing(list, "hi there"));

            assertTrue(showing(list, "hello room"));
            assertTrue(showing(list, "hi there"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * A chat line from yid 2002 is sent down. Tapping the speaker's name in it must start the user
     * card with target user 2002.
     */
    @Test
    public void aTapOnAChattersNameInTheChatListOpensTheirUserCard() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            waitForUsersEnter(chat);
            chat.sendDown("5:::{\"name\":\"chat\",\"args\":[{\"data\":{\"yid\":\"2002\",\"nk\":\"Bobo\",\"m\":\"hi GuoJing\"}}]}");
            View list = find(room.getWindow().getDecorView(), LiveChatListView.class);
            LocalGateway.waitUntil(() -> showing(list, "hi GuoJing") && withWords(list, "Bobo") != null);
            // Earlier starts are cleared, so the next started activity read is the one the tap
            // causes.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            // the name's tap, as the line's text hands a touch on it to its link
            TextView line = (TextView) withWords(list, "Bobo");
            Spanned text = (Spanned) line.getText();
            int at = text.toString().indexOf("Bobo");
            // getSpans over the empty range at the name's first character returns the clickable
            // spans covering it, and the first one's onClick is run as a tap would run it.
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(line);
            shadowOf(Looper.getMainLooper()).idle();

            Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(card);
            assertEquals(NewUserCardActivity.class.getName(), card.getComponent().getClassName());
            assertEquals(2002L, card.getLongExtra("target_user_id", 0));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * A room message carries a button list as a JSON string inside its bi field. Its "say hi"
     * button, of type sayhello, must lead to a delivery request carrying ROOM_BROADCAST and target
     * 2002.
     */
    @Test
    public void aSayHelloCardsButtonInTheChatListAsksTheRoomBroadcastForTheCardsUser() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            GarbetoLiveActivity room = openRoom(gateway, "\"type\":1,\"liveStatus\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            waitForUsersEnter(chat);
            // The bi value is escaped twice, once for the Java string and once for the JSON
            // string, so it arrives as JSON text nested inside JSON.
            chat.sendDown("5:::{\"name\":\"lf_room_msg\",\"args\":[{\"body\":{\"u\":\"2002\",\"nk\":\"Bobo\",\"m\":\"lucky\","
                    + "\"bi\":\"[{\\\"buttonType\\\":\\\"sayhello\\\",\\\"buttonText\\\":\\\"say hi\\\",\\\"jumpType\\\":2}]\"}}]}");
            View list = find(room.getWindow().getDecorView(), LiveChatListView.class);
            LocalGateway.waitUntil(() -> showing(list, "say hi"));

            // the button's tap, as the line's text hands a touch on it to its link
            TextView line = (TextView) withWords(list, "say hi");
            Spanned text = (Spanned) line.getText();
            int at = text.toString().indexOf("say hi");
            // Here the span range covers the button text's first character, from at to at + 1.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(line);
            LocalGateway.waitUntil(() -> gateway.requests.getOrDefault("mtop.youku.garbeto.delivery.pop.info.get", "").contains("ROOM_BROADCAST"));

            // The request carries targetYtid inside an escaped JSON string, hence the escaped
            // quote before the colon.
            assertTrue(gateway.requests.get("mtop.youku.garbeto.delivery.pop.info.get").contains("targetYtid\\\":2002"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * A red packet event for packet 501 must start the viewer's red packet activity. Its rob key
     * sends PLUGrabRedpack for 501, and an answer of cd -1 with "too late" toasts that text. After
     * 3 simulated seconds, a second tap answered with cd 0 starts the red packet record activity
     * from the packet activity.
     */
    @Test
    public void aRedPacketThatComesDownTheRoomSocketShowsAndATapGrabsItOrShowsWhyNot() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/gate/12345", "{\"host\":\"" + chat.host() + "\"}");
            openRoom(gateway, "\"type\":1,\"liveStatus\":1},\"im\":{\"gate\":\""
                    + System.getProperty("mtop.gateway") + "/gate\",\"token\":\"t\"");
            waitForUsersEnter(chat);
            // Clears the starts from opening the room, so the first intent read is the red
            // packet's.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            chat.sendDown("5:::{\"name\":\"plu_assign_redpack2\",\"args\":[{\"body\":{\"id\":501,\"ac\":500,\"c\":5,\"e\":60,"
                    + "\"s\":\"good luck\",\"aun\":\"Bobo\",\"aui\":2002}}]}");
            LocalGateway.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LuckMoneyPacketActivity4ViewerV2.class.getName(), shown.getComponent().getClassName());
            LuckMoneyPacketActivity4ViewerV2 packet = Robolectric.buildActivity(LuckMoneyPacketActivity4ViewerV2.class, shown).setup().get();

            packet.findViewById(R.id.imageview_packet_rob).performClick();
            LocalGateway.waitUntil(() -> chat.got("PLUGrabRedpack"));
            assertTrue(chat.frames.toString(), chat.got("\"r\":501"));
            chat.sendDown("5:::{\"name\":\"PLUGrabRedpack_response\",\"args\":[{\"body\":{\"cd\":-1,\"m\":\"too late\"}}]}");
            LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && LocalGateway.withText(ShadowToast.getLatestToast().getView(), "too late") != null);
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "too late"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            packet.findViewById(R.id.imageview_packet_rob).performClick();
            // The success answer is sent straight after the tap, without waiting for its request
            // frame.
            chat.sendDown("5:::{\"name\":\"PLUGrabRedpack_response\",\"args\":[{\"body\":{\"cd\":0,\"c\":100,\"s\":1}}]}");
            LocalGateway.waitUntil(() -> shadowOf(packet).peekNextStartedActivity() != null);
            assertEquals(RedPacketRecordActivity4ViewerV2.class.getName(), shadowOf(packet).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * Feeds UserInfo a login answer and saves it, so the room opens with a signed-in viewer. The
     * finally block signs out so that later tests start signed out.
     */
    @Test
    public void aFollowTapForAnAnchorTheViewerBlockedLeavesTheFollowKeyUsable() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        try {
            GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                    new Intent().putExtra("intent.room.id", "12345")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View watcher = find(room.getWindow().getDecorView(), WatcherView.class);
            // the viewer has blocked the anchor (the user card's block posts this)
            EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(true));
            View follow = watcher.findViewById(R.id.lf_rw_text_follow);
            follow.performClick();
            // no follow is sent, a toast says why, and the key can be tapped again
            assertTrue(follow.isEnabled());
        } finally {
            AppTestState.signOut();
        }
    }

    /**
     * The close event carries a start time 60000 ms in the past, so the end view's live time must
     * be at least 60 s. The upper bound of 70 allows for the time the test itself takes.
     */
    @Test
    public void aClosedVoiceRoomShowsHowLongItWasLive() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.startTime = System.currentTimeMillis() - 60000L;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        // The event handler is called directly on the test thread instead of through the bus.
        room.onEventMainThread(new CloseVoiceRoomEvent(info));
        ViewGroup root = ReflectionHelpers.getField(room, "root");
        // The end view is expected as the last child of the activity's root.
        ContainerSopCastForActorView end = (ContainerSopCastForActorView) root.getChildAt(root.getChildCount() - 1);
        SopCastInfo shown = ReflectionHelpers.getField(end, "mSopCastInfo");
        assertTrue(String.valueOf(shown.stat.time), shown.stat.time >= 60 && shown.stat.time < 70);
    }

    /** Opens room 12345 as the home screen's card does, with the room answer the gateway gives, and waits for its anchor to show. */
    private static GarbetoLiveActivity openRoom(LocalGateway gateway, String roomFields) throws Exception {
        gateway.answers.put("mtop.youku.laifeng.live.center.room.info", roomAnswer(roomFields));
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        View page = room.getWindow().getDecorView();
        // The anchor's name can only come from the answer, so its appearance shows that the answer
        // was applied; the idle then runs what that work queued.
        LocalGateway.waitUntil(() -> LocalGateway.withText(page, "anchorA") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /**
     * Waits for the room to enter its socket as the user (1001): the room enters once without the user, then closes that
     * socket and enters again as the user, and a frame sent down before the second enter can go with the first socket.
     */
    private static void waitForUsersEnter(LocalSocketPeer chat) throws InterruptedException {
        LocalGateway.waitUntil(() -> chat.got("\"uid\":\"1001\""));
    }

    /** The _sid of the last request that came up, which its answer names. */
    private static String lastSid(LocalSocketPeer chat) {
        // Joins all frames with newlines and keeps the last _sid match: frames carrying a then b
        // give b, and no match at all leaves an empty string.
        java.util.regex.Matcher sid = java.util.regex.Pattern.compile("\"_sid\":\"([^\"]+)\"").matcher(String.join("\n", chat.frames));
        String last = "";
        while (sid.find()) {
            last = sid.group(1);
        }
        return last;
    }

    /** The room answer of room 12345 with the room's fields given, of anchor 9 "anchorA". */
    private static String roomAnswer(String roomFields) {
        // roomFields sits between the room object's fixed fields and its closing brace. Fields
        // ending in "},\"im\":{..." close the room early, and the brace meant for the room then
        // ends the im object.
        return "{\"room\":{\"id\":12345,\"screenId\":2,\"startTime\":0," + roomFields + "},\"anchor\":{\"id\":9,\"nickName\":\"anchorA\"}}";
    }

    /**
     * Sends three events at x 300: down at y 380, a move to 240 at 50 ms, and up at 100 at 100 ms,
     * a 280-pixel upward drag. The idle then runs what the page posted.
     */
    private static void slideUp(View page) {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 380, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 240, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's rank entry (the top bar holds another, a LinearLayout of the same id). */
    private static View rankEntryOfThePage(View view) {
        // The id alone is not enough because another view shares it, so the FrameLayout check
        // picks the page's entry. The search is depth first in pre-order and returns null when
        // nothing matches.
        if (view.getId() == R.id.lf_rank_list_container && view instanceof android.widget.FrameLayout) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rankEntryOfThePage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a text in the view shows the words. */
    private static boolean showing(View view, String words) {
        // A matching text answers with its own isShown, so a hidden match returns false and its
        // parent's loop moves on to later siblings.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showing(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    /** The text in the view that shows the words. */
    private static View withWords(View view, String words) {
        // Returns the first TextView, searched depth first, whose text contains the words, or null
        // if there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withWords(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where the whole view lies on the screen. */
    private static Rect whole(View view) {
        int[] at = new int[2];
        // getLocationOnScreen gives the top-left corner, and the width and height complete the
        // box.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static View find(View view, Class<?> type) {
        // Checks the view itself before its children, so a match at the root returns the root;
        // returns null when the tree holds no view of the type.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
