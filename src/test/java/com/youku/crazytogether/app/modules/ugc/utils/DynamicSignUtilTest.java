/*
 * Runs an HTTP server on a free local port, points the app's back-end at it, and drives the sign
 * helpers against a real activity. The server's handler logs each request's path, with its decoded
 * query and body, into requests. It answers every path with a success whose data echoes that path,
 * so the text a listener receives shows which request it answered. The listeners write their
 * outcome into signed, and each test polls until it is set before checking the logged requests and
 * the handed-on answer.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Signing in on an anchor's post wall: the sign goes to the app's server, and what it answers reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class DynamicSignUtilTest {

    /**
     * Set by startServer and stopped in stop; stays null if a test never started it.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, hence a thread-safe list;
     * its order is the order in which requests arrived.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Null until a listener fires; volatile so a value written from the callback is seen by the
     * polling test thread.
     */
    private volatile String signed;

    /**
     * Each test calls this first; the helper under test is built afterwards, so its requests reach
     * this server's port.
     */
    private Activity startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            // A missing query becomes empty, and the query and body are joined with '&', so a
            // parameter is found whether it was sent in the URL or in the form body; for a
            // body-only request the line reads like "/v2/fw/check_in &aid=123".
            requests.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode((query == null ? "" : query) + "&" + body, "UTF-8"));
            byte[] answer = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"path\":\""
                    + exchange.getRequestURI().getPath() + "\"}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Restores the back-end before the server is stopped; the null check covers a test that
        // failed before startServer set it.
        AppTestState.restoreBackEnd();
        if (server != null) {
            server.stop(0);
        }
    }

    private final DynamicSignUtil.DynamicSignListener twoStep = new DynamicSignUtil.DynamicSignListener() {
        @Override
        public void onSignSuccess(String response, String anchorId) {
            signed = anchorId + " " + response;
        }

        @Override
        public void onSignFailed(String message) {
            signed = message;
        }
    };

    @Test
    public void theSignGoesToTheServerAndItsAnswerReachesThePage() throws Exception {
        Activity page = startServer();
        new NewDynamicSignUtil(page).requestSign("123", new NewDynamicSignUtil.DynamicSignListener() {
            @Override
            public void onSignSuccess(String response, String anchorId) {
                signed = anchorId + " " + response;
            }

            @Override
            public void onSignFailed(String message) {
                signed = message;
            }
        });
        // Blocks until a callback has set signed.
        LocalGateway.waitUntil(() -> signed != null);

        assertEquals(1, requests.size());
        // The space after the path keeps a longer path such as "/v2/fw/check_in/all" from
        // matching.
        assertTrue(requests.get(0), requests.get(0).startsWith("/v2/fw/check_in ") && requests.get(0).contains("aid=123"));
        // signed is the anchorId, a space, then the raw answer, so the echoed path proves the
        // listener got the check-in answer.
        assertTrue(signed, signed.startsWith("123 ") && signed.contains("/v2/fw/check_in"));
    }

    /** The two-step helper fetches the anchor's refreshed sign list after the sign and hands that on. */
    @Test
    public void aSuccessfulSignIsFollowedByTheRefreshedList() throws Exception {
        Activity page = startServer();
        // The 7 must come back as the list request's limit.
        new DynamicSignUtil(page).requestSign("123", 7, twoStep);
        LocalGateway.waitUntil(() -> signed != null);

        // The sign request comes first and the list request second, so index 1 is the list fetch.
        assertEquals(2, requests.size());
        assertTrue(requests.get(1), requests.get(1).startsWith("/v1/fw/check_in/all ")
                && requests.get(1).contains("aid=123") && requests.get(1).contains("limit=7"));
        // The echoed list path shows that the listener received the second answer, not the answer
        // to the sign.
        assertTrue(signed, signed.startsWith("123 ") && signed.contains("/v1/fw/check_in/all"));
    }
}
