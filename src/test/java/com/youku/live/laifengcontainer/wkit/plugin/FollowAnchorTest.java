/*
 * Signs in user 1001 and stores the login. It starts a local JDK HttpServer on a free port and
 * points the "mtop.gateway" system property at it. The server records each request body by API
 * name and answers success only for the follow API. The room activity is created, given its room
 * info, then brought to visible, and the main-looper clock is advanced one second. A chat-box
 * follow event for room 12345 and anchor 9 is then posted. The test polls the follow guide
 * plugin's presenter until its isAttention flag is true, then checks that the follow request's
 * body contains the anchor id. The @After method signs out, ends the activity, stops the server,
 * and clears the stored login.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/** Following the anchor from the room: a signed-in viewer's follow goes to the server and the room knows it follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowAnchorTest {

    private HttpServer gateway;
    private ActivityController<GarbetoLiveActivity> controller;

    @After
    public void leaveTheRoomStopTheGatewayAndSignOut() {
        AppTestState.signOut();
        if (controller != null) {
            // Takes the activity through pause, stop and destroy, so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        if (gateway != null) {
            gateway.stop(0);
            // The property is cleared with the server, so later tests do not point at a stopped
            // gateway.
            System.clearProperty("mtop.gateway");
        }
        // Removes the stored login as well as the in-memory user, undoing both saveUserInfo and
        // updateUserInfo.
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).removeAllUserInfo();
        UserInfo.getInstance().clearUserInfo();
    }

    @Test
    public void aSignedInViewerFollowsTheAnchorFromTheChat() throws Exception {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        // The login is also saved, as well as set in memory.
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        // the app's back-end as a local gateway: the follow API answers success and keeps what it was sent
        final Map<String, String> sent = new ConcurrentHashMap<>();
        // Port 0 asks the system for a free port; backlog 0 uses the system default.
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            // The first path segment is taken as the API name. For example, "/x/1.0" splits into
            // "", "x" and "1.0", and index 1 gives "x".
            String api = exchange.getRequestURI().getPath().split("/")[1];
            // The whole request body is read and stored under the API name; a later call to the
            // same API replaces the earlier body.
            sent.put(api, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Any API other than DO_ATTENTION gets a failure ret.
            String body = api.equals(MtopAPI.DO_ATTENTION) ? "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}"
                    : "{\"ret\":[\"FAIL_SYS_API_NOT_FOUNDED::no\"]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the exact byte count of the UTF-8 body, which is written in full
            // below.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        gateway.start();
        // The gateway URL uses the port the server actually bound.
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + gateway.getAddress().getPort());

        // Only create runs here, so the room info can be put before the rest of the lifecycle.
        controller = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).create();
        GarbetoLiveActivity room = controller.get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.startTime = 0L;
        info.room.screenId = 2L;
        info.room.type = 1;
        info.room.liveStatus = 1;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        info.anchor.nickName = "anchor";
        // the room's info arrives while the page comes up (the follow guide sets itself up half a second after it)
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        controller.start().postCreate(null).resume().visible();
        // idleFor moves the main-looper clock forward one second, so the follow guide's
        // half-second delayed setup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The event names room "12345" and anchor "9", matching the room info above.
        EventBus.getDefault().post(new ViewerLiveEvents.ChatBoxAttentionEvent("12345", "9"));
        GarbetoFollowGuidePlugin plugin = (GarbetoFollowGuidePlugin) engine.findPluginByName("GarbetoFollowGuidePlugin");
        Object presenter = ReflectionHelpers.getField(plugin, "mAttentionPresenter");
        // The loop ends when the presenter's isAttention becomes true or after 100 rounds of 20
        // ms. Each round sleeps for the HTTP call and idles for the main-thread callback.
        for (int i = 0; i < 100 && !(Boolean) ReflectionHelpers.getField(presenter, "isAttention"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The recorded requests are the failure message.
        assertTrue(sent.toString(), (Boolean) ReflectionHelpers.getField(presenter, "isAttention"));
        // The follow request's body must be present and contain "9", the anchor id.
        assertTrue(sent.get(MtopAPI.DO_ATTENTION), sent.get(MtopAPI.DO_ATTENTION).contains("9"));
    }
}
