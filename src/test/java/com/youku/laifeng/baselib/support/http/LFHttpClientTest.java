/*
 * Runs the app's http client against an HttpServer on the loopback address and checks both what it
 * sends and how it reads the reply. startServer marks the application as a debug build, saves the
 * back-end state, allows plain http and starts the server; stopServer restores that state and
 * stops the server. The handler stores the raw query of the latest request in lastQuery and
 * answers by path: /ok, /expired and /refused each return a JSON envelope with code, message and
 * data, and any other path returns a 500 with an empty object. Each test calls getSync and checks
 * the returned OkHttpResponse or the local broadcasts it causes.
 */
package com.youku.laifeng.baselib.support.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's http client against a server on this machine: request parameters out, the server's answer in. */
@RunWith(RobolectricTestRunner.class)
public class LFHttpClientTest {

    /**
     * Created anew before each test on port 0, so the system picks a free port, which url() reads
     * back.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread; it is read only after getSync has returned, so it
     * holds the query of the last synchronous call.
     */
    private String lastQuery;

    @Before
    public void startServer() throws Exception {
        // As the Application does at its start.
        // A debug build, as the Application starts it, with the setting that keeps plain http,
        // so that requests reach this machine's server as given.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        // Paired with restoreBackEnd in stopServer, so the settings changed here are put back
        // after each test.
        AppTestState.saveBackEnd();
        SettingConfig.setHttp(true);
        // Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so a path such as /broken falls through to the 500
        // branch.
        server.createContext("/", exchange -> {
            // The raw query keeps its percent-encoding as sent, and it is null for a request that
            // has no query string.
            lastQuery = exchange.getRequestURI().getRawQuery();
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body;
            if (path.equals("/ok")) {
                body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"roomId\":\"42\"}}}";
            } else if (path.equals("/expired")) {
                body = "{\"response\":{\"code\":\"INVALID_TOKEN\",\"message\":\"expired\",\"data\":{}}}";
            } else if (path.equals("/refused")) {
                body = "{\"response\":{\"code\":\"PL_NO_PERMIT\",\"message\":\"no\",\"data\":{}}}";
            } else {
                status = 500;
                body = "{}";
            }
            // sendResponseHeaders needs the length in bytes rather than in characters, so the body
            // is encoded first; these bodies are ASCII, so the two counts agree.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the response stream ends the exchange, which lets the client's read
            // complete.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        AppTestState.restoreBackEnd();
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getSendsParamsAndReadsTheServersAnswer() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "42");
        LFHttpClient.OkHttpResponse<String> response = LFHttpClient.getInstance().getSync(null, url("/ok"), params, String.class);

        // The query is checked with contains, so the order of the parameters does not matter; the
        // client is expected to add v=1 beside the roomId it was given.
        assertTrue(lastQuery.contains("roomId=42"));
        assertTrue(lastQuery.contains("v=1"));
        // As these tests read them, isSuccessCode follows the HTTP status, while isSuccess also
        // needs the envelope code SUCCESS.
        assertTrue(response.isSuccessCode());
        assertTrue(response.isSuccess());
        assertEquals("ok", response.responseMessage);
        // Because String.class was passed, the data object comes back as its raw JSON text.
        assertEquals("{\"roomId\":\"42\"}", response.responseData);
    }

    @Test
    public void aRefusalOrAServerErrorIsNoSuccess() {
        LFHttpClient.OkHttpResponse<String> refused = LFHttpClient.getInstance().getSync(null, url("/refused"), new HashMap<>(), String.class);
        // The reply has HTTP status 200, so the status check passes, but the envelope's
        // PL_NO_PERMIT code makes isSuccess false.
        assertTrue(refused.isSuccessCode());
        assertFalse(refused.isSuccess());
        assertTrue(refused.isEaqual(LFHttpClient.ResponseStatus.PL_NO_PERMIT.getResponStatus()));

        LFHttpClient.OkHttpResponse<String> broken = LFHttpClient.getInstance().getSync(null, url("/broken"), new HashMap<>(), String.class);
        // Here code is the HTTP status, which the server set to 500 for the unknown path.
        assertEquals(500, broken.code);
        assertFalse(broken.isSuccess());
    }

    @Test
    public void anInvalidTokenIsAnnouncedOnceUntilAnotherAnswerComes() {
        List<Intent> heard = new ArrayList<>();
        // The receiver collects every local broadcast with the token action, so the list size
        // counts the announcements.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(BroadCastConst.BROADCAST_LOGIC_TOKENVALID));

        // The two INVALID_TOKEN answers come in a row and are expected to produce one broadcast,
        // not two.
        LFHttpClient.getInstance().getSync(null, url("/expired"), new HashMap<>(), String.class);
        LFHttpClient.getInstance().getSync(null, url("/expired"), new HashMap<>(), String.class);
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());

        // A different answer in between clears the announced state, so the next INVALID_TOKEN is
        // broadcast again and the count goes from 1 to 2.
        LFHttpClient.getInstance().getSync(null, url("/refused"), new HashMap<>(), String.class);
        LFHttpClient.getInstance().getSync(null, url("/expired"), new HashMap<>(), String.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }
}
