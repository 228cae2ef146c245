package com.youku.crazytogether.app.modules.push.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The push test screen: the push that the typed host serves (at its port 3322) is handed on as a push that arrived,
 * which shows its notification, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugTestPushActivityTest {

    @Test
    public void thePushOfTheTypedHostIsShownAsANotification() throws Exception {
        // A backlog of 0 lets the system choose its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 3322), 0);
        server.createContext("/push", exchange -> {
            byte[] body = "{\"pushType\":\"nm\",\"title\":\"推送测试\",\"content\":\"今晚八点开播\",\"link\":\"lf://room/7\",\"actiontype\":1}"
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which is larger than the character count for the
            // Chinese title and text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // the app's requests go out plain, as with the back-end setting on this machine
            AppTestState.useLocalServer(3322);
            DebugTestPushActivity activity = Robolectric.buildActivity(DebugTestPushActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.lf_edtext_testpush_serviceip)).setText("127.0.0.1");
            activity.findViewById(R.id.lf_btn_testpush_confirm).performClick();
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The push arrives after confirm returns, so the test polls until a notification
            // exists.
            LocalGateway.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

            Notification note = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("推送测试", String.valueOf(note.extras.get(Notification.EXTRA_TITLE)));
            assertEquals("今晚八点开播", String.valueOf(note.extras.get(Notification.EXTRA_TEXT)));
            assertTrue(activity.isFinishing());
        } finally {
            AppTestState.restoreBackEnd();
            // stop(0) closes at once, freeing port 3322 for the next run.
            server.stop(0);
        }
    }
}
