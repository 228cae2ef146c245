package com.youku.laifeng.messagesupport.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.model.UIMessage;
import com.youku.laifeng.personalpage.LocalGateway;

import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The private conversation (the one the older chat folder is a copy of): a text goes to the back-end and shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private static final String SEND = "mtop.youku.garbeto.community.im.sendTextMsg";

    @Test
    public void aTextTypedInTheConversationIsSentToTheBackEndAndShowsInTheList() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            // a debug build with plain http to a server of this machine, as the app's http client test sets it up
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put(SEND, "{\"messageType\":1}");
            Intent intent = new Intent().putExtra("targetId", "2002").putExtra("targetName", "Peer").putExtra("targetFaceUrl", "");
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();

            ((TextView) chat.findViewById(R.id.lf_editBox)).setText("hello peer");
            // the send key shows a word, so that a user finds it
            assertFalse(((TextView) chat.findViewById(R.id.lf_btnSendBox)).getText().toString().isEmpty());
            chat.findViewById(R.id.lf_btnSendBox).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(SEND));
            String sent = gateway.requests.get(SEND);
            assertTrue(sent, sent.contains("\"toUserId\":\"2002\"") && sent.contains("\"text\":\"hello peer\""));
            // the list's rows as its adapter draws them
            ListView list = chat.findViewById(R.id.chatListView);
            View row = null;
            int i = 0;
            for (; row == null && i < list.getAdapter().getCount(); i++) {
                row = LocalGateway.withText(list.getAdapter().getView(i, null, list), "hello peer");
            }
            assertNotNull(row);
            // the user's own line, a sent one (the row on the user's side)
            assertEquals(Message.MessageDirection.SEND, ((UIMessage) list.getAdapter().getItem(i - 1)).getMessage().getMessageDirection());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }
}
