package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.UserCountMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The anchor's room: opened with the room's enter answer, it shows its tabs with the chat tab first; a chat line that
 * the room socket pushes shows in the chat tab, and the users' tab counts the room's users as the socket gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastRoomTest {

    @After
    public void tearDown() {
        AppTestState.signOut();
        UserCountMessage.getInstance().clean();
    }

    @Test
    public void aPushedChatLineShowsInTheChatTabAndTheUsersTabCountsTheRoom() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"isAnchor\":\"true\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
        intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"notice\":\"hi\"},"
                + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"me\",\"faceUrl\":\"\",\"level\":\"1\"},"
                + "\"user\":{\"id\":\"1001\",\"guizuLevel\":\"0\",\"coins\":\"100\"}}}}");

        ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
        SopCastRoomActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent("{\"roomid\":\"88\",\"body\":{\"i\":\"2001\",\"l\":\"1\",\"m\":\"hello\"}}"));
        EventBus.getDefault().post(new ImDownEvents.UserCountEvent("{\"roomid\":\"88\",\"usercount\":\"12\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView chat = (ListView) room.findViewById(R.id.list_chat_tab_box);
        assertEquals("hello", ((ChatPayload) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).message);
        assertEquals("观众(12)", ((TextView) room.findViewById(R.id.room_other)).getText().toString());
        controller.pause().stop().destroy();
    }
}
