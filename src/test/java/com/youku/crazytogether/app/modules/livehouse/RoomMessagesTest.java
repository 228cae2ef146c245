/*
 * Checks the older room's chat data models and its chat box. VoteStatusMessage and VoteMessage are
 * built straight from socket JSON and read back through their getters, including the defaults when
 * the vote object is missing. ChatMessage objects are fed to a ChatBox inflated from the chat tab
 * layout, and each row is read back by gathering the text of every TextView in it. The last test
 * signs in a user whose id matches one sender, and signs out again in a finally block.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteStatusMessage;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view.ChatBox;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older room's chat data models: the vote messages of the room's socket, parsed into what the
 * vote tab shows, and the chat messages that the chat tab's box lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessagesTest {

    @Test
    public void voteMessagesParseTheirBodyAndTheVoteItem() {
        VoteStatusMessage status = new VoteStatusMessage("{\"type\":\"voteStatus\",\"roomid\":\"1162539\",\"body\":{\"st\":1,\"vi\":7,"
                + "\"v\":{\"id\":7,\"title\":\"who sings\",\"price\":2,\"status\":2,\"isFree\":1,\"voted\":true}}}");
        // vi is read from the body, while the item's id, title, isFree and voted come from the
        // nested v object.
        assertEquals(7, status.getVi());
        // Keys are looked up where price actually sits, inside v and not at the body's top level.
        // While v is present, a key it lacks, such as owner, reads as "0"; with no v at all, the
        // next test expects "" instead.
        assertEquals("2", status.getBodyValueByKey("price"));
        assertEquals("0", status.getBodyValueByKey("owner"));
        VoteListInfo.VoteListItem item = status.getVoteListItem();
        assertEquals(7, item.getId());
        assertEquals("who sings", item.getTitle());
        assertEquals(1, item.getIsFree());
        assertTrue(item.isVoted());

        VoteMessage vote = new VoteMessage("{\"roomid\":\"9\",\"body\":{\"vi\":1,\"q\":10,\"options\":[{\"oi\":1,\"q\":10,\"pc\":40},{\"oi\":2,\"q\":15,\"pc\":60}]}}");
        assertEquals(10, vote.getQ());
        // Both getters are expected to hold the two entries of the options array.
        assertEquals(2, vote.getOptions().length);
        assertEquals(2, vote.getVoteOptionsList().size());
    }

    @Test
    public void aVoteStatusWithoutAVoteFallsBackToEmptyValues() {
        // The body has only st, with no v and no vi.
        VoteStatusMessage status = new VoteStatusMessage("{\"roomid\":\"1\",\"body\":{\"st\":0}}");
        assertEquals("", status.getBodyValueByKey("price"));
        assertFalse(status.getVoted());
        // getVoteListItem still returns an item, with id 0, rather than null.
        assertEquals(0, status.getVoteListItem().getId());
    }

    @Test
    public void theChatBoxListsAChatMessageWithItsSender() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout's root is a ChatBox, hence the cast. In both tests initView runs after the
        // box is set as content and before any message is added.
        ChatBox box = (ChatBox) room.getLayoutInflater().inflate(R.layout.lf_fragment_live_tab_chat, null);
        room.setContentView(box);
        box.initView();
        box.setNewMessage(new ChatMessage("{\"roomid\":\"9\",\"body\":{\"n\":\"amy\",\"m\":\"hello room\",\"i\":\"7\",\"l\":\"3\",\"gd\":\"1\"}}"));

        ListView list = (ListView) box.findViewById(R.id.list_chat_tab_box);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row directly from the adapter, so no layout pass is needed to read
        // its text.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("amy"));
        assertTrue(texts(row).contains("hello room"));
    }

    @Test
    public void myOwnMessageLandsAfterTheOnesHeldWhileScrolledUp() {
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        try {
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            ChatBox box = (ChatBox) room.getLayoutInflater().inflate(R.layout.lf_fragment_live_tab_chat, null);
            room.setContentView(box);
            box.initView();
            // Setting the private isLastRow to false puts the box in the scrolled-up state named
            // by the test. The message from user 10001, the signed-in id, is still expected to
            // come second, in arrival order.
            ReflectionHelpers.setField(box, "isLastRow", false);
            box.setNewMessage(new ChatMessage("{\"roomid\":\"9\",\"body\":{\"n\":\"amy\",\"m\":\"first\",\"i\":\"7\",\"l\":\"3\",\"gd\":\"1\"}}"));
            box.setNewMessage(new ChatMessage("{\"roomid\":\"9\",\"body\":{\"n\":\"me\",\"m\":\"second\",\"i\":\"10001\",\"l\":\"3\",\"gd\":\"1\"}}"));

            ListView list = (ListView) box.findViewById(R.id.list_chat_tab_box);
            assertEquals(2, list.getAdapter().getCount());
            assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("first"));
            assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("second"));
        } finally {
            // Signing out in finally keeps the login stored above from reaching later tests, even
            // when an assertion fails.
            AppTestState.signOut();
        }
    }

    /**
     * Flattens a view into its text. A TextView gives its own text, and a ViewGroup gives the
     * texts of all its children, depth first, each followed by a newline. Any other view gives "".
     * For example, a group holding TextView "amy" and a group with TextView "hello room" gives
     * "amy\nhello room\n\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
