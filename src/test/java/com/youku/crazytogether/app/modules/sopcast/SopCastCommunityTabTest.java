/*
 * Feeds the community tab the room socket's events through the default EventBus and reads what
 * each one changes on screen. Tasks, the notice, the coffers and the active level are each posted
 * as an event carrying the socket's JSON. The asserts follow each post with no looper drain, so
 * the tab applies them at once. The notice editor runs as its own activity, and its send is
 * answered by pushing a response through the socket client with the request's sid. tearDown
 * installs a new event bus so one test's subscriptions do not see the next test's posts.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.sopcast.widget.TabCommunityEditNoticDialogOld;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabCommunity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The community tab of the anchor's room: before the room sends its daily tasks it shows the placeholder tasks;
 * the tasks that the room socket sends are listed with their progress and reward buttons, a task that the socket
 * says is done becomes claimable, and a new notice from the socket shows on the notice card; the coffers and the
 * active level show what the socket answers; the notice editor sends the notice and closes when the socket takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastCommunityTabTest {

    @After
    public void tearDown() {
        AppTestState.newEventBus();
    }

    @Test
    public void theTabListsTheRoomsTasksUpdatesThemAndShowsTheNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabCommunity tab = new ViewTabCommunity(activity);
        activity.setContentView(tab);
        BeanRoomInfo room = new BeanRoomInfo();
        // The user has roles 0 and no task data has arrived yet, so the task count shows the
        // placeholder asking the user to follow the anchor first.
        room.parser("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchor\":{\"id\":\"7\"},\"user\":{\"roles\":0},"
                + "\"room\":{\"id\":\"88\",\"type\":\"1\"}}}}");
        tab.updateRoomInfo(room);
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = (TextView) tab.findViewById(R.id.tab_com_task_num_tv);
        assertEquals("关注主播后才能做任务", count.getText().toString());

        // With isf 1, two tasks arrive. watch is at cur 10 of max 10 with re 1, so it is done and
        // claimable for tc 5 activity. gift is at 1 of 3 with re -1, so it is not. That gives one
        // done of two.
        EventBus.getDefault().post(new ImDownEvents.DailyTaskInitEvent(false, "{\"body\":{\"isf\":1,\"toend\":3600,\"data\":["
                + "{\"ty\":2,\"pid\":1,\"id\":11,\"n\":\"watch\",\"max\":10,\"cur\":10,\"tc\":5,\"re\":1},"
                + "{\"ty\":2,\"pid\":2,\"id\":12,\"n\":\"gift\",\"max\":3,\"cur\":1,\"tc\":10,\"re\":-1}]}}"));
        View list = tab.findViewById(R.id.tab_com_blv);
        assertEquals("已完成1/2", count.getText().toString());
        // Each task row is tagged with its id as a Long, so the tags 11L and 12L find the two
        // rows.
        TextView watch = (TextView) list.findViewWithTag(11L).findViewById(R.id.task_ack_tv);
        TextView gift = (TextView) list.findViewWithTag(12L).findViewById(R.id.task_ack_tv);
        assertTrue(watch.isEnabled());
        assertEquals("活跃+5", watch.getText().toString());
        assertFalse(gift.isEnabled());

        // The update names task 12 by ty, pid and id and sets cur 3 with re 1. The task reaches
        // its max of 3 and becomes claimable, and the count moves to two done of two.
        EventBus.getDefault().post(new ImDownEvents.DailyTaskUpdateEvent(
                "{\"body\":{\"ty\":2,\"pid\":2,\"id\":12,\"cur\":3,\"re\":1}}"));
        assertEquals("已完成2/2", count.getText().toString());
        assertTrue(gift.isEnabled());
        assertEquals("gift(3/3)", ((TextView) list.findViewWithTag(12L).findViewById(R.id.task_content_tv)).getText().toString());

        // The notice event's nt text replaces the text on the notice card.
        EventBus.getDefault().post(new ImDownEvents.CommnuityNoticeChangedEvent("{\"body\":{\"nt\":\"welcome\"}}"));
        assertEquals("welcome", ((TextView) tab.findViewById(R.id.tab_com_public_et)).getText().toString());
        tab.release();
    }
    @Test
    public void theTabShowsTheCoffersAndTheActiveLevelThatTheSocketAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabCommunity tab = new ViewTabCommunity(activity);
        activity.setContentView(tab);
        shadowOf(Looper.getMainLooper()).idle();

        // pc 1200 is shown with a thousands separator as 1,200. With ap and ca both true, the red
        // packet button is visible.
        EventBus.getDefault().post(new ImUpDownEvents.PondDataEvent(false,
                "{\"body\":{\"cd\":0,\"pc\":1200,\"ap\":true,\"ca\":true}}"));
        assertEquals("1,200星币", ((TextView) tab.findViewById(R.id.community_coffers_text)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.send_red_packet_btn).getVisibility());
        // A remaining-change event replaces the coffers amount with its rc value, here 900.
        EventBus.getDefault().post(new ImDownEvents.PondRemainChangeEvent("{\"body\":{\"rc\":900}}"));
        assertEquals("900星币", ((TextView) tab.findViewById(R.id.community_coffers_text)).getText().toString());

        EventBus.getDefault().post(new ImUpDownEvents.ActiveLevelGetEvent(false,
                "{\"body\":{\"rs\":{\"isF\":1,\"ue\":100,\"se\":0,\"ee\":400,\"ul\":1,\"rk\":3,\"us\":-1}}}"));
        // Of the active-level answer, only rk is read back: rank 3 appears in the rank text.
        assertEquals("活跃排名 3", ((TextView) tab.findViewById(R.id.tv_active_rank_text)).getText().toString());
        tab.release();
    }

    @Test
    public void theNoticeEditorSendsTheNoticeAndClosesWhenItIsTaken() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabCommunityEditNoticDialogOld.class);
        // editContent pre-fills the editor, which is checked below before the text is changed.
        intent.putExtra("editContent", "old notice");
        ActivityController<TabCommunityEditNoticDialogOld> shown =
                Robolectric.buildActivity(TabCommunityEditNoticDialogOld.class, intent).setup();
        TabCommunityEditNoticDialogOld editor = shown.get();
        EditText notice = (EditText) editor.findViewById(R.id.tab_com_public_edit);
        assertEquals("old notice", notice.getText().toString());

        notice.setText("singing tonight");
        editor.findViewById(R.id.tab_com_public_send).performClick();
        // The sid is read from the editor's private request object so that the response below
        // carries the same sid, which ties the response to this send.
        Object request = ReflectionHelpers.getField(editor, "sendRequest");
        String sid = ReflectionHelpers.getField(request, "mCommunityNoticeUpdateSid");
        // A response with cd 0 and the matching sid, delivered through the socket client, is what
        // closes the editor once the looper drains.
        SocketIOClient.getInstance().postEvent2Bussiness("CommunityNoticeUpdate_response",
                "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        shown.destroy();
    }
}
