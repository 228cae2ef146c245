/*
 * Builds the live-room activity for room 12345, wraps its widget engine in a WeexInstance, and
 * creates an EnterTracker and an EnterAnimation on that page. It then puts an enter message into
 * the engine's data and reads the entrance banner's text through the room's
 * IntoRoomAnimController. The test passes when that text contains the entering viewer's name.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.weex.ui.action.BasicComponentData;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Entrance effects: a viewer entering the room is announced by name. */
@RunWith(RobolectricTestRunner.class)
public class EnterTrackerTest {

    @Test
    public void aViewerEnteringTheRoomIsAnnouncedByName() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        WeexInstance page = new WeexInstance(room, engine);
        // Both components build their host views before the message is put, so they already exist
        // when the data arrives; the tracker itself is not kept.
        new EnterTracker(page, null, new BasicComponentData()).getHostView();
        EnterAnimation announcer = new EnterAnimation(page, null, new BasicComponentData());
        announcer.getHostView();

        // The message is keyed "enterMessage", and its roomid matches the intent's room id; the
        // body's "n" field carries "Amy", the name the assertion looks for.
        engine.putData("enterMessage", new ImDownEvents.EnterMessageEvent(
                "{\"roomid\":\"12345\",\"body\":{\"i\":\"77\",\"n\":\"Amy\",\"l\":\"5\",\"nl\":\"0\"}}"));

        // The banner is reached through the controller instance for this activity and then the
        // private fields mAnimatorView and mTextView, so renaming either field breaks the test.
        IntoRoomAnimationView banner = ReflectionHelpers.getField(IntoRoomAnimController.getInstance(room), "mAnimatorView");
        TextView name = ReflectionHelpers.getField(banner, "mTextView");
        assertTrue(name.getText().toString().contains("Amy"));
    }
}
