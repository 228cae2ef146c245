/*
 * Checks that the rest.base system property redirects the app's plain HTTP API. With
 * LazyApplication ON the app is created only when the test first uses it. The @Before method can
 * therefore start a JDK HttpServer on a free port and set rest.base before the app reads it. The
 * test stores a signed-in user, opens PrivacySetupActivity and polls until the fan switch shows
 * the server's fanAuth 1. The @After method clears the setting, stops the server, signs out and
 * puts back the static API fields and the mtop map saved in @Before.
 */
package com.youku.crazytogether.app.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.activity.PrivacySetupActivity;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The setting rest.base: an app (not a debug build) started with it asks the server it names for its plain HTTP
 * API, over http on that port. The app is created by the test's first use, after the setting is given.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RestBaseSettingTest {

    /**
     * The local HTTP server whose address the rest.base setting names.
     */
    private HttpServer server;
    private String oldHead;
    private String oldBase;
    private Map<String, String> oldMtopMap;

    @Before
    public void startWithTheSetting() throws Exception {
        // the mtop API map is keyed by the addresses when it is first loaded: load it with the usual host
        oldMtopMap = new HashMap<>(MtopAPI.mtopAPIMaps);
        // The protocol head and base are read before the app is created, while they still hold the
        // usual values.
        oldHead = RestAPI.PROTOCOL_HEAD;
        oldBase = RestAPI.BASE;
        // Port 0 lets the system choose a free port. The backlog 0 leaves the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the user-info path is served. Its fanAuth 1 is what the test waits to see on the
        // switch.
        server.createContext("/v2/mine/get_u", exchange -> {
            byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"info\":{\"fanAuth\":1}}}}"
                    .getBytes(StandardCharsets.UTF_8);
            // Status 200 with the body's exact length, so the client reads a complete body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The property is set only after the server has started and its port is known.
        System.setProperty("rest.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void restore() {
        // Clearing the property keeps later tests' apps on their usual back-end.
        System.clearProperty("rest.base");
        server.stop(0);
        AppTestState.signOut();
        RestAPI.PROTOCOL_HEAD = oldHead;
        // The base is put back through setBASE rather than by assigning the field.
        RestAPI.getInstance().setBASE(oldBase, false);
        // The map is cleared and refilled from the copy, so entries keyed by the test server's
        // address do not remain.
        MtopAPI.mtopAPIMaps.clear();
        MtopAPI.mtopAPIMaps.putAll(oldMtopMap);
    }

    @Test
    public void theScreenShowsWhatTheServerOfTheSettingAnswered() throws Exception {
        // User 10001 is stored as a signed-in ordinary user, so the screen asks for its user info.
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);

        PrivacySetupActivity screen = Robolectric.buildActivity(PrivacySetupActivity.class).setup().get();
        SlidingButton fans = screen.findViewById(R.id.id_slid_btn_privacy);
        // The loop polls up to 100 times, 50 ms apart, which is about five seconds. Each pass
        // idles the main looper so the answer's callback can flip the switch.
        for (int i = 0; i < 100 && !fans.getSlidingButtonStatus(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fans.getSlidingButtonStatus());
    }
}
