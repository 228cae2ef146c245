/*
 * Checks that saving a new sign posts it to the REST host and hands it back to the caller. Before
 * each test a local HttpServer answers /v1/user/set_sign with a success response and keeps the raw
 * query and body of the last request. RestAPI's scheme and base are pointed at that server and
 * restored after the test. The test types a sign, taps the toolbar's third child, polls until the
 * screen finishes, then checks the posted form and the result intent.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.data.RestAPI;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Editing the own sign: the new sign goes to the server, and once it takes it the screen hands it back. */
@RunWith(RobolectricTestRunner.class)
public class EditUserSignActivityTest {

    private HttpServer server;
    private String oldBase;
    private String oldHead;
    /**
     * The server thread writes this and the test thread reads it, hence volatile.
     */
    private volatile String posted;

    @Before
    public void startServer() throws Exception {
        // As the Application starts a debug build, whose debug host setting points the requests here.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingConfig.setHttp(true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/user/set_sign", exchange -> {
            // Query and body are joined with a newline, so the sign is found whichever one the
            // client used.
            posted = exchange.getRequestURI().getRawQuery() + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The old base and scheme are saved before changing them, so stopServer can put them back
        // for later tests.
        oldBase = RestAPI.BASE;
        // the scheme is read from the setting once, when the address book is first loaded (maybe by an earlier test)
        oldHead = RestAPI.PROTOCOL_HEAD;
        RestAPI.PROTOCOL_HEAD = "http://";
        // The base is only host and port; the scheme comes from the PROTOCOL_HEAD set just above.
        RestAPI.getInstance().setBASE("127.0.0.1:" + server.getAddress().getPort(), true);
    }

    @After
    public void stopServer() {
        // This runs even after a failed test, so RestAPI is never left pointing at a stopped
        // server.
        RestAPI.PROTOCOL_HEAD = oldHead;
        RestAPI.getInstance().setBASE(oldBase, false);
        server.stop(0);
    }

    @Test
    public void aSavedSignIsHandedBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserSignActivity.class);
        intent.putExtra("key_pre_user_sign", "old sign");
        EditUserSignActivity screen = Robolectric.buildActivity(EditUserSignActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_user_sign)).setText("new sign");

        ViewGroup toolBar = screen.findViewById(R.id.lf_actionbar_eidt_name);
        // The toolbar's third child is tapped as the save button.
        toolBar.getChildAt(2).performClick();
        // Polls at most 100 times, 50 ms apart (about 5 seconds), idling the main looper so the
        // response callback can run.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The sign is form-encoded, so its space arrives as +; posted is the message if the
        // assertion fails.
        assertTrue(posted, posted.contains("sign=new+sign"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("new sign", shadowOf(screen).getResultIntent().getStringExtra("key_sign"));
    }
}
