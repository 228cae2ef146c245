/*
 * Horizontal scroller that declines gestures that are mostly vertical or that drag outward past a
 * scrolled edge. onInterceptTouchEvent records the down point and whether the content sits at its
 * start or end. onTouchEvent reuses those edge flags and edgeStartX to refuse outward moves.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.youku.laifeng.baselib.utils.Utils;

public class GiftHorizontalScrollView extends HorizontalScrollView {

    public GiftHorizontalScrollView(Context context) {
        super(context);
    }

    public GiftHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float downX, downY;

    private boolean scrolledToStart;
    private boolean scrolledToEnd;
    private float edgeStartX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                scrolledToStart = getScrollX() == 0;
                scrolledToEnd = getScrollX() + getWidth() >= computeHorizontalScrollRange();
                // edgeStartX is only refreshed when a down lands at an edge; otherwise it keeps an
                // older value, which the cleared edge flags then ignore.
                if (scrolledToStart || scrolledToEnd) {
                    edgeStartX = ev.getX();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY() - downY;
                float x = ev.getX() - downX;
                // Intercepts when vertical travel exceeds Utils.DpToPx(3) and outweighs horizontal
                // travel, for example dx 2 and dy 10.
                if (Math.abs(y) > Utils.DpToPx(3.0F) && Math.abs(y) > Math.abs(x)) {
                    return true;
                }
                // 在起始点向右滑动，或在尾点向左滑动
                if ((scrolledToStart && x > 0) || (scrolledToEnd && x < 0)) {
                    // An intercepted outward drag at an edge reaches onTouchEvent below, which
                    // declines to scroll it.
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float touchDownX, touchDownY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY() - touchDownY;
                float x = ev.getX() - touchDownX;
                // A move needs horizontal travel more than 8 beyond vertical to scroll: dx 15 with
                // dy 10 gives 18 > 15, so it is refused.
                if ((Math.abs(y) + 8.0F) > Math.abs(x)) {
                    return false;
                }
                // 在起始点向右滑动，或在尾点向左滑动
                if ((scrolledToStart && (ev.getX() - edgeStartX > 0)) || (scrolledToEnd && (ev.getX() - edgeStartX < 0))) {
                    // Outward travel is measured from edgeStartX, the down point captured at the
                    // edge.
                    return false;
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
