/*
 * Runs the privacy screen against a small HTTP server on loopback that remembers the fan switch
 * flag sent to set_fanauth and reports it back from get_u. The setup signs a user in, marks the
 * app debuggable, forces plain http, starts the server on a free port and points RestAPI at it,
 * and the teardown signs out and restores the scheme and host. The test taps the switch and waits
 * until the server has seen flag=1. It then closes that screen, opens a new one and waits until
 * its switch shows on. The fanAuth field is the state shared between the server thread and the
 * test thread.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.crazytogether.lobby.components.home.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The privacy screen's fan switch: a change is stored by the server, and a new screen shows it again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySetupActivityTest {

    private HttpServer server;
    private String oldBase;
    private String oldHead;
    /**
     * Volatile because the server's handler thread writes it while the test thread polls it. It
     * starts at 0, so get_u reports the switch off until a set_fanauth request carries flag=1.
     */
    private volatile int fanAuth;

    /**
     * Sends a 200 with the body's UTF-8 byte count as its length, not its character count, so a
     * non-ASCII reply would still be framed right. Closing the body stream ends the exchange.
     */
    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Before
    public void signedInAgainstALocalServer() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingConfig.setHttp(true);
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        // Stores user 10001 in the account store, so the screen runs as a signed-in user.
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        // Port 0 lets the system pick a free port, which is read back when RestAPI is pointed at
        // the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/user/set_fanauth", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // A query containing flag=1 stores 1. Any other query, including none at all, stores
            // 0.
            fanAuth = query != null && query.contains("flag=1") ? 1 : 0;
            answer(exchange, "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
        });
        // The reply is built on each request from the current fanAuth, so a get_u after a
        // set_fanauth with flag=1 reports fanAuth 1.
        server.createContext("/v2/mine/get_u", exchange -> answer(exchange,
                "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"info\":{\"fanAuth\":" + fanAuth + "}}}}"));
        server.start();
        oldBase = RestAPI.BASE;
        // the scheme is read from the setting once, when the address book is first loaded (maybe by an earlier test)
        oldHead = RestAPI.PROTOCOL_HEAD;
        // Because the scheme was read from the setting only once, setting http above may not reach
        // it, so the scheme field is set directly.
        RestAPI.PROTOCOL_HEAD = "http://";
        RestAPI.getInstance().setBASE("127.0.0.1:" + server.getAddress().getPort(), true);
    }

    @After
    public void stopServer() {
        AppTestState.signOut();
        RestAPI.PROTOCOL_HEAD = oldHead;
        RestAPI.getInstance().setBASE(oldBase, false);
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so posted
     * callbacks run. On timeout it returns quietly and leaves the failure to the assertion that
     * follows.
     */
    private static void settle(SlidingButton button, boolean on) throws InterruptedException {
        for (int i = 0; i < 100 && button.getSlidingButtonStatus() != on; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theFanSwitchIsKeptForTheNextVisit() throws Exception {
        ActivityController<PrivacySetupActivity> first = Robolectric.buildActivity(PrivacySetupActivity.class).setup();
        SlidingButton fans = first.get().findViewById(R.id.id_slid_btn_privacy);
        assertFalse(fans.getSlidingButtonStatus());
        // A down and an up at the same point act as one tap, which the test expects to switch the
        // button on and send the change.
        fans.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fans.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The request goes out off the main thread, so the test waits for the server to record it,
        // running main-looper work between checks.
        for (int i = 0; i < 100 && fanAuth != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fanAuth == 1);
        // Destroys the first screen, so the second screen is a new instance that must learn the
        // state from the server.
        first.pause().stop().destroy();

        PrivacySetupActivity again = Robolectric.buildActivity(PrivacySetupActivity.class).setup().get();
        SlidingButton shown = again.findViewById(R.id.id_slid_btn_privacy);
        // The new screen gets the switch state from get_u after it is set up, so the test waits
        // for it.
        settle(shown, true);
        assertTrue(shown.getSlidingButtonStatus());
    }
}
