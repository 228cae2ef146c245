/*
 * Before each test the shared loader gets a token and key and the REST host is pointed at a local
 * gateway. No token path is answered, so the task must go out with the token set here. After each
 * test both values are set back to null and the host is restored, because DataLoader.getLoader()
 * is one instance for the whole run.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import static org.junit.Assert.assertEquals;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.listener.OnDataLoaderListener;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The older data loader: a task with the loader's token asks the REST host and hands the answer's data to its listener. */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    private LocalGateway gateway;

    @Before
    public void startTheHost() throws Exception {
        gateway = new LocalGateway(10001, "me");
        AppTestState.useLocalServer(gateway.port());
        // Set directly on the loader, so the task needs no token request.
        DataLoader.getLoader().setToken("t1");
        DataLoader.getLoader().setKey("s1");
    }

    @After
    public void stopTheHost() {
        // Null again, so a later test that expects the loader to fetch its own token does not find
        // this one.
        DataLoader.getLoader().setToken(null);
        DataLoader.getLoader().setKey(null);
        AppTestState.restoreBackEnd();
        gateway.close();
    }

    @Test
    public void aTaskGetsItsAnswerToItsListener() throws Exception {
        gateway.answers.put("/v1/room/info",
                "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"name\":\"hall\"}}}");
        AtomicReference<BeanHttpResponse> got = new AtomicReference<>();
        String url = RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/room/info";
        // The listener is called off the test thread; the trailing 16 is passed unchanged.
        DataLoader.getLoader().insertTask(new OnDataLoaderListener() {
            @Override
            public void onDataLoaderComplitionListener(String u, BeanHttpResponse response) {
                got.set(response);
            }

            @Override
            public void onErrorDataLoaderListener(String u, int errCode, BeanHttpResponse response) {
            }
        }, url, null, 16);
        LocalGateway.waitUntil(() -> got.get() != null);

        // getExtraData holds the answer's code string, and getParserData holds the data object as
        // raw JSON text, not a parsed object.
        assertEquals("SUCCESS", got.get().getExtraData());
        assertEquals("{\"name\":\"hall\"}", got.get().getParserData());
    }
}
