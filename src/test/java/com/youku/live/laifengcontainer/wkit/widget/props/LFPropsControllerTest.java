/*
 * Exercises LFPropsController through onPropsMsg with a hand-made IVoiceMicView that supplies
 * containers and counts callbacks. The dice test checks that an empty message adds nothing and
 * that a dice message for u2 adds one view to u2's seat container. The wheel test checks that an
 * end message closes the prop once, and that a later timeout does not close it again.
 */
package com.youku.live.laifengcontainer.wkit.widget.props;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The voice room's props: a dice rolled by someone on the mics shows on that one's mic seat. */
@RunWith(RobolectricTestRunner.class)
public class LFPropsControllerTest {

    @Test
    public void aDiceRolledOnAMicPlaysOnThatMicSeat() {
        final Activity room = Robolectric.setupActivity(Activity.class);
        final FrameLayout seat = new FrameLayout(room);
        LFPropsController props = new LFPropsController(room, "12345");
        props.setVoiceWidgetView(new IVoiceMicView() {
            public FrameLayout getPropsShowContainer() { return new FrameLayout(room); }
            // Only u2 has a seat; any other id gets null, so a dice rolled for another user has
            // nowhere to show.
            public FrameLayout getMicViewContainer(String yid) { return "u2".equals(yid) ? seat : null; }
            public void onPropMode(String propType) { }
            public void onPropClose() { }
            public void onPropsResult(BasePropsDataBean dataBean) { }
        });

        // An empty body must leave the seat untouched.
        props.onPropsMsg("prop_dice_init_msg", "");
        assertEquals(0, seat.getChildCount());
        // The dice message names u2's yid, so its view goes into u2's seat container as its single
        // child.
        props.onPropsMsg("prop_dice_init_msg", "{\"userYtid\":\"u2\",\"dicePoint\":\"5\",\"roomId\":\"12345\"}");
        assertEquals(1, seat.getChildCount());
    }

    @Test
    public void aWheelThatEndsClosesOnceAndNotAgainWhenItsWaitRunsOut() {
        final Activity room = Robolectric.setupActivity(FragmentActivity.class);
        final int[] closes = {0};
        LFPropsController props = new LFPropsController(room, "12345");
        props.setVoiceWidgetView(new IVoiceMicView() {
            public FrameLayout getPropsShowContainer() { return new FrameLayout(room); }
            public FrameLayout getMicViewContainer(String yid) { return null; }
            public void onPropMode(String propType) { }
            // Counts every onPropClose, so a double close shows as 2.
            public void onPropClose() { closes[0]++; }
            public void onPropsResult(BasePropsDataBean dataBean) { }
        });

        props.onPropsMsg("prop_wheel_init_msg", "{\"userYtid\":\"u2\",\"nickName\":\"a\",\"modeId\":\"1\"}");
        props.onPropsMsg("prop_wheel_end_msg", "{\"userYtid\":\"u2\"}");
        // The end message closes the wheel at once, before any looper time passes.
        assertEquals(1, closes[0]);
        // Sixty seconds of main-looper time lets any pending wheel timeout run. The count must
        // still be 1, so a timeout firing after the end must not close the wheel a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, closes[0]);
    }
}
