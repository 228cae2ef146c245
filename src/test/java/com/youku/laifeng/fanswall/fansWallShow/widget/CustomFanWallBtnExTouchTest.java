/*
 * Drives CustomFanWallBtnExTouch with hand-made touch events and reads its longPressed and
 * sponsorNumber fields. A press held 100 ms must stay a tap, with a count of 1. A press whose main
 * looper is advanced 600 ms must turn into a long press and reach a count of at least 3 within
 * three seconds of real time.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sponsor button counts one sponsor a tap, and more while it is held past half a second. */
@RunWith(RobolectricTestRunner.class)
public class CustomFanWallBtnExTouchTest {

    private static void touch(CustomFanWallBtnExTouch button, int action) {
        // MotionEvent.obtain draws from a shared pool, so each event is recycled once the button
        // has seen it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        button.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aLongPressCountsMoreSponsorsAndAShortOneStaysATap() throws Exception {
        CustomFanWallBtnExTouch button = new CustomFanWallBtnExTouch(RuntimeEnvironment.getApplication());

        touch(button, MotionEvent.ACTION_DOWN);
        // 100 ms is well under the half-second threshold, so no long press is expected yet.
        Thread.sleep(100);
        assertFalse(button.longPressed);
        assertEquals(1, button.sponsorNumber);
        touch(button, MotionEvent.ACTION_UP);
        Thread.sleep(100);
        assertFalse(button.longPressed);

        touch(button, MotionEvent.ACTION_DOWN);
        // Advances the main looper past 500 ms so the long-press check runs without waiting that
        // long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits up to 3 s, polling every 20 ms, because counts above one build up over time while
        // the press is held.
        long end = System.currentTimeMillis() + 3000;
        while (button.sponsorNumber < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(button.longPressed);
        assertTrue(button.sponsorNumber >= 3);
        touch(button, MotionEvent.ACTION_UP);
        Thread.sleep(100);
    }
}
