/*
 * Puts a 200 px head and 2000 px of filler in a 400 by 400 zooming scroll view, then replays a
 * finger drag upward and checks that the view scrolled down its content.
 */
package com.youku.crazytogether.lobby.components.usercontent.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page with a zooming head scrolls its content when the user drags it up.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadZoomScrollViewTest {

    @Test
    public void dragUpScrollsTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadZoomScrollView scroll = new HeadZoomScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View head = new View(activity);
        content.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        content.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        scroll.addView(content);
        // The head is the view the scroll view zooms, so an upward drag must scroll the content
        // rather than stretch the head.
        scroll.setmZoomView(head);
        // A 400 px viewport over 2200 px of content leaves 1800 px of scroll range.
        activity.setContentView(scroll, new ViewGroup.LayoutParams(400, 400));
        // Runs the layout, so the scroll view knows its content height before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        // The finger goes down at y=350 near the bottom of the viewport.
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 350, 0));
        // Six moves from y=300 up to y=50, 50 px apart, each stamped later by the distance moved
        // (y=300 is down+50 ms, y=50 is down+300 ms).
        for (int y = 300; y >= 50; y -= 50) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + (350 - y), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifts 300 px above where it went down.
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 100, 50, 0));

        // The message carries the actual scrollY, so a failure shows how far the view moved.
        assertTrue("scrollY " + scroll.getScrollY(), scroll.getScrollY() > 0);
    }
}
