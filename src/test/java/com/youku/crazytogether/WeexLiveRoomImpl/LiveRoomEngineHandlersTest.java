/*
 * Asks the live room engine's request handler for two gateway methods, one answered and one not.
 * Each outcome is recorded through a listener that writes into an AtomicReference. Because replies
 * arrive asynchronously, the test waits on that reference and resets it between the two requests.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbeto.weexLiveroomInterface.LiveRoomEngine;
import com.garbeto.weexLiveroomInterface.RequestHandler;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Weex live room's requests: the Application hands the engine its request handler, which asks the gateway and
 * hands the answer's data on as JSON, or the gateway's message when it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEngineHandlersTest {

    @Test
    public void theRoomsRequestsGoThroughTheGateway() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // Only this method is answered; mtop.test.room.none has no answer, and the handler
            // reports that through onFailed.
            gateway.answers.put("mtop.test.room.info", "{\"roomId\":\"77\"}");
            // The AtomicReference lets the listener, on whichever thread delivers the reply, pass
            // the outcome to the test thread that is waiting for it.
            AtomicReference<String> answer = new AtomicReference<>();
            RequestHandler.RequestListener listener = new RequestHandler.RequestListener() {
                @Override
                public void onSuccess(String data) {
                    answer.set("ok " + data);
                }

                @Override
                public void onFailed(String message) {
                    answer.set("failed " + message);
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("roomId", "77");
            RequestHandler handler = LiveRoomEngine.getInstance().getRequestHandler();
            handler.request("mtop.test.room.info", params, listener);
            LocalGateway.waitUntil(() -> answer.get() != null);
            assertEquals("ok {\"roomId\":\"77\"}", answer.get());
            // The recorded request for this method includes the roomId parameter value 77.
            assertTrue(gateway.requests.get("mtop.test.room.info").contains("77"));

            // Clearing the reference makes the next wait end only on the second reply.
            answer.set(null);
            handler.request("mtop.test.room.none", params, listener);
            LocalGateway.waitUntil(() -> answer.get() != null);
            assertTrue(answer.get(), answer.get().startsWith("failed"));
        }
    }
}
