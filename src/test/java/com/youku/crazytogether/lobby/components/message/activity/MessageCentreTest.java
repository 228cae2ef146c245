/*
 * Runs the message centre against an ImTestEnv with a signed-in session. Requests whose path ends
 * in /history are answered by an OkHttp interceptor placed into LFHttpClient's static client. The
 * interceptor returns whatever the history field holds when the request is made, and it records
 * the query. openRow walks from the home screen to a message-tab row and returns the intent that
 * row starts. Each list test builds that screen and checks the query's msgType and the first
 * listed item. A third test feeds a delete notice straight to the RongCloud proxy and counts the
 * events posted. tearDown undoes the client swap, the token and the notify box.
 */
package com.youku.crazytogether.lobby.components.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.lobby.components.message.fragment.LobbyUserMessageFragment;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.core.R;
import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The message centre that the message tab opens: a notice kind's row lists the notices that the back-end keeps, the fans row the new fans. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Opened in setUp and closed last in tearDown, after the shared client and session are
     * restored.
     */
    private ImTestEnv env;
    private OkHttpClient client;
    private String historyQuery;
    /**
     * Read by the interceptor when each request runs, so a test sets it before opening the screen.
     */
    private String history;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        // the session token that a signed-in user's requests carry
        LoginSessionUtils.saveSTokenAndYktk("token", "yktk", 3600);
        // The original client is kept so tearDown can put it back; the replacement is a copy built
        // from it with one extra interceptor.
        client = LFHttpClient.getInstance().okHttpClient();
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            // Every other path goes to the real chain unchanged.
            if (!chain.request().url().encodedPath().endsWith("/history")) {
                return chain.proceed(chain.request());
            }
            historyQuery = chain.request().url().query();
            // Wraps the test's items in the SUCCESS envelope; if history is still null the
            // concatenation puts the text null into the items array.
            String body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"items\":[" + history + "]}}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
        // The close and fresh getInstance come after the token is saved, so the new box sees the
        // signed-in session.
        NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication()).close(); // the box opens for this user
        NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication()).close();
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
        // An empty token with a zero lifetime stands for no session, so later tests start signed
        // out.
        LoginSessionUtils.saveSTokenAndYktk("", "", 0);
        env.close();
    }

    /** The message tab's row of the given notice kind is clicked: the screen that it starts. */
    private static Intent openRow(int type) {
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, new Intent()).setup().get();
        home.findViewById(R.id.id_rb_msg).performClick();
        // Waits for the message tab's rows to load before the fragment is looked up.
        ImTestEnv.waitFor(2);
        // The tag follows the android:switcher:<container id>:<item id> form that
        // FragmentPagerAdapter gives its fragments, here with the radio button id as item id.
        String tag = "android:switcher:" + R.id.content + ":" + R.id.id_rb_msg;
        LobbyUserMessageFragment tab = (LobbyUserMessageFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        ListView rows = tab.getView().findViewById(R.id.lf_base_listview);
        int row = 0;
        // Scans rows in order until one has the wanted type; there is no bound, so a missing type
        // runs past the end.
        while (((UserMessageCategoryBean) rows.getAdapter().getItem(row)).getType() != type) {
            row++;
        }
        // The child view at the same index as the row is passed, which matches only while the list
        // is unscrolled and has no header.
        rows.performItemClick(rows.getChildAt(row), row, row);
        // The intent of the screen the click started, used to build that screen in the test.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theSystemNoticesRowListsTheNoticesOfTheBackEnd() {
        // One notice whose content text is welcome, returned for the system row's history request.
        history = "{\"id\":7,\"ft\":1,\"template\":2,\"ct\":1700000000000,\"content\":{\"tt\":\"Notice\",\"c\":\"welcome\"}}";
        UserMessageCenterContentActivity2 notices = Robolectric.buildActivity(UserMessageCenterContentActivity2.class,
                openRow(UserMessageCategoryBean.TYPE_SYSTEM)).setup().get();
        ImTestEnv.waitFor(2);

        ListView list = notices.findViewById(R.id.listView_id);
        // The query is given as the failure message so a wrong msgType shows the full query.
        assertTrue(historyQuery, historyQuery.contains("msgType=3"));
        assertEquals("welcome", ((UserMsgContentBean) list.getAdapter().getItem(0)).content.c);
    }

    @Test
    public void theFansRowListsTheNewFansOfTheBackEnd() {
        // One item whose content holds a fans object named Peer.
        history = "{\"id\":8,\"ft\":1,\"template\":2,\"ct\":1700000000000,\"content\":{\"fans\":{\"fansId\":\"2002\",\"fansNickName\":\"Peer\",\"content\":\"hello\"}}}";
        UserMessageCenterContentFansActivity fans = Robolectric.buildActivity(UserMessageCenterContentFansActivity.class,
                openRow(UserMessageCategoryBean.TYPE_FANS)).setup().get();
        ImTestEnv.waitFor(2);

        ListView list = fans.findViewById(R.id.listView_id);
        assertTrue(historyQuery, historyQuery.contains("msgType=9"));
        assertEquals("Peer", ((UserMsgContentBean) list.getAdapter().getItem(0)).content.fans.fansNickName);
    }

    /** Hears the server's delete notices, as the message box does. */
    public static class DeleteNotices {
        /**
         * Filled in posting order; the test reads its size and first entry.
         */
        final List<UserCenterEvents.UserMsgCenterComeDelEvent> got = new ArrayList<>();

        public void onEvent(UserCenterEvents.UserMsgCenterComeDelEvent event) {
            got.add(event);
        }
    }

    @Test
    public void aDeleteNoticeThatNamesNoNoticeIsStillHeard() {
        DeleteNotices notices = new DeleteNotices();
        // Registered only around the parse, so the assertions rely on the event being delivered
        // during that call.
        EventBus.getDefault().register(notices);
        try {
            // The payload's d object has t but no list of ids.
            RongCloudProxy.getProxy().parseNotifyMessage("{\"topic\":\"notification\",\"payload\":{\"e\":15,\"d\":{\"t\":3}}}");
        } finally {
            EventBus.getDefault().unregister(notices);
        }
        assertEquals(1, notices.got.size());
        assertEquals(3, notices.got.get(0).mNotifyType);
        // An absent id list must arrive as an empty array, not null, or length would throw.
        assertEquals(0, notices.got.get(0).mDeleteIds.length);
    }
}
