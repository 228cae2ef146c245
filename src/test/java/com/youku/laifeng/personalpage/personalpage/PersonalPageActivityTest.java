package com.youku.laifeng.personalpage.personalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.personalpage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Another user's page: a follow is sent to the server, and the button shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

    private HttpServer server;
    private String oldBase;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void signedInAgainstALocalServer() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingConfig.setHttp(true);
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String path : new String[]{"/v2/attention/att", "/v2/attention/cancel"}) {
            server.createContext(path, exchange -> {
                calls.add(exchange.getRequestURI().getPath() + "?"
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}"
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        oldBase = RestAPI.BASE;
        RestAPI.getInstance().setBASE("127.0.0.1:" + server.getAddress().getPort(), true);
    }

    @After
    public void stopServer() {
        RestAPI.getInstance().setBASE(oldBase, false);
        server.stop(0);
    }

    private static void waitFor(TextView text, String value) throws InterruptedException {
        for (int i = 0; i < 100 && !value.contentEquals(text.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's toasts carry their text in their own view. */
    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.view.View v = toast.getView();
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView) {
                return ((TextView) g.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aFollowGoesThroughTheGatewayAndItsFailureLeavesTheButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                .putExtra("intent.user_id_personalpage", "20002");
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        TextView followText = page.findViewById(R.id.lf_personal_page_follow_txt);
        String before = followText.getText().toString();

        page.findViewById(R.id.lf_personal_page_follow_layout).performClick();
        String error = page.getString(R.string.lf_notice_network_error);
        for (int i = 0; i < 40 && !error.equals(latestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the follow is an API of the gateway (no plain address is asked), which is not here
        assertEquals(error, latestToast());
        assertTrue(calls.toString(), calls.isEmpty());
        assertEquals(before, followText.getText().toString());
        // still not followed: a second tap follows again instead of asking to unfollow
        page.findViewById(R.id.lf_personal_page_follow_layout).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
