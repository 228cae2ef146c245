/*
 * Runs the message-tab private chat with peer 2002 inside ImTestEnv and checks both the screen and
 * the IM client's local store. open builds the chat activity from the target extras and idles for
 * a second. stored reads up to ten of the latest private messages with 2002 from RongIMClient. One
 * test clicks send with an empty box and then with "hello"; the other drops a peer message into
 * 1001's inbox while the chat is open.
 */
package com.youku.laifeng.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.messagesupport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** A private chat opened from the message tab: sending a text (an empty one is refused) and receiving one. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        env.connect();
    }

    @After
    public void tearDown() {
        env.close();
    }

    private GarbetoPersonalActivity open() {
        Intent intent = new Intent().putExtra("target_user_id", "2002").putExtra("target_user_name", "Peer");
        GarbetoPersonalActivity chat = Robolectric.buildActivity(GarbetoPersonalActivity.class, intent).setup().get();
        ImTestEnv.waitFor(1);
        return chat;
    }

    /**
     * The result is carried out of the callback through a one-slot array and returned at once.
     * This relies on the callback having run before getLatestMessages returns; if it has not, or
     * onError ran, the slot is still null.
     */
    private static List<Message> stored() {
        final Object[] out = new Object[1];
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "2002", 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    public void onSuccess(List<Message> messages) { out[0] = messages; }
                    public void onError(RongIMClient.ErrorCode e) { }
                });
        return (List<Message>) out[0];
    }

    @Test
    public void aTextIsSentToThePeerAndAnEmptyOneIsNot() {
        GarbetoPersonalActivity chat = open();
        chat.findViewById(R.id.iv_lf_im_chat_send).performClick();
        ImTestEnv.waitFor(1);
        // An empty box is refused, so nothing is stored.
        assertTrue(stored().isEmpty());

        ((EditText) chat.findViewById(R.id.lf_editBox)).setText("hello");
        chat.findViewById(R.id.iv_lf_im_chat_send).performClick();
        ImTestEnv.waitFor(2);

        assertEquals(1, stored().size());
        // After two seconds the single stored message is SENT, the list shows one row, one file
        // sits in 2002's inbox, and the edit box is empty again.
        assertEquals(Message.SentStatus.SENT, stored().get(0).getSentStatus());
        assertEquals(1, ((ListView) chat.findViewById(R.id.lv_lf_im_chat_msg_list)).getAdapter().getCount());
        File[] delivered = new File(env.peer, "2002").listFiles();
        assertEquals(1, delivered.length);
        assertEquals("", ((EditText) chat.findViewById(R.id.lf_editBox)).getText().toString());
    }

    @Test
    public void aMessageFromThePeerShowsInTheOpenChat() throws Exception {
        GarbetoPersonalActivity chat = open();
        env.peerSends("2002", ImTestEnv.ME, "hi there");
        // Three seconds lets the client poll 1001's inbox while the chat is already open.
        ImTestEnv.waitFor(3);

        ListView list = (ListView) chat.findViewById(R.id.lv_lf_im_chat_msg_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Message.MessageDirection.RECEIVE, stored().get(0).getMessageDirection());
        // The stored copy is marked RECEIVE. 1001's inbox is empty again, so the file written by
        // peerSends was removed once it was read.
        assertEquals(0, new File(env.peer, ImTestEnv.ME).listFiles().length);
    }
}
