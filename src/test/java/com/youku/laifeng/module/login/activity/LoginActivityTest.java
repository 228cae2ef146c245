/*
 * Walks the phone sign-in: LoginActivity's privacy box and button start UserLoginActivity, whose
 * number, code, send and confirm controls are driven by hand. A JDK HttpServer on a free local
 * port is installed as the back-end through AppTestState. One test answers the user-info path, and
 * the others answer nothing. Each screen is built from the intent the previous one started, and
 * the main looper is idled after clicks so that posted work runs. Teardown stops the server,
 * restores the back-end, logs out and clears the account store singleton, so every test starts
 * signed out.
 */
package com.youku.laifeng.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.module.login.manager.LFLoginManager;
import com.youku.usercenter.passport.AccountStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in with the phone and a code: the login screen opens the phone page; without a number no code is asked for and
 * no login made, nor before the protocol is agreed to; a number and a code sign the account of the number in, the
 * user's info is asked for and the login screens close.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test assigns this, and teardown stops it without a null check, so every test must
     * create a server.
     */
    private HttpServer server;
    /**
     * Paths the server was asked for, added on the server's handler thread, so the set must be
     * concurrent.
     */
    private final Set<String> asked = ConcurrentHashMap.newKeySet();

    @After
    public void restore() {
        server.stop(0);
        AppTestState.restoreBackEnd();
        LFLoginManager.getInstance().logout();
        // the page remembers the number of the login (in the store of this test's app), as a new process forgets it
        ReflectionHelpers.setStaticField(AccountStore.class, "sInstance", null);
    }

    @Test
    public void aNumberAndACodeSignTheAccountOfTheNumberIn() throws Exception {
        // a signed-out user (the process may keep an account stored by an earlier test)
        LFLoginManager.getInstance().logout();
        // Port 0 picks a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the user-info path is answered. Its body reports a logged-in user with id
        // 915098118, the id the test later expects.
        server.createContext("/v2/mine/get_u", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"logined\":true,\"id\":\"915098118\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            // HttpServer needs the length sent before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy box is ticked before the login button is clicked.
        login.findViewById(R.id.private_check_frame).performClick();
        login.findViewById(R.id.login_and_register_btn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());

        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        EditText mobile = page.findViewById(R.id.aliuser_login_mobile_et);
        EditText code = page.findViewById(R.id.aliuser_register_sms_code_et);
        Button send = page.findViewById(R.id.aliuser_login_send_smscode_btn);
        Button confirm = page.findViewById(R.id.aliuser_login_login_btn);

        // A code is entered, then a number is typed and cleared. With an empty number, send and
        // confirm must both stay disabled even though a code is present.
        code.setText("1234");
        mobile.setText("13800000000");
        mobile.setText("");
        assertFalse(send.isEnabled());
        assertFalse(confirm.isEnabled());

        mobile.setText("13800000000");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Send shows the expected toast and disables itself. Confirm is enabled because number and
        // code are both filled.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isEnabled());
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the protocol is not agreed to yet: no sign-in
        assertFalse(LFLoginManager.getInstance().isLogin());

        // Ticking the protocol row is the only change before the second confirm, so it is what
        // lets the sign-in through.
        page.findViewById(R.id.lf_login_protocol_layout).performClick();
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LFLoginManager.getInstance().isLogin());
        assertEquals("915098118", LoginController.getInstance().getUserId());
        assertTrue(page.isFinishing());
        // The user-info request goes out in the background. The loop runs up to 100 rounds of a 50
        // ms sleep plus a looper idle, about five seconds, and ends early once the path is
        // recorded.
        for (int i = 0; i < 100 && !asked.contains("/v2/mine/get_u"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The recorded paths serve as the failure message.
        assertTrue(asked.toString(), asked.contains("/v2/mine/get_u"));
        // Moves the looper clock 300 ms ahead so that delayed work which closes the first login
        // screen can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(login.isFinishing());
        assertTrue(LFLoginManager.getInstance().isLogin());
    }

    @Test
    public void eachNumberSignsInItsOwnAccountWhoseIdFitsAnInt() throws Exception {
        LFLoginManager.getInstance().logout();
        // a back-end that knows no user info: the ids are the sign-in's own
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());

        String first = signIn("13800000000");
        String second = signIn("13900000000");
        // parseInt throws NumberFormatException, failing the test, unless the id is a decimal that
        // fits in an int.
        Integer.parseInt(first);
        Integer.parseInt(second);
        assertFalse(first.equals(second));
        // Signing the first number in again must yield the same id, so an id is tied to its
        // number.
        assertEquals(first, signIn("13800000000"));
    }

    @Test
    public void aSignOutLeavesNoUidOfTheUserWhoLeft() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());

        String uid = signIn("13800000000");
        // LoginDBInfo holds the signed-in uid and must read as the empty string once the user logs
        // out.
        assertEquals(uid, LoginDBInfo.getUID());
        LFLoginManager.getInstance().logout();
        assertEquals("", LoginDBInfo.getUID());
    }

    /**
     * Signs the given number in from a signed-out state on a fresh pair of screens and returns the
     * user id the controller then reports.
     */
    private String signIn(String number) {
        LFLoginManager.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.private_check_frame).performClick();
        login.findViewById(R.id.login_and_register_btn).performClick();
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.aliuser_login_mobile_et)).setText(number);
        // Send is clicked before the code is typed, the same order the first test uses.
        page.findViewById(R.id.aliuser_login_send_smscode_btn).performClick();
        ((EditText) page.findViewById(R.id.aliuser_register_sms_code_et)).setText("1234");
        page.findViewById(R.id.lf_login_protocol_layout).performClick();
        page.findViewById(R.id.aliuser_login_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LFLoginManager.getInstance().isLogin());
        return LoginController.getInstance().getUserId();
    }
}
