/*
 * Tests the gesture gift board. Touches on its drawing view become points, and each tap on the
 * bar's send key reports four values: the total point count, the points added since the last send,
 * the coordinate list and the gift id. A send with no new points reports nothing.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.im.listener.GarbetoChatGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureGiftWindowTest {

    /**
     * Each report is kept as "total/added/coords/type", in the order the callback receives them.
     */
    private final List<String> sent = new ArrayList<>();

    @Test
    public void aDrawingSendsItsGiftsAndOnlyTheNewOnesCountAsAdded() {
        GiftInfoBean gift = new GiftInfoBean();
        gift.id = "77";
        gift.name = "heart";
        gift.coins = "2";
        Activity activity = Robolectric.setupActivity(Activity.class);
        GestureGiftWindow board = new GestureGiftWindow(activity, Collections.singletonList(gift), 0,
                new ArrayList<GiftTargetInfoBean>(), new GarbetoChatGiftBoardCallback() {
                    public void onRecharge() { }
                    public void onSendGift(long count, GiftInfoBean g, List<GiftTargetInfoBean> t) { }
                    @Override
                    public void onSendGestureGift(int total, int added, List<GestureGiftWindow.Coord> coords, long type, List<GiftTargetInfoBean> t) {
                        sent.add(total + "/" + added + "/" + coords.size() + "/" + type);
                    }
                });
        // The content view's children are used by position: child 0 takes the drawing, child 2 is
        // the bar, and the bar's own child 2 is the send key.
        ViewGroup root = (ViewGroup) board.getContentView();
        View drawView = root.getChildAt(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(2);
        // One point spacing in pixels, which is SPACING_DP times the screen density.
        float step = GestureGiftWindow.SPACING_DP * activity.getResources().getDisplayMetrics().density;

        touch(drawView, MotionEvent.ACTION_DOWN, 0);
        // The moves trace y offsets of 0, half a step, one step and two steps. The expected first
        // report of 3 points shows that the half-step move added no point.
        touch(drawView, MotionEvent.ACTION_MOVE, step / 2);
        touch(drawView, MotionEvent.ACTION_MOVE, step);
        touch(drawView, MotionEvent.ACTION_MOVE, step * 2);
        bar.getChildAt(2).performClick();
        // The second tap sends nothing, as the expected list has no entry between the two reports.
        bar.getChildAt(2).performClick();
        touch(drawView, MotionEvent.ACTION_MOVE, step * 3);
        // One more step gives 4 points in all, 1 of them new, so the second report is 4/1/4/77,
        // where 77 is the gift's id.
        bar.getChildAt(2).performClick();

        assertEquals("[3/3/3/77, 4/1/4/77]", sent.toString());
    }

    /**
     * Sends a single event at x 10 and y 10 plus the offset, with the down time and event time
     * both set to now.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10 + y, 0));
    }
}
