/*
 * Drives the anchor's room activity under Robolectric. Each test builds the room from a JSON
 * enter-room answer passed as the "intent.data.come.in.room" extra, then idles the main looper so
 * work posted during setup has run. Tests that need the back-end start a LocalGateway, point the
 * app at its port with AppTestState.useLocalServer, fill gateway.answers with canned JSON by path,
 * and restore the back-end in a finally block. The expression, network and chat tests instead
 * place the signed-in user directly through UserInfo. Room socket pushes are simulated by posting
 * ImDownEvents on the default EventBus, and private fields such as isAnchorSelf and networkState
 * are read by reflection.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.UserCountMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.login.manager.LFLoginManager;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.usercenter.passport.AccountStore;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The anchor's room: opened with the room's enter answer, it shows its tabs with the chat tab first; a chat line that
 * the room socket pushes shows in the chat tab, and the users' tab counts the room's users as the socket gives them.
 * An anchor signed in by the app's login screen (whose user info answer holds the anchor flag) opens their own room
 * with its push view's controls. A room of type 0 has the community tab, and the anchor's tab shows the room's gift
 * total rank. A network change on a device with no mobile network, while Wi-Fi is down, leaves the room with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastRoomTest {

    /**
     * Runs after every test, including one that fails midway, so neither the sign-in state nor the
     * user count kept by the shared UserCountMessage instance carries into the next test.
     */
    @After
    public void tearDown() {
        AppTestState.signOut();
        UserCountMessage.getInstance().clean();
    }

    @Test
    public void theLoginScreenSignsTheAnchorInWhoseRoomOpensWithThePushControls() throws Exception {
        // The gateway is closed by the try-with-resources when the block ends, and the finally
        // below still runs after that.
        try (LocalGateway gateway = new LocalGateway(1, "none")) {
            // Starts signed out, so the login screens and not a leftover user decide who enters
            // the room.
            AppTestState.signOut();
            AppTestState.useLocalServer(gateway.port());
            // The user-info answer sends isAnchor as the string "true", yet the test later expects
            // getIsAnchor to read "1", so the app stores the flag in its own form.
            gateway.answers.put("/v2/mine/get_u", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{"
                    + "\"logined\":true,\"id\":\"915098118\",\"nickName\":\"Mia\",\"isAnchor\":\"true\",\"roomId\":\"88\"}}}");
            ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity login = loginScreen.get();
            // The privacy box is ticked first. The login button's click must then start an
            // activity, because the intent it starts is what the phone page is built from.
            login.findViewById(com.youku.laifeng.module.login.R.id.private_check_frame).performClick();
            login.findViewById(com.youku.laifeng.module.login.R.id.login_and_register_btn).performClick();
            // The phone login page is built from the intent the login screen last started, so it
            // gets the same extras a real launch would.
            ActivityController<UserLoginActivity> phonePage = Robolectric.buildActivity(UserLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup();
            UserLoginActivity page = phonePage.get();
            ((TextView) page.findViewById(R.id.aliuser_login_mobile_et)).setText("13800000000");
            page.findViewById(R.id.aliuser_login_send_smscode_btn).performClick();
            ((TextView) page.findViewById(R.id.aliuser_register_sms_code_et)).setText("1234");
            page.findViewById(R.id.lf_login_protocol_layout).performClick();
            // Signing in finishes asynchronously against the gateway, so the test polls until the
            // anchor flag arrives instead of asserting at once.
            page.findViewById(R.id.aliuser_login_login_btn).performClick();
            LocalGateway.waitUntil(() -> "1".equals(UserInfo.getInstance().getUserInfo().getIsAnchor()));
            assertEquals("1", UserInfo.getInstance().getUserInfo().getIsAnchor());
            // Both login activities are torn down before the room opens, which leaves only the
            // room's lifecycle live for the rest of the test.
            phonePage.pause().stop().destroy();
            loginScreen.pause().stop().destroy();

            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
            // Both the anchor id and the user id here equal the id the gateway signed in. The
            // isAnchorSelf check below depends on that match.
            intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                    + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"notice\":\"hi\"},"
                    + "\"anchor\":{\"id\":\"915098118\",\"nickName\":\"Mia\",\"faceUrl\":\"\",\"level\":\"1\",\"hasLive\":\"true\"},"
                    + "\"user\":{\"id\":\"915098118\",\"guizuLevel\":\"0\",\"coins\":\"100\"}}}}");
            ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
            SopCastRoomActivity room = controller.get();
            // Idling runs what the activity posted during setup, so the push view's controls have
            // been shown before their visibility is read.
            shadowOf(Looper.getMainLooper()).idle();
            // isAnchorSelf is private and is read by reflection. It must be true when the room's
            // anchor id is the signed-in user's own id.
            assertTrue((Boolean) ReflectionHelpers.getField(room, "isAnchorSelf"));
            assertEquals(View.VISIBLE, room.findViewById(R.id.lf_imgv_startsopcast).getVisibility());
            assertEquals(View.VISIBLE, room.findViewById(R.id.lf_imgv_flashlight).getVisibility());
            controller.pause().stop().destroy();
        } finally {
            // Cleanup runs even when an assertion fails. It points the back-end back, logs the
            // login manager out, and clears AccountStore's static sInstance by reflection.
            AppTestState.restoreBackEnd();
            LFLoginManager.getInstance().logout();
            ReflectionHelpers.setStaticField(AccountStore.class, "sInstance", null);
        }
    }

    @Test
    public void aRoomUserWithNoGuizuLevelGetsTheExpressionPanel() {
        // The login answer has nobleLevel 0, and the room's user entry further down has no
        // guizuLevel key at all; that missing key is the case this test covers.
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"isAnchor\":\"true\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        // The user is set up directly from the login answer and its tokens, then saved under the
        // login URL, which skips the login screens.
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
        intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"notice\":\"hi\"},"
                + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"me\",\"faceUrl\":\"\",\"level\":\"1\"},"
                + "\"user\":{\"id\":\"1001\",\"coins\":\"100\"}}}}");

        ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager faces = (ViewPager) controller.get().findViewById(R.id.expresstion_viewpager);
        // The pager must have an adapter with at least one page. A null adapter fails this check
        // instead of throwing.
        assertTrue(faces.getAdapter() != null && faces.getAdapter().getCount() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void aNetworkChangeOnADeviceWithNoMobileRadioLeavesTheRoomWithNoNetwork() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"isAnchor\":\"true\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
        intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"notice\":\"hi\"},"
                + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"me\",\"faceUrl\":\"\",\"level\":\"1\"},"
                + "\"user\":{\"id\":\"1001\",\"guizuLevel\":\"0\",\"coins\":\"100\"}}}}");
        ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
        SopCastRoomActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // a Wi-Fi-only tablet (no mobile network at all) whose Wi-Fi goes down
        ConnectivityManager connectivity = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the mobile entry to null models a device with no mobile network, so asking the
        // manager for mobile info yields null.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The Wi-Fi info is marked available, yet it is disconnected in both its detailed and its
        // coarse state.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The connectivity broadcast is sent by hand and the looper is idled afterwards, so the
        // room's receiver has run before the field is read.
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // networkState is a private Integer read by reflection. The test expects -1 when neither
        // network is usable.
        assertEquals(-1, (int) (Integer) ReflectionHelpers.getField(room, "networkState"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPushedChatLineShowsInTheChatTabAndTheUsersTabCountsTheRoom() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"isAnchor\":\"true\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
        intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"notice\":\"hi\"},"
                + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"me\",\"faceUrl\":\"\",\"level\":\"1\"},"
                + "\"user\":{\"id\":\"1001\",\"guizuLevel\":\"0\",\"coins\":\"100\"}}}}");

        ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
        SopCastRoomActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Both pushes name room 88, the id from the enter answer. Posting them on the default
        // EventBus plays the part of the room socket, and the following idle lets any handlers
        // posted to the main thread run.
        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent("{\"roomid\":\"88\",\"body\":{\"i\":\"2001\",\"l\":\"1\",\"m\":\"hello\"}}"));
        EventBus.getDefault().post(new ImDownEvents.UserCountEvent("{\"roomid\":\"88\",\"usercount\":\"12\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView chat = (ListView) room.findViewById(R.id.list_chat_tab_box);
        // The newest chat line is expected at the end of the adapter, so the check reads the item
        // at count - 1.
        assertEquals("hello", ((ChatPayload) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).message);
        // The users' tab label is the fixed text followed by the pushed count, 12, in parentheses.
        assertEquals("观众(12)", ((TextView) room.findViewById(R.id.room_other)).getText().toString());
        // a room of type 1 has neither the vote tab (type 3) nor the community tab (type 0)
        assertEquals(View.GONE, room.findViewById(R.id.room_vote_container).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.room_community_container).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRoomOfType0HasTheCommunityTabAndTheAnchorsTabShowsTheGiftTotalRank() throws Exception {
        // This test places no user itself. The gateway is built with id 1001, matching the user id
        // in the enter answer.
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The ranking holds a single entry, so that entry is expected in the first name slot
            // of the anchor's tab.
            gateway.answers.put("/v1/room/88/all_ranking", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                    + "{\"userId\":\"21\",\"nickName\":\"Ada\",\"coins\":\"900\"}]}}");
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
            intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                    + "\"room\":{\"id\":\"88\",\"type\":\"0\",\"notice\":\"hi\"},"
                    + "\"anchor\":{\"id\":\"7\",\"nickName\":\"Mia\",\"faceUrl\":\"\",\"level\":\"1\"},"
                    + "\"user\":{\"id\":\"1001\",\"guizuLevel\":\"0\",\"coins\":\"100\"}}}}");
            ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
            SopCastRoomActivity room = controller.get();
            // The lookup is scoped to the anchor's tab container, so the check reads that tab's
            // first rank slot.
            TextView first = (TextView) room.findViewById(R.id.actor_container).findViewById(R.id.ranking_name_1);
            // The ranking comes back asynchronously from the gateway, so the test polls the text
            // until the name shows.
            LocalGateway.waitUntil(() -> "Ada".contentEquals(first.getText()));

            // With room type 0 the community tab shows while the vote tab stays hidden, the
            // reverse of what a type 3 room gets.
            assertEquals(View.VISIBLE, room.findViewById(R.id.room_community_container).getVisibility());
            assertEquals(View.GONE, room.findViewById(R.id.room_vote_container).getVisibility());
            assertEquals("Ada", first.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            AppTestState.restoreBackEnd();
        }
    }
}
