package com.youku.laifeng.messagesupport.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.model.UIMessage;
import com.youku.laifeng.personalpage.LocalGateway;

import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void aBlockTheBackEndRefusesIsNotShownAsDone() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            // the block is not answered: the back-end refuses it
            Intent intent = new Intent().putExtra("targetId", "2002").putExtra("targetName", "Peer").putExtra("targetFaceUrl", "");
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // the prompt on top of the list offers the block ("拉黑")
            ListView list = chat.findViewById(R.id.chatListView);
            TextView prompt = (TextView) LocalGateway.withText(list.getAdapter().getView(0, null, list),
                    "【重要提示】如果私聊会话太多，可以在“设置”里设置仅接受我关注人的私聊，如遇骚扰信息，可将对方 举报 或者 拉黑 ");
            assertNotNull(prompt);
            ((Spanned) prompt.getText()).getSpans(54, 56, ClickableSpan.class)[0].onClick(prompt);
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(MtopAPI.ADD_BLACK) && ShadowToast.getLatestToast() != null);

            assertTrue(gateway.requests.get(MtopAPI.ADD_BLACK).contains("2002"));
            assertNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "拉黑成功"));
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "操作失败"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }
}
