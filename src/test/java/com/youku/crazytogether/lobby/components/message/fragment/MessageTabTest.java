/*
 * Drives the home screen's message tab against an IM test environment. setUp answers the user-info
 * lookup with a peer named "Peer", connects, and has peer 2002 send one message to the current
 * user. It then builds the home activity and clicks the message tab. The helpers go from the tab's
 * fragment to its ListView, find the chat row by its type, and read the stored conversation back
 * from the IM client. Each test starts from that single unread message, and tearDown closes the
 * environment.
 */
package com.youku.crazytogether.lobby.components.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.core.R;
import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The message tab of the home screen: its private conversations, their unread counts, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Shared by setUp, the tests and tearDown; its answers map supplies canned responses keyed by
     * API name.
     */
    private ImTestEnv env;
    private HomeActivityV3 home;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        // The data field is itself a JSON string, hence the double escaping; it names user 2002
        // "Peer", the title the first test expects on the row.
        env.answers.put("mtop.youku.laifeng.dolphin.im.chat.getUserInfoList",
                "{\"data\":\"{\\\"userInfoList\\\":[{\\\"ytid\\\":\\\"2002\\\",\\\"yid\\\":\\\"2002\\\",\\\"nickname\\\":\\\"Peer\\\",\\\"icon\\\":\\\"\\\"}]}\"}");
        NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication()); // as the app's start does
        env.connect();
        env.peerSends("2002", ImTestEnv.ME, "hi there");
        // The wait comes before the activity is built so the incoming message has been handled
        // when the tab first reads its conversations.
        ImTestEnv.waitFor(3);
        home = Robolectric.buildActivity(HomeActivityV3.class, new Intent()).setup().get();
        // Clicking the tab's radio button selects the message page; the second wait lets its list
        // fill.
        home.findViewById(R.id.id_rb_msg).performClick();
        ImTestEnv.waitFor(2);
    }

    @After
    public void tearDown() {
        env.close();
    }

    /**
     * Depth-first search for the first ListView that already has an adapter, so a list not yet
     * given one is passed over; null if the tree has none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ListView tab() {
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the container id and
        // the item id; here the item id is the message tab button's id.
        String tag = "android:switcher:" + R.id.content + ":" + R.id.id_rb_msg;
        return list(home.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    /**
     * Index of the first item whose type is 12, or -1 if there is none; the delete test asserts -1
     * once the conversation is gone.
     */
    private int chatRow() {
        ListView list = tab();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((UserMessageCategoryBean) list.getAdapter().getItem(i)).getType() == 12) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns whatever the callback has stored in the array by the time getConversation returns;
     * the result is null when onError runs or nothing was delivered.
     */
    private static Conversation conversation() {
        final Conversation[] out = new Conversation[1];
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "2002",
                new RongIMClient.ResultCallback<Conversation>() {
                    public void onSuccess(Conversation c) { out[0] = c; }
                    public void onError(RongIMClient.ErrorCode e) { }
                });
        return out[0];
    }

    @Test
    public void theTabListsTheConversationWithItsLastMessage() {
        UserMessageCategoryBean row = (UserMessageCategoryBean) tab().getAdapter().getItem(chatRow());
        assertEquals("Peer", row.getTitle());
        assertEquals("hi there", row.getContent());
        assertEquals("2002", row.targetUserId);
    }

    @Test
    public void unreadMessagesAreCountedUntilTheChatIsOpened() {
        int row = chatRow();
        // One, from the single message sent in setUp; the badge on the home tab must show the same
        // number as text.
        assertEquals(1, ((UserMessageCategoryBean) tab().getAdapter().getItem(row)).count);
        assertEquals("1", ((TextView) home.findViewById(R.id.textBadgeTabMessage)).getText().toString());

        // Position and id are both the row index; the click must start the chat screen for 2002
        // and leave the conversation with no unread messages.
        tab().performItemClick(tab().getChildAt(row), row, row);
        ImTestEnv.waitFor(1);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(GarbetoPersonalActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("target_user_id"));
        assertEquals(0, conversation().getUnreadMessageCount());
    }

    @Test
    public void aConversationIsDeletedFromItsLongPressMenu() {
        int row = chatRow();
        // The listener is called directly. The menu it opens is the latest dialog, and its delete
        // entry opens a second confirm dialog, which again becomes the latest.
        tab().getOnItemLongClickListener().onItemLongClick(tab(), tab().getChildAt(row), row, row);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.id_tv_del).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        ImTestEnv.waitFor(2);

        // After the delete the IM client has no such conversation and the list has no type-12 row,
        // yet the tab still holds a list with an adapter.
        assertNull(conversation());
        assertEquals(-1, chatRow());
        assertNotNull(tab());
    }
}
