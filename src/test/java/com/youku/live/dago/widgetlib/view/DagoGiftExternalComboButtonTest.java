package com.youku.live.dago.widgetlib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youku.live.dago.widgetlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The external combo button sends a combo on each press and repeats while it is held. */
@RunWith(RobolectricTestRunner.class)
public class DagoGiftExternalComboButtonTest {

    @Test
    public void aCancelledPressStopsRepeating() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        DagoGiftExternalComboButton combo = new DagoGiftExternalComboButton(room);
        final int[] sends = new int[1];
        combo.setOnCombSendListener(new DagoGiftExternalComboButton.OnComboSendListener() {
            @Override
            public void onComboSend(int comboCount) {
                sends[0]++;
            }

            @Override
            public void onComboSendEnd() {
            }
        });
        View button = combo.findViewById(R.id.comb_send_btn);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // the queued tasks one by one (the button's ring keeps frames coming, so an idle of the queue would not end)
        long end = SystemClock.uptimeMillis() + 1000;
        while (SystemClock.uptimeMillis() < end && !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, sends[0]);
        combo.reset();
    }
}
