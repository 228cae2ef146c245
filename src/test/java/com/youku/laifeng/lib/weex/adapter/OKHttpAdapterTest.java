package com.youku.laifeng.lib.weex.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The pages' HTTP transport: a request to a host outside the app's own carries no sign-in cookie. */
@RunWith(RobolectricTestRunner.class)
public class OKHttpAdapterTest {

    @Test
    public void aRequestToAnotherHostCarriesNoSignInCookie() throws Exception {
        // A token and yktk that last 3600 seconds are saved first, so a sign-in cookie is
        // available to attach.
        LoginSessionUtils.saveSTokenAndYktk("token", "yktk", 3600);
        AtomicReference<String> cookie = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request with no Cookie header stores the text "null" rather than null, so the
            // final contains check still runs.
            cookie.set(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        CountDownLatch done = new CountDownLatch(1);
        WXRequest request = new WXRequest();
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
        request.method = "GET";
        request.paramMap = new HashMap<>();
        try {
            new OKHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {}
                @Override
                public void onHttpUploadProgress(int uploadProgress) {}
                @Override
                public void onHttpResponseProgress(int loadedLength) {}
                @Override
                public void onHttpFinish(WXResponse response) {
                    done.countDown();
                }
            });
            // Fails the test if the listener has not finished within fifteen seconds.
            assertTrue(done.await(15, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
            // Overwrites the saved session with empty values and a zero lifetime.
            LoginSessionUtils.saveSTokenAndYktk("", "", 0);
        }
        // P_sck must not appear in any cookie sent to this outside host.
        assertFalse(cookie.get().contains("P_sck"));
    }
}
