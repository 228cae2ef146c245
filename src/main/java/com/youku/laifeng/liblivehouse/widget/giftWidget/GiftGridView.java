/*
 * Grid that reports the vertical direction of a drag to a GiftTabListener, once per change of
 * direction, without affecting its own scrolling. ACTION_DOWN and ACTION_UP reset the state, and
 * the first move past the touch slop reports a direction. A reversal is reported only after the
 * finger travels beyond the slop again from the turning point. Every event is still passed to
 * GridView.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class GiftGridView extends GridView {

    public GiftGridView(Context context) {
        this(context, null);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float lastY, startY;
    private int touchSlop;
    private static final int SCROLL_UP = 1;
    private static final int SCROLL_DOWN = 0;
    private static final int SCROLL_NULL = -1;
    // 判断滑动方向，SCROLL_UP表示向上滑动，SCROLL_DOWN表示向下滑动
    private int scrollDirection = SCROLL_NULL;
    // 判断是否滑动过
    private boolean moved;
    private GiftTabListener touchMoveListener;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                startY = ev.getY();
                scrollDirection = SCROLL_NULL;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                // With a slop of 8 and a down at y = 100: a move to 110 reports SCROLL_DOWN; a
                // move back to 105 only re-anchors startY at 105; 100 is ignored as within 8 of
                // it; 96 reports SCROLL_UP, because lastY is still 110.
                if (Math.abs(currentY - startY) > touchSlop || moved) {
                    // A zero change takes the else branch and counts as upward.
                    if (currentY - lastY > 0) {
                        if (scrollDirection == SCROLL_NULL) {
                            if (touchMoveListener != null) {
                                touchMoveListener.onTouchMove(SCROLL_DOWN);
                            }
                            scrollDirection = SCROLL_DOWN;
                        } else if (scrollDirection == SCROLL_DOWN) {
                        } else {
                            // First move against the reported direction: re-anchor startY here and
                            // clear moved, so the slop must be passed again before the reversal is
                            // reported; lastY is left unchanged on this path.
                            if (moved) {
                                startY = currentY;
                                moved = false;
                                break;
                            }
                            if (touchMoveListener != null) {
                                touchMoveListener.onTouchMove(SCROLL_DOWN);
                            }
                            scrollDirection = SCROLL_DOWN;
                        }
                    } else {
                        if (scrollDirection == SCROLL_NULL) {
                            if (touchMoveListener != null) {
                                touchMoveListener.onTouchMove(SCROLL_UP);
                            }
                            scrollDirection = SCROLL_UP;
                        } else if (scrollDirection == SCROLL_UP) {
                        } else {
                            if (moved) {
                                startY = currentY;
                                moved = false;
                                break;
                            }
                            if (touchMoveListener != null) {
                                touchMoveListener.onTouchMove(SCROLL_UP);
                            }
                            scrollDirection = SCROLL_UP;
                        }
                    }
                    // Once set, later moves skip the slop test until a reversal clears it.
                    moved = true;
                    lastY = currentY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL falls to default and keeps this state until the next ACTION_DOWN
                // resets it.
                scrollDirection = SCROLL_NULL;
                moved = false;
                break;
            default:
                break;
        }
        // Returns GridView's own result, so direction tracking never consumes or blocks scrolling.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置列表滑动方向监听
     *
     * @param touchMoveListener
     */
    public void setOnTouchMoveListener(GiftTabListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }

}
