/*
 * Runs LFHttpClient's async calls against a LocalGateway and records what an HttpCallback hears
 * into a list. Before each test the back end is pointed at the gateway's port, and /v1/token/tr
 * answers a token and secret key. After each test the saved token is cleared, the back end
 * restored and the gateway closed. One test posts to /v1/sign/in and hears start, then
 * content.msg. The other gets the same path with a FAILED answer and hears start, then the code
 * and message.
 */
package com.youku.laifeng.libcuteroom.http;

import static org.junit.Assert.assertEquals;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.personalpage.LocalGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The older callers' callback on the older client: it hears onStart when its request goes out, then the answer's
 * text (the older {status, content} answers, which the callers parse themselves), or the code and message of a
 * failed answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    private LocalGateway gateway;
    private final List<String> heard = new ArrayList<>();

    private final HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onSuccess(String response) {
            // Pulls content.msg out of the text. Text without that path is recorded as
            // "unreadable" plus the text, so the assertion shows what actually arrived.
            try {
                heard.add(new JSONObject(response).getJSONObject("content").getString("msg"));
            } catch (Exception e) {
                heard.add("unreadable " + response);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            heard.add(errorNo + " " + strMsg);
        }
    };

    @Before
    public void startTheHost() throws Exception {
        gateway = new LocalGateway(10001, "me");
        AppTestState.useLocalServer(gateway.port());
        gateway.answers.put("/v1/token/tr",
                "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
    }

    @After
    public void stopTheHost() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        gateway.close();
    }

    @Test
    public void anOlderAnswerReachesTheCallbackAsItsText() throws Exception {
        gateway.answers.put("/v1/sign/in", "{\"status\":0,\"content\":{\"msg\":\"signed\"}}");
        // anchorId 7 goes in as the post parameters, and the first argument is null.
        LFHttpClient.getInstance().postAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/sign/in",
                new LFHttpClient.ParamsBuilder().put("anchorId", 7).build(), callback);
        // Two entries: onStart, then the answer.
        LocalGateway.waitUntil(() -> heard.size() == 2);

        assertEquals("[start, signed]", heard.toString());
    }

    @Test
    public void aFailedAnswerGivesItsCodeAndMessage() throws Exception {
        gateway.answers.put("/v1/sign/in", "{\"response\":{\"code\":\"FAILED\",\"message\":\"too late\"}}");
        LFHttpClient.getInstance().getAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/sign/in", null, callback);
        LocalGateway.waitUntil(() -> heard.size() == 2);

        // The failure comes from the body's FAILED code. errorNo arrives as 200 and strMsg as the
        // body's message.
        assertEquals("[start, 200 too late]", heard.toString());
    }
}
