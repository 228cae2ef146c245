/*
 * Every test here goes through the one shared client instance, so the setup and teardown must
 * bracket it. The setup starts a local gateway and points the REST host at it. It also answers the
 * token path with a token and secret by default, and a test may overwrite that default. The
 * teardown clears the client's token and restores the real host, so each test starts without a
 * token and takes the fetch-token-first path. Callbacks run off the test thread, so each test
 * stores what arrives in an atomic reference and polls it with LocalGateway.waitUntil before
 * asserting.
 */
package com.youku.laifeng.libcuteroom.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The older http client against the REST host: with no token it fetches one first, then its request is answered and
 * the answer's data reaches the callback, parsed into the callback's type; a failed answer reaches onFailure and its
 * message is shown; a token answer without the token fails the waiting request, and the next request asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class LFHttpClientTest {

    /**
     * Static nested type with public fields named like the answer's data keys (name, count), so
     * the client can parse the data into it without an enclosing test instance.
     */
    public static class Room {
        public String name;
        public int count;
    }

    /**
     * Created fresh for each test and closed in the teardown, so answers put by one test never
     * reach another.
     */
    private LocalGateway gateway;

    @Before
    public void startTheHost() throws Exception {
        gateway = new LocalGateway(10001, "me");
        AppTestState.useLocalServer(gateway.port());
        // Default token answer for every test; the token-failure tests replace it with one whose
        // data is empty.
        gateway.answers.put("/v1/token/tr",
                "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
    }

    @After
    public void stopTheHost() {
        // LFHttpClient.getInstance() is shared across tests, so whatever token a test obtained is
        // overwritten here; otherwise the next test would skip the token request.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        gateway.close();
    }

    @Test
    public void aRequestFetchesTheTokenFirstAndItsCallbackGetsTheParsedData() throws Exception {
        gateway.answers.put("/v1/room/info",
                "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"name\":\"hall\",\"count\":3}}}");
        // The callback runs on another thread, so the result is passed through an atomic reference
        // that waitUntil polls.
        AtomicReference<Room> got = new AtomicReference<>();
        // With no token stored, the client first asks /v1/token/tr and only then sends the
        // room-info request with roomId 7; getAsync returns before either is answered.
        LFHttpClient.getInstance().getAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/room/info",
                new LFHttpClient.ParamsBuilder().put("roomId", 7).build(), new LFHttpClient.ResponseCallback<Room>() {
                    @Override
                    public void onSuccess(LFHttpClient.OkHttpResponse<Room> response) {
                        got.set(response.response);
                    }

                    @Override
                    public void onFailure(LFHttpClient.OkHttpResponse<Room> response) {
                    }
                });
        LocalGateway.waitUntil(() -> got.get() != null);

        assertEquals("hall", got.get().name);
        assertEquals(3, got.get().count);
        // The token answer's token and secretKey end up readable through AppPaths, so the fetch
        // stores them there as well as using them.
        assertEquals("t1", AppPaths.getInstance().getAccessId());
        assertEquals("s1", AppPaths.getInstance().getSecretKey());
    }

    @Test
    public void aTokenAnswerWithoutTheTokenFailsTheWaitingRequestAndTheNextOneFetchesItAgain() throws Exception {
        // SUCCESS code but empty data: the token request itself is answered, yet no token can be
        // taken from it.
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
        gateway.answers.put("/v1/room/info",
                "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"name\":\"hall\",\"count\":3}}}");
        AtomicReference<LFHttpClient.OkHttpResponse<Room>> failed = new AtomicReference<>();
        AtomicReference<Room> got = new AtomicReference<>();
        LFHttpClient.ResponseCallback<Room> callback = new LFHttpClient.ResponseCallback<Room>() {
            @Override
            public void onSuccess(LFHttpClient.OkHttpResponse<Room> response) {
                got.set(response.response);
            }

            @Override
            public void onFailure(LFHttpClient.OkHttpResponse<Room> response) {
                failed.set(response);
            }
        };
        String url = RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/room/info";
        // The params argument is null here, and the request is still sent.
        LFHttpClient.getInstance().getAsync(null, url, null, callback);
        LocalGateway.waitUntil(() -> failed.get() != null);
        // The waiting request ends in onFailure only; the null check on got shows onSuccess was
        // never called for it.
        assertNotNull(failed.get());
        assertNull(got.get());

        // Only now does the token answer carry a token. The second request succeeds only if the
        // client asks for the token again rather than keeping the failed fetch's result.
        gateway.answers.put("/v1/token/tr",
                "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        // The same callback object is reused, so got stays null until this second request
        // succeeds.
        LFHttpClient.getInstance().getAsync(null, url, null, callback);
        LocalGateway.waitUntil(() -> got.get() != null);
        assertEquals("hall", got.get().name);
    }

    @Test
    public void aFailedAnswerGoesToOnFailureAndItsMessageIsShown() throws Exception {
        gateway.answers.put("/v1/room/info", "{\"response\":{\"code\":\"FAILED\",\"message\":\"no such room\"}}");
        AtomicReference<LFHttpClient.OkHttpResponse<String>> failed = new AtomicReference<>();
        AtomicReference<Object> succeeded = new AtomicReference<>();
        LFHttpClient.getInstance().getAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/room/info", null,
                new LFHttpClient.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                        succeeded.set(response);
                    }

                    @Override
                    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
                        failed.set(response);
                    }
                });
        // Waits for both the callback and the toast, because nothing here fixes which of them
        // happens first.
        LocalGateway.waitUntil(() -> failed.get() != null && ShadowToast.getTextOfLatestToast() != null);

        // responseCode carries the answer's code string as sent, here FAILED.
        assertEquals("FAILED", failed.get().responseCode);
        assertNull(succeeded.get());
        assertEquals("no such room", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTokenAnswerWithoutATokenFailsTheWaitingRequestOfTheSpecClient() throws Exception {
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
        gateway.answers.put("/v1/room/info", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}");
        // LFHttpClientSpec keeps its own token, separate from LFHttpClient's, so it is emptied
        // here to force its own token request.
        LFHttpClientSpec.getInstance().setToken("", "", "", -1);
        AtomicReference<LFHttpClientSpec.OkHttpResponse<String>> failed = new AtomicReference<>();
        LFHttpClientSpec.getInstance().getAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/room/info", null,
                new LFHttpClientSpec.Callback<String>() {
                    @Override
                    public void onSuccess(LFHttpClientSpec.OkHttpResponse<String> response) {
                    }

                    @Override
                    public void onError(LFHttpClientSpec.OkHttpResponse<String> response) {
                        failed.set(response);
                    }
                });
        LocalGateway.waitUntil(() -> failed.get() != null);

        // The spec client reports the failed token fetch with this code on the response it hands
        // to onError.
        assertEquals(-4113, failed.get().code);
    }
}
