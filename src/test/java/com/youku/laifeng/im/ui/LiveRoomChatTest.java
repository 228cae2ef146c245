/*
 * Drives the in-room private chat window through Robolectric, using ImTestEnv's local gateway and
 * peer folder. Each test builds a plain host activity and starts the chat window through its
 * launch method with the extras a room's conversation list passes. It then builds the chat
 * activity from the intent the host recorded as started. The first test checks that a message
 * dropped in the peer folder shows in the history, and that a typed text is both listed and
 * delivered to the peer's inbox. The second checks that blocking too early sends no request.
 */
package com.youku.laifeng.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The in-room private chat window, opened from the room's conversation list: its history shows and a text is sent. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest {
    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        // Setup signs in user 1001 and connects the IM client with its sync flags set, so each
        // test starts connected. tearDown logs out, puts the flags back and stops the gateway.
        env = new ImTestEnv();
        env.connect();
    }

    @After
    public void tearDown() {
        env.close();
    }

    @Test
    public void theRoomsChatWindowShowsTheHistoryAndSendsAText() throws Exception {
        env.peerSends("2002", ImTestEnv.ME, "hi from the room");
        // Three seconds of idling and sleeping gives the client's polling time to pick the file
        // out of 1001's inbox before the window opens and reads its history.
        ImTestEnv.waitFor(3);

        // As the room's conversation list (ConversationView) opens it
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(room, LiveRoomChatActivity.class);
        intent.putExtra("fromChatList", true);
        intent.putExtra("targetId", "2002");
        intent.putExtra("targetName", "Peer");
        intent.putExtra("targetFaceUrl", "");
        intent.putExtra("roomActorId", "3003");
        LiveRoomChatActivity.launch(room, intent, LiveRoomChatActivity.FROM_PANEL);
        // The host only records the started intent, and that intent is then used to build the chat
        // activity itself.
        Intent started = shadowOf(room).getNextStartedActivity();
        LiveRoomChatActivity chat = Robolectric.buildActivity(LiveRoomChatActivity.class, started).setup().get();
        ImTestEnv.waitFor(2);

        ListView list = (ListView) chat.findViewById(R.id.chatListView);
        // One row, the peer's message that arrived before the window opened.
        assertEquals(1, list.getAdapter().getCount());

        ((EditText) chat.findViewById(R.id.lf_editBox)).setText("hello");
        chat.findViewById(R.id.iv_lf_im_chat_send).performClick();
        ImTestEnv.waitFor(2);

        // Two rows after sending: the history message plus "hello". Peer 2002's inbox holds
        // exactly one file, the sent text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, new File(env.peer, "2002").listFiles().length);
    }

    @Test
    public void blockingBeforeThePeersInfoHasComeSendsNothingAndDoesNotCrash() throws Exception {
        // The peer's user info is not answered, so the window never learns the peer's yid.
        String addBlack = "mtop.youku.garbeto.community.attention.addBlack";
        // The block API is answered with an empty data object. So if the window did send the
        // block, requests would hold its body and the last assertion would fail.
        env.answers.put(addBlack, "{}");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(room, LiveRoomChatActivity.class);
        intent.putExtra("fromChatList", true);
        intent.putExtra("targetId", "2002");
        intent.putExtra("targetName", "Peer");
        intent.putExtra("targetFaceUrl", "");
        intent.putExtra("roomActorId", "3003");
        LiveRoomChatActivity.launch(room, intent, LiveRoomChatActivity.FROM_PANEL);
        Intent started = shadowOf(room).getNextStartedActivity();
        LiveRoomChatActivity chat = Robolectric.buildActivity(LiveRoomChatActivity.class, started).setup().get();
        ImTestEnv.waitFor(2);

        chat.findViewById(R.id.id_chat_conversation_more).performClick();
        // Opens the more menu, then clicks the block entry in the dialog it shows. If no dialog
        // was shown, getLatestDialog gives null and this line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_sec_type).performClick();
        ImTestEnv.waitFor(2);

        // requests gets an entry only when a call reaches the gateway, so null means no block
        // request went out.
        assertNull(env.requests.get(addBlack));
    }
}
