/*
 * Exercises how the chat tab holds back incoming lines while its list is being scrolled. openTab
 * gives the tab a bare ListView carrying the id the tab is read by, then calls initChatList. Each
 * test then feeds messages through setNewMsg and drives the list's own scroll listener between
 * scrolling and idle. rows reads the adapter's payload messages back in order, joined by
 * semicolons, so a single string compare checks both content and order.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabChat;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat tab of the anchor's room: messages show in arrival order; while the anchor scrolls back, others'
 * messages wait until the list is back at its end, and the anchor's own goes out at once; a gift line without data
 * is dropped. At most fifty lines wait, the oldest dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastChatTabTest {

    @After
    public void tearDown() {
        AppTestState.signOut();
    }

    /**
     * Builds a room-88 chat line with sender id i and text m. The first test relies on the sender
     * id to mark a line as the signed-in user's own.
     */
    private static ChatMessage chat(String from, String text) {
        return new ChatMessage("{\"roomid\":\"88\",\"body\":{\"i\":\"" + from + "\",\"l\":\"1\",\"m\":\"" + text + "\"}}");
    }

    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(((ChatPayload) list.getAdapter().getItem(i)).message).append(';');
        }
        return shown.toString();
    }

    private static ViewTabChat openTab(Activity activity) {
        ViewTabChat tab = new ViewTabChat(activity);
        ListView list = new ListView(activity);
        // The list gets the id that both the tab and the tests find it by.
        list.setId(R.id.list_chat_tab_box);
        tab.addView(list);
        activity.setContentView(tab);
        tab.initChatList(null);
        return tab;
    }

    @Test
    public void othersWaitWhileTheAnchorScrollsBackTheAnchorsOwnLineGoesOutAtOnce() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        // Signs in as user 1001, the sender of the "mine" line below.
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabChat tab = openTab(activity);
        ListView list = (ListView) tab.findViewById(R.id.list_chat_tab_box);

        tab.setNewMsg(chat("2001", "hello"));
        // A data line with a null first argument and an empty JSON body adds no row.
        tab.setNewMsg(new ChatMessageData(null, "{}", null));
        assertEquals("hello;", rows(list));

        // Touch scrolling starts holding back lines from other users.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        tab.setNewMsg(chat("2002", "waits"));
        assertEquals("hello;", rows(list));
        // The anchor's own line goes out at once and flushes the held "waits" line ahead of it, so
        // arrival order is kept.
        tab.setNewMsg(chat("1001", "mine"));
        assertEquals("hello;waits;mine;", rows(list));

        shadowOf(Looper.getMainLooper()).idle();
        // Idling and then returning to the idle state adds nothing twice, because the held line
        // was already shown.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("hello;waits;mine;", rows(list));
    }

    @Test
    public void atMostFiftyLinesWaitAndTheOldestGoesFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabChat tab = openTab(activity);
        ListView list = (ListView) tab.findViewById(R.id.list_chat_tab_box);
        tab.setNewMsg(chat("2001", "hello"));
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // Fifty-one lines arrive while the list is flinging. At most fifty are held, so w0 is
        // dropped. After idle the list has hello plus w1 to w50, which makes 51 rows.
        for (int i = 0; i < 51; i++) {
            tab.setNewMsg(chat("2002", "w" + i));
        }
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(51, list.getAdapter().getCount());
        assertEquals("w1", ((ChatPayload) list.getAdapter().getItem(1)).message);
        assertEquals("w50", ((ChatPayload) list.getAdapter().getItem(50)).message);
    }
}
