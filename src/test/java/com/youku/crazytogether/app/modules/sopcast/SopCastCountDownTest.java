/*
 * Drives the count-down view on the main looper's shadow clock. It advances time to find when the
 * on-show callback fires, and checks the view's visibility before the start, after the start and
 * after cancelling.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.youku.crazytogether.app.modules.sopcast.widget.RoundCountDownView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The anchor's count-down before going live: hidden until started, it counts 3, 2, 1 and then says the show begins. */
@RunWith(RobolectricTestRunner.class)
public class SopCastCountDownTest {

    @Test
    public void theCountDownShowsItselfCountsAndThenStartsTheShow() {
        RoundCountDownView countDown = new RoundCountDownView(RuntimeEnvironment.getApplication());
        AtomicBoolean shown = new AtomicBoolean();
        countDown.setOnShowCallBack(() -> shown.set(true));
        assertEquals(View.INVISIBLE, countDown.getVisibility());

        countDown.startCountDown();
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // At 2.5 seconds after the start the callback has not run, and by 4 seconds in total it
        // has, so it fires somewhere between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(shown.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shown.get());

        // Cancelling hides the view again.
        countDown.cancelCountDown();
        assertEquals(View.INVISIBLE, countDown.getVisibility());
    }
}
