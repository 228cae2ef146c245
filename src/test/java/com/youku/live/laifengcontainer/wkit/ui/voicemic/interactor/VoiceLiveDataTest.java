/*
 * Calls the host shut-off request against a LocalGateway, waits for the listener, and checks both
 * the completion message and the recorded request. The gateway is closed by try-with-resources
 * even when an assertion fails.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The voice room host's mic shut-off: the request reaches the back-end, and its answer's code comes back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveDataTest {

    @Test
    public void theHostsShutOffReachesTheGatewayAndReportsTheAnswer() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "host")) {
            // The shut-off API answers with an empty JSON object, which the call must report to
            // onCompleted as SUCCESS.
            gateway.answers.put(ApiConstants.API_HOST_SHUT_OFF, "{}");
            // A one-element array lets the anonymous listener write a result the test thread can
            // read. onException writes a prefixed message, so a failure shows up in the assertion
            // text.
            final String[] told = new String[1];
            Map<String, String> params = new HashMap<>();
            params.put("roomId", "12345");
            params.put("targetYid", "77");
            VoiceLiveData.HostShutOff(new VoiceLiveData.ChiefShutOffListener() {
                @Override
                public void onCompleted(String msg) {
                    told[0] = msg;
                }

                @Override
                public void onException(String msg) {
                    told[0] = "failed: " + msg;
                }
            }, params);
            // The answer arrives asynchronously, so the test polls until either callback has
            // written.
            LocalGateway.waitUntil(() -> told[0] != null);
            assertEquals("SUCCESS", told[0]);
            // requests maps each API to the text the gateway received, and the room id must appear
            // in it.
            assertTrue(gateway.requests.get(ApiConstants.API_HOST_SHUT_OFF).contains("12345"));
        }
    }
}
