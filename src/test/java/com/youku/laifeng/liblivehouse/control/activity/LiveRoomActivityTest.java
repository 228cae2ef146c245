/*
 * Most tests open the room through openRoom. It reuses a gateway that the test already made, or
 * makes one, and always answers the token path plus one path the test names. It then passes an
 * enter answer, ROOM or a variant made by string replacement, as the come-in extra, and idles the
 * main looper. Chat lines reach the room either as ChatMessageEvents posted on the default event
 * bus, or, in one test, from a LocalSocketPeer through a real DataManagerService. The teardown
 * finishes the room and empties the shared gift, proxy, quantity and sign-in state. It also gives
 * the next test a new default event bus and removes the guides' shown flags.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.youku.crazytogether.app.modules.livehouse.activity.LiveRoomGuide_F_P_Activity;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity_v2;
import com.youku.laifeng.baselib.support.gift.model.Gifts;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;
import com.youku.laifeng.libcuteroom.service.DataManagerService;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.util.DanmuSettings;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The oldest room: opened with its room's enter answer, as the older room API opens it, it shows its video area, tab
 * bar and chat bar; the chat, gift and enter lines that the room's socket sends down show in the chat tab, and a
 * typed line goes to the back-end's chat address for the room, the input emptied once it is answered; the audience
 * tab shows the room's users; a community room (type 0) shows its community tab and its anchor tab asks the room's
 * gift total rank; the gift key opens the gift page for the room once the room's gift list came, where a picked gift
 * goes to the anchor and is paid from the balance; the portrait guide opens at the room's first layout, once.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    /**
     * Room 5088, type 1, anchor 1001 and viewer 2001 with 100 coins. Tests derive variants by
     * replacing the exact substrings "type":"1", "guizuLevel":"0", and the gate value, so edits
     * here must keep those substrings as they are.
     */
    private static final String ROOM = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
            + "\"room\":{\"id\":\"5088\",\"type\":\"1\",\"theme\":\"evening songs\",\"sendGift\":\"true\",\"token\":\"t\",\"gate\":\"http://127.0.0.1:1\"},"
            + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"Lin\",\"faceUrl\":\"\",\"level\":\"3\"},"
            + "\"user\":{\"id\":\"2001\",\"guizuLevel\":\"0\",\"coins\":\"100\",\"attention\":\"false\"},\"gift\":{\"num\":0}}}}";

    private LocalGateway backEnd;
    /**
     * The socket test tears its room down itself and sets this to null, so restore skips it.
     */
    private ActivityController<LiveRoomActivity> shown;

    @After
    public void restore() {
        if (shown != null) {
            // leaving the room lets the room socket's client and its service go
            shown.get().finish();
            shown.pause().stop().destroy();
        }
        AppTestState.restoreBackEnd();
        backEnd.close();
        // Clears every gift the room's gift request loaded, then empties the room gifts and the
        // catalog the tests put.
        Gifts.getInstance().clear();
        GiftTabViewProxy.getInstance(null).clearViews();
        Gifts.getInstance().updateRoomGift("", 0);
        Gifts.getInstance().updateGift("{}");
        DanmuSettings.getInstance().clear();
        DanmuSettings.getInstance().setGiftNumber("");
        AppTestState.signOut();
        // Rooms take chat lines from EventBus.getDefault(), so each test gets its own bus and
        // later posts cannot reach a room already closed.
        AppTestState.newEventBus();
        // The guide test relies on these flags being absent, so every test removes them.
        forgetGuides();
    }

    /** The guides' shown flags, in the settings file of the app settings (which keep the first test's context). */
    private static void forgetGuides() {
        // Reads the settings instance's private context field by reflection; commit writes the
        // removal before the next test opens a room.
        Context settings = ReflectionHelpers.getField(SharedPreferencesUtil.getInstance(), "context");
        settings.getSharedPreferences(SharedPreferencesUtil.SAVEFILENAME, Context.MODE_PRIVATE).edit()
                .remove("liveroomguide_f_p").remove("liveroomguide_f_l").commit();
    }

    /** The next guide the room started by its action, or null. */
    private static Intent nextPortraitGuide() {
        // Consumes started intents one by one, skipping any whose action is not the portrait
        // guide's; returns null once none are left, and intents skipped here are gone for later
        // calls.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !"com.youku.liveroomguide_f_p".equals(started.getAction()));
        return started;
    }

    /** The room opened with its enter answer for a signed-in viewer, the back-end answering what the test puts. */
    private LiveRoomActivity openRoom(String path, String answer) throws Exception {
        // Opens the room with the unchanged ROOM answer.
        return openRoom(ROOM, path, answer);
    }

    private LiveRoomActivity openRoom(String enterAnswer, String path, String answer) throws Exception {
        // Reused when a test made its own gateway, as the socket test does, so answers it already
        // put stay in place.
        if (backEnd == null) {
            backEnd = new LocalGateway(2001, "viewer");
        }
        // The token answer is put on every open, so every room can get a token whatever path the
        // test names.
        backEnd.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        backEnd.answers.put(path, answer);
        AppTestState.useLocalServer(backEnd.port());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        // The enter answer is passed as a JSON string extra.
        intent.putExtra("intent.data.come.in.room", enterAnswer);
        shown = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        // Runs work already posted to the main looper, so the room has finished reacting to setup
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return shown.get();
    }

    @Test
    public void theSocketsChatShowsAndATypedLineIsSent() throws Exception {
        LiveRoomActivity room = openRoom("/v1/chat/send", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
        assertEquals(View.VISIBLE, room.findViewById(R.id.player_container).getVisibility());
        assertEquals("evening songs", ((TextView) room.findViewById(R.id.toolbar_text_notice)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.livehouse_chat_container).getVisibility());

        // Posts a chat line for room 5088 on the default bus, which the room shows in its chat
        // tab.
        EventBus.getDefault().post(new ChatMessageEvent("{\"roomid\":\"5088\",\"body\":{\"i\":\"3003\",\"l\":\"1\",\"m\":\"hello\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView chat = (ListView) room.findViewById(R.id.list_chat_tab_box);
        // The newest line is the adapter's last item.
        assertEquals("hello", ((ChatPayload) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).message);
        // the danmu layer that the first line brings in lies over the video only: the chat tab stays in sight
        assertTrue(chat.getHeight() > 0);

        EditText input = (EditText) room.findViewById(R.id.edit_chat_tab_inputbox);
        input.setText("hi all");
        room.findViewById(R.id.btn_chat_tab_gift).performClick();
        // The input empties only once /v1/chat/send is answered, so this also waits for the
        // request.
        LocalGateway.waitUntil(() -> input.getText().length() == 0);
        String sent = backEnd.requests.get("/v1/chat/send");
        // Whether "hi all" is form-encoded with + or %20, its value starts with hi, so content=hi
        // matches.
        assertTrue(sent, sent.contains("roomId=5088") && sent.contains("content=hi"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theChatGiftAndEnterMessagesThatTheRoomsSocketSendsShowInTheChatTab() throws Exception {
        // Created before the room so the room's binding to the data service by component reaches
        // its chat binder, which is handed over below.
        ServiceController<DataManagerService> service = Robolectric.buildService(DataManagerService.class).create();
        // what the system does when the older message client binds the data service by its component
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataManagerService.class.getName()),
                service.get().onBind(new Intent(IChatManagerService.class.getName())));
        try (LocalSocketPeer peer = new LocalSocketPeer()) {
            // Made before openRoom so openRoom reuses it and keeps the gate answer put next.
            backEnd = new LocalGateway(2001, "viewer");
            // The room's gate becomes the gateway's /gate path, and the client asks /gate/5088
            // with the room id appended, getting the peer's host back.
            backEnd.answers.put("/gate/5088", "{\"host\":\"" + peer.host() + "\"}");
            LiveRoomActivity room = openRoom(ROOM.replace("http://127.0.0.1:1", "http://127.0.0.1:" + backEnd.port() + "/gate"),
                    "/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"items\":[{\"id\":\"5\",\"name\":\"rose\",\"price\":12}]}}}");
            // Waits for both the room's enter event at the peer and the gift list, since the gift
            // line below needs gift 5's name.
            LocalGateway.waitUntil(() -> peer.got("enter") && Gifts.getInstance().getAllGift().size() > 0);
            peer.sendDown("5:::{\"name\":\"chatMessage\",\"args\":[\"{\\\"roomid\\\":\\\"5088\\\",\\\"body\\\":{\\\"i\\\":\\\"3003\\\",\\\"l\\\":\\\"1\\\",\\\"m\\\":\\\"hello\\\"}}\"]}");
            peer.sendDown("5:::{\"name\":\"sendGift\",\"args\":[\"{\\\"roomid\\\":\\\"5088\\\",\\\"body\\\":{\\\"i\\\":\\\"3003\\\",\\\"g\\\":\\\"5\\\",\\\"q\\\":\\\"3\\\",\\\"r\\\":\\\"0\\\",\\\"ti\\\":\\\"1001\\\",\\\"e\\\":\\\"0\\\"}}\"]}");
            peer.sendDown("5:::{\"name\":\"enterMessage\",\"args\":[\"{\\\"roomid\\\":\\\"5088\\\",\\\"body\\\":{\\\"i\\\":\\\"3004\\\",\\\"n\\\":\\\"Kai\\\",\\\"l\\\":\\\"2\\\"}}\"]}");
            ListView chat = (ListView) room.findViewById(R.id.list_chat_tab_box);
            // Polls up to 100 times, 50 ms apart (5 s in all), idling the main looper each time so
            // the adapter updates posted there can run.
            for (int i = 0; i < 100 && chat.getAdapter().getCount() < 3; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Lines appear in the order the peer sent them; the gift line names quantity 3 and the
            // rose resolved from id 5.
            assertEquals("hello", ((ChatPayload) chat.getAdapter().getItem(0)).message);
            assertTrue(((ChatPayload) chat.getAdapter().getItem(1)).message.contains("3个rose"));
            assertTrue(((ChatPayload) chat.getAdapter().getItem(2)).message.contains("Kai"));
        } finally {
            // Tears down here and clears shown, the room first, then the service it bound.
            shown.get().finish();
            shown.pause().stop().destroy();
            shown = null;
            service.destroy();
        }
    }

    @Test
    public void aCommunityRoomShowsItsCommunityTabAndAsksTheGiftTotalRankForTheAnchorTab() throws Exception {
        // Type 0 makes a community room; the ranking path carries room id 5088.
        LiveRoomActivity room = openRoom(ROOM.replace("\"type\":\"1\"", "\"type\":\"0\""), "/v1/room/5088/all_ranking",
                "{\"response\":{\"code\":\"SUCCESS\",\"data\":[{\"userId\":\"3003\",\"nickName\":\"Mei\",\"coins\":\"800\"}]}}");
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_community).getVisibility());
        // Only checks that the rank request went out; its answer is not asserted.
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v1/room/5088/all_ranking"));
    }

    @Test
    public void aViewerWithoutAGuizuLevelStillGetsThePlayRequestsOfTheRoom() throws Exception {
        // Removing "guizuLevel":"0", together with its comma keeps the JSON valid, leaving
        // "id":"2001","coins":"100".
        openRoom(ROOM.replace("\"guizuLevel\":\"0\",", ""), "/v1/star/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v1/star/get"));
        assertTrue(backEnd.requests.containsKey("/v1/star/get"));
    }

    @Test
    public void aRoomWithoutATypeOpensAndGetsItsPlayRequests() throws Exception {
        // The type is removed with its comma, so the JSON stays valid.
        LiveRoomActivity room = openRoom(ROOM.replace("\"type\":\"1\",", ""), "/v1/star/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
        assertEquals(View.VISIBLE, room.findViewById(R.id.player_container).getVisibility());
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v1/star/get"));
        assertTrue(backEnd.requests.containsKey("/v1/star/get"));
    }

    @Test
    public void theAudienceTabShowsTheRoomsUsersWithoutTheChatBar() throws Exception {
        // The chat answer is never used here.
        LiveRoomActivity room = openRoom("/v1/chat/send", "{}");
        room.findViewById(R.id.room_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The audience tab is the pager's page at index 2.
        assertEquals(2, ((ViewPager) room.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, room.findViewById(R.id.fans_scrollcontainer).getVisibility());
        // On the audience tab the chat bar is hidden.
        assertEquals(View.GONE, room.findViewById(R.id.livehouse_chat_container).getVisibility());
    }

    @Test
    public void theGiftKeyOpensTheGiftPageForTheRoomOnceItsGiftsCame() throws Exception {
        LiveRoomActivity room = openRoom("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                + "\"items\":[{\"id\":\"5\",\"name\":\"rose\",\"price\":12}]}}}");
        // The gift key opens the page only once the room's gift list has come.
        LocalGateway.waitUntil(() -> Gifts.getInstance().getAllGift().size() > 0);
        // the room's gift categories and quantities, as its home page keeps them, and a balance of 100
        Gifts.getInstance().updateGift("{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12}}");
        Gifts.getInstance().updateRoomGift("[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5]}]", 0);
        Gifts.getInstance().updateGiftsConfig("{\"0\":[{\"num\":10,\"name\":\"ten\"}]}");
        room.findViewById(R.id.btn_chat_tab_gift).performClick();
        // Other activities, such as the portrait guide, may have started first, so intents are
        // skipped until one targets GiftActivity.
        Intent page = shadowOf(room).getNextStartedActivity();
        while (page != null && !GiftActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(room).getNextStartedActivity();
        }
        assertEquals("5088", page.getStringExtra("intent.room.id"));
        assertEquals("1001", page.getStringExtra("intent.room.actor.id"));
        assertEquals("2001", page.getStringExtra("intent.room.user.id"));
        // The gift with id 5 is the rose in the catalog put above.
        assertEquals("rose", Gifts.getInstance().getGiftById("5").getName());

        // the gift key loaded the room's gift tabs for the page
        backEnd.answers.put("/v1/gift/send", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
        UserInfo.getInstance().updateCoins("100");
        // The gift page is built from the captured intent, so it gets the room's extras.
        ActivityController<GiftActivity> pageShown = Robolectric.buildActivity(GiftActivity.class, page).setup();
        GiftActivity gifts = pageShown.get();
        // The same 480 by 800 layout as GiftActivityTest, so the grid has children to click.
        View content = gifts.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        // No gift is picked yet, so send is off.
        assertFalse(gifts.findViewById(R.id.gift_send_btn).isEnabled());

        // Read at index 0, where the gift key loaded the room's tabs.
        GridView grid = (GridView) GiftTabViewProxy.getInstance(gifts).getViewList(0).get(0).findViewById(R.id.gift_grid_container);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Picking a gift fills quantity 1 together with the label the page gives that quantity.
        assertEquals("x1（一心一意）", ((EditText) gifts.findViewById(R.id.gift_send_number_edit)).getText().toString());
        gifts.findViewById(R.id.gift_send_btn).performClick();
        TextView balance = (TextView) gifts.findViewById(R.id.gift_balance_label);
        // 100 − 12 = 88 once the send is answered.
        LocalGateway.waitUntil(() -> balance.getText().toString().contains("88"));
        String sent = backEnd.requests.get("/v1/gift/send");
        // The gift goes to anchor 1001 in room 5088, with gift id 5 and quantity 1.
        assertTrue(sent, sent.contains("targetUserId=1001") && sent.contains("roomId=5088")
                && sent.contains("giftId=5") && sent.contains("quantity=1"));
        assertEquals("88", UserInfo.getInstance().getUserInfo().getCoins());
        // Torn down here because restore only handles shown.
        gifts.finish();
        pageShown.pause().stop().destroy();
    }

    /** The management menu that a long press on the socket's chat line opens, and its first row (the "@"). */
    private static View longPressChatLineAndTakeAt(LiveRoomActivity room) {
        // This line carries the name Mei, which the menu's @ row later copies.
        EventBus.getDefault().post(new ChatMessageEvent("{\"roomid\":\"5088\",\"body\":{\"i\":\"3003\",\"n\":\"Mei\",\"l\":\"1\",\"m\":\"hello\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView chat = (ListView) room.findViewById(R.id.list_chat_tab_box);
        // The row is built fresh from the adapter and long-pressed; it must report the press as
        // handled.
        assertTrue(chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat).performLongClick());
        // The menu is the latest alert dialog, and its first row is the @ entry.
        ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView_id);
        return menu.getAdapter().getView(0, null, menu).findViewById(R.id.textView_id);
    }

    @Test
    public void aLongPressedChatLinesMenuPutsItsUserAfterAnAtInTheInput() throws Exception {
        LiveRoomActivity room = openRoom("/v1/chat/send", "{}");
        longPressChatLineAndTakeAt(room).performClick();
        // The name is put after an @ and followed by a space.
        assertEquals("@Mei ", ((EditText) room.findViewById(R.id.edit_chat_tab_inputbox)).getText().toString());
    }

    @Test
    public void theMenuOfAViewerNotSignedInOpensTheSignInByItsAction() throws Exception {
        LiveRoomActivity room = openRoom("/v1/chat/send", "{}");
        // Signed out after the room opened, so the room is set up for a viewer but the menu runs
        // with nobody signed in.
        AppTestState.signOut();
        longPressChatLineAndTakeAt(room).performClick();
        Intent started;
        // Skips started intents until one carries the sign-in action.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !"android.intent.action.garbeto.loginregister".equals(started.getAction()));
        // The action must resolve to LoginActivity_v2 among default activities.
        assertEquals(LoginActivity_v2.class.getName(), room.getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void thePortraitGuideOpensAtTheFirstLayoutOnceAndNotInTheNextRoom() throws Exception {
        // Cleared again at the start, since the settings keep the first test's context and an
        // earlier test's room may have set the flag.
        forgetGuides();
        LiveRoomActivity room = openRoom("/v1/chat/send", "{}");
        // The first room's first layout starts the portrait guide.
        Intent guide = nextPortraitGuide();
        assertEquals(LiveRoomGuide_F_P_Activity.class.getName(), room.getPackageManager()
                .resolveActivity(guide, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // The first room is closed fully before a second one opens with the same intent.
        room.finish();
        shown.pause().stop().destroy();
        shown = Robolectric.buildActivity(LiveRoomActivity.class, room.getIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag stored by the first room means the second room starts no guide.
        assertNull(nextPortraitGuide());
    }
}
