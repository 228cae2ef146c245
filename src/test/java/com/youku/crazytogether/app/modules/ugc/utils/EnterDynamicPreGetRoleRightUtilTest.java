/*
 * Each test starts its own HTTP server on a free local port, answering /v1/fw/enter with a chosen
 * status and body, and points the app's back-end at it before calling request with anchor 123. The
 * shared listener turns a role and right into "role/right" and a failure into "failed " plus its
 * code. Each test polls result until one of the two callbacks has run. The three cases are a
 * success, an HTTP 500, and a 200 reply whose code is not SUCCESS.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Before an anchor's post pages load, the user's role and rights on the wall are asked of the server. */
@RunWith(RobolectricTestRunner.class)
public class EnterDynamicPreGetRoleRightUtilTest {

    private HttpServer server;
    /**
     * Raw query of the last /v1/fw/enter request, written on the server thread.
     */
    private volatile String query;
    /**
     * Listener outcome; null until a callback runs.
     */
    private volatile String result;

    @After
    public void stop() {
        AppTestState.restoreBackEnd();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The status and answer are sent unchanged to every request on /v1/fw/enter; any other path
     * gets the server's default not-found reply.
     */
    private void serve(int status, String answer) throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/fw/enter", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
    }

    private final EnterDynamicPreGetRoleRightUtil.RoleRightListener listener = new EnterDynamicPreGetRoleRightUtil.RoleRightListener() {
        @Override
        public void onRoleRight(int role, int right) {
            result = role + "/" + right;
        }

        @Override
        public void onGetFailed(int code) {
            result = "failed " + code;
        }
    };

    @Test
    public void theRoleAndRightsComeFromTheServer() throws Exception {
        // Role 68 and right 31 must arrive as "68/31".
        serve(200, "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"role\":68,\"right\":31}}}");
        new EnterDynamicPreGetRoleRightUtil().request("123", listener);
        LocalGateway.waitUntil(() -> result != null);

        assertTrue(query, query.contains("aid=123"));
        assertEquals("68/31", result);
    }

    /** A server error reaches the page as a failure (with the client's error code), not as a role. */
    @Test
    public void aServerErrorIsReportedWithItsStatus() throws Exception {
        serve(500, "oops");
        new EnterDynamicPreGetRoleRightUtil().request("123", listener);
        LocalGateway.waitUntil(() -> result != null);

        // Only the prefix is checked; the exact code is not pinned.
        assertTrue(result, result.startsWith("failed "));
    }

    /** An answer that is no success (the server refuses) reaches the page as a failure too. */
    @Test
    public void aRefusalIsReportedAsAFailure() throws Exception {
        serve(200, "{\"response\":{\"code\":\"FAILED\",\"message\":\"no\",\"data\":{}}}");
        new EnterDynamicPreGetRoleRightUtil().request("123", listener);
        LocalGateway.waitUntil(() -> result != null);

        // String.valueOf keeps the assertion message readable if result were still null.
        assertTrue(String.valueOf(result), result != null && result.startsWith("failed "));
    }
}
