/*
 * Starts the live room activity for room 42 under Robolectric against a local gateway that answers
 * the room-info request. It checks that the request named the room, then opens the chat input
 * dialog, sends a line and expects it as the only item in the room's chat list. Try-with-resources
 * closes the gateway when the test ends.
 */
package com.garbeto.weexliveroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garbeto.weexcomponents.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Weex live room: entered with a room id, it asks the gateway (through the handler the Application registers)
 * for the room, and once the room is known the user can chat in it: a sent message shows in the room's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @Test
    public void theRoomLoadsFromTheGatewayAndTakesChat() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // Canned room-info answer: status 0, live id 42 and one stream entry carrying an FLV
            // address.
            gateway.answers.put(LiveRoomActivity.MTOP_YOUKU_LIVE_ANDROID_VERTICALLIVEINFO,
                    "{\"status\":0,\"data\":{\"liveId\":42,\"liveUuId\":\"uu42\",\"stream\":[{\"data\":[{\"flvStreamUrl\":\"http://stream.test/42.flv\"}]}]}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                    .putExtra(LiveRoomActivity.CONSTANT_ROOM_ID, 42);
            LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
            // The request leaves off the main thread, so the test polls until the gateway has
            // recorded it before it reads the request body.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(LiveRoomActivity.MTOP_YOUKU_LIVE_ANDROID_VERTICALLIVEINFO));
            assertTrue(gateway.requests.get(LiveRoomActivity.MTOP_YOUKU_LIVE_ANDROID_VERTICALLIVEINFO).contains("42"));

            // The chat button opens the input dialog only once the room is known, so the loop
            // retries the click every 50 ms and idles the main looper each time. It stops at the
            // first dialog or after 100 tries, about five seconds.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                room.findViewById(R.id.tv_chat).performClick();
            }
            android.app.Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.live_room_input)).setText("hello room");
            input.findViewById(R.id.live_room_send).performClick();
            // Runs the main-looper work posted by the send before the chat list is read.
            shadowOf(Looper.getMainLooper()).idle();

            ListView chat = room.findViewById(R.id.chat_box);
            assertEquals(1, chat.getAdapter().getCount());
            // Only the end of the item text is pinned: a space and then the sent text, whatever
            // prefix the chat row carries.
            assertTrue(chat.getAdapter().getItem(0).toString(), chat.getAdapter().getItem(0).toString().endsWith(" hello room"));
        }
    }
}
