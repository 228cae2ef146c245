/*
 * Exercises GiftSelectWidget directly. setInfo gives it the entry labels and an index listener. A
 * manual measure and layout at 300 px wide gives the dot bar a size, and touches are then
 * dispatched to the bar by hand. The first test reads the reported index and the info panel's
 * text. The second detaches and re-adds the widget between two setInfo calls, then touches the bar
 * on top.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.giftCoinSelectWidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gift quantity picker: given its entries, a touch on the bar picks the nearest dot, tells the listener its index
 * and shows that entry on the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSelectWidgetTest {

    @Test
    public void aTouchPicksTheNearestEntryAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftSelectWidget widget = new GiftSelectWidget(activity);
        activity.setContentView(widget);
        // A one-element array lets the lambda record the last index reported, because a lambda
        // cannot assign a local variable.
        final int[] picked = {-1};
        // Three entries give indexes 0 to 2, so index 2 maps to "x99".
        widget.setInfo(null, new ArrayList<>(Arrays.asList("x1", "x10", "x99")), index -> picked[0] = index);
        // There is no window layout pass here, so the widget is sized by hand, since where a touch
        // lands on the bar depends on the bar's width.
        widget.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        widget.layout(0, 0, 300, widget.getMeasuredHeight());

        View bar = widget.findViewById(R.id.dotseekbar);
        long now = SystemClock.uptimeMillis();
        // x = 290 of 300 is near the right end and is expected to pick the last entry, index 2.
        // The move to x = 150, mid-bar, is expected to pick index 1.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290, 10, 0));
        assertEquals(2, picked[0]);
        // The panel's child at index 1 is expected to hold the picked entry's text.
        TextView text = (TextView) ((inerGiftInfoShowPanel) widget.findViewById(R.id.infoshowpanel)).getChildAt(1);
        assertEquals("x99", text.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 10, 0));
        assertEquals(1, picked[0]);
    }

    @Test
    public void afterADetachTheShownBarTakesTheNewEntries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        GiftSelectWidget widget = new GiftSelectWidget(activity);
        root.addView(widget);
        // The first setInfo gives two entries before the widget is removed and added back.
        widget.setInfo(null, new ArrayList<>(Arrays.asList("x1", "x10")), index -> { });
        root.removeView(widget);
        root.addView(widget);
        final int[] picked = {-1};
        widget.setInfo(null, new ArrayList<>(Arrays.asList("x1", "x10", "x99")), index -> picked[0] = index);
        widget.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        widget.layout(0, 0, 300, widget.getMeasuredHeight());

        // the topmost child is the one on screen
        View bar = ((ViewGroup) widget.getChildAt(widget.getChildCount() - 1)).findViewById(R.id.dotseekbar);
        long now = SystemClock.uptimeMillis();
        // This is the same touch as in the first test. Index 2 exists only in the new three-entry
        // list, so picking it shows that the shown bar took the new entries.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290, 10, 0));
        assertEquals(2, picked[0]);
    }
}
