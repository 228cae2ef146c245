/*
 * Binds a ChatInput module to a WeexInstance over the room's widget engine and sends two messages.
 * An empty message must create no upstream request, so the private request field stays null.
 * "hello" must create a request whose list of sent ids holds exactly one entry.
 */
package com.youku.live.laifengcontainer.wkit.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.wkit.ui.chatinput.IMSendUpStreamRequest;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The room's chat input: a message goes up the room's IM socket; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {

    @Test
    public void aChatMessageGoesUpForTheRoomAndAnEmptyOneIsRefused() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        ChatInput input = new ChatInput();
        // The module's instance field is set directly, in place of the framework attaching it.
        input.mWXSDKInstance = new WeexInstance(room, engine);

        // For the empty text, the request field is checked immediately afterwards and must still
        // be null.
        input.sendMessage("", false);
        assertNull(ReflectionHelpers.getField(input, "mIMSendUpStreamRequest"));

        input.sendMessage("hello", false);
        IMSendUpStreamRequest request = ReflectionHelpers.getField(input, "mIMSendUpStreamRequest");
        // After one non-empty send, the request's private list mSendIMUpStreamSids must hold
        // exactly one id.
        List<String> sent = ReflectionHelpers.getField(request, "mSendIMUpStreamSids");
        assertEquals(1, sent.size());
    }
}
