/*
 * Starts a live room activity with a room id extra and wraps its widget engine in a Weex instance
 * to build the like component. It then publishes room info under the room-info key and posts two
 * video-click events on the default EventBus. Finally it reads the component's praise set by
 * reflection to check that both taps were recorded.
 */
package com.youku.live.laifengcontainer.wkit.component.dig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.weex.ui.action.BasicComponentData;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

import de.greenrobot.event.EventBus;

/** Likes: each tap on the room's video is a like of the anchor, counted for sending. */
@RunWith(RobolectricTestRunner.class)
public class DigLikeTest {

    @Test
    public void eachTapOnTheVideoIsCountedAsALikeOfTheAnchor() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        // getInstance is reached by reflection, so renaming it breaks this test only at run time,
        // not at compile time.
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        DigLike likes = new DigLike(new WeexInstance(room, engine), null, new BasicComponentData());
        likes.getHostView();

        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        // The room id 12345 matches the intent extra the activity was started with, and anchor id
        // 9 names whom the likes are for.
        info.room.id = 12345L;
        info.room.startTime = 0L;
        info.room.screenId = 2L;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        // Idling the main looper lets the component take in the posted room info before any click
        // event is sent.
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
        // Two private fields are read by name, so renaming either breaks the test at run time. A
        // size of 2 after two posts shows each click added its own entry.
        Collection<?> counted = ReflectionHelpers.getField(ReflectionHelpers.getField(likes, "mPraiseHelper"), "mPraiseSet");
        assertEquals(2, counted.size());
        likes.destroy();
    }
}
