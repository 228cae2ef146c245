/*
 * Checks that the background play switch keeps its state across two instances of the general
 * settings screen. The first instance shows it off, a tap turns it on, and after that instance is
 * destroyed a new one must show it on. No gateway is used, so the value must be kept on the
 * device.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The general settings' background-play switch is stored on the device and shown again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSetupActivityTest {

    @Test
    public void theBackgroundPlaySwitchIsKept() {
        ActivityController<GeneralSetupActivity> first = Robolectric.buildActivity(GeneralSetupActivity.class).setup();
        SlidingButton play = first.get().findViewById(R.id.btn_background_play);
        assertFalse(play.getSlidingButtonStatus());
        // A down then an up at (1, 1), with no move between them and both at time 0, acts as a tap
        // on the sliding button.
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The first instance goes through pause, stop and destroy before the second is built, so
        // anything saved in those callbacks is written first.
        first.pause().stop().destroy();

        GeneralSetupActivity again = Robolectric.buildActivity(GeneralSetupActivity.class).setup().get();
        assertTrue(((SlidingButton) again.findViewById(R.id.btn_background_play)).getSlidingButtonStatus());
    }
}
