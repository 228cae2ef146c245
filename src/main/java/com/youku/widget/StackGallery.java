/*
 * Runs a Gallery that advances one item every five seconds by posting delayed messages to its own
 * Handler, and that moves exactly one item per fling. Touch down pauses the timer, touch up or
 * cancel restarts it, and window visibility and detachment start or stop it, so the timer follows
 * whether the user is interacting and whether the view is shown. A touch down also asks an
 * optional enclosing ViewPager not to intercept. Moves beyond a 20 px slop make the gallery take
 * the gesture from its children.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.youku.utils.StatusBarUtil2;

public class StackGallery extends Gallery {
    private String TAG = getClass().getSimpleName();

    /**
     * Optional enclosing pager; while it is null, touch handling leaves the parent's interception
     * unchanged.
     */
    private ViewPager mViewPager = null;
    /**
     * Copy of the latest down event, kept as the origin for the 20 px slop test in
     * onInterceptTouchEvent.
     */
    private MotionEvent lastDownEvent;

    /**
     * 自动滚动间隔时间
     */
    private static final int SCROLL_TIME = 5 * 1000;

    /**
     * Message code for the timed advance; ROLLBACK is the delayed re-layout that follows a forward
     * step.
     */
    private static final int SCROLL_RIGHT = 1;

    private static final int ROLLBACK = 2;

    public StackGallery(Context context) {
        super(context);
        setSoundEffectsEnabled(false);
    }

    public StackGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StackGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSoundEffectsEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending advance so the handler stops calling scrollRight on a view that has
        // left the window.
        cancelAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down pauses the timer and up or cancel restarts it, so an advance always comes a full
        // five seconds after the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mViewPager != null)
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mViewPager.requestDisallowInterceptTouchEvent(true);
                    }
                cancelAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastDownEvent = MotionEvent.obtain(ev);
            // The down is also fed to the Gallery's own touch handling, so it has the gesture
            // start even when a child later consumes the events.
            super.onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a down at x=100 followed by a move to x=125 differs by 25 > 20, so the
            // gallery intercepts and children stop receiving the gesture.
            if (Math.abs(ev.getX() - lastDownEvent.getX()) > 20 || Math.abs(ev.getY() - lastDownEvent.getY()) > 20) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling whose end x is greater than its start x returns 0 and steps left; otherwise it
        // steps right. Either way it moves one item whatever the velocity. Null events give -1 and
        // fall back to the default fling.
        int direction = getFlingDirection(e1, e2);
        if (direction == 0) {
            scrollLeft();
            return false;
        } else if (direction == 1) {
            scrollRight();
            return false;
        } else {
            return super.onFling(e1, e2, velocityX,
                    velocityY);
        }
    }

    public void scrollLeft() {
        cancelAutoScroll();
        // A one-pixel scroll distance is passed before the D-pad key step that actually changes
        // the selection.
        onScroll(null, null, -1, 0);
        super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        startAutoScroll();
    }

    public void scrollRight() {
        cancelAutoScroll();
        Rect rect = new Rect();
        // The step happens only while some part of the view is on screen, but the timer is
        // re-armed either way, so ticks keep coming while the view is off screen.
        if (getGlobalVisibleRect(rect)) {
            onScroll(null, null, 1, 0);
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

            // Half a second after the step, ROLLBACK requests a layout if
            // StatusBarUtil2.getVisibleRatio reports 1.
            mHandler.sendEmptyMessageDelayed(ROLLBACK, 500);
        }
        startAutoScroll();
    }

    /**
     * 判断手势滑动的方向
     *
     * @param start 手势开始事件
     * @param up    手势结束事件
     * @return -1--滑动出错；0—向左滑动；1—向右滑动
     */
    private int getFlingDirection(MotionEvent start, MotionEvent up) {
        int result = -1;
        if (start != null && up != null) {

            if (up.getX() > start.getX()) {
                result = 0;
            } else {
                result = 1;
            }
        }

        return result;
    }

    public void setViewPager(ViewPager view) {
        this.mViewPager = view;
    }

    public void cancelAutoScroll() {
        mHandler.removeMessages(SCROLL_RIGHT);
    }

    public void startAutoScroll() {
        // Clearing first keeps at most one SCROLL_RIGHT queued, however often this is called.
        cancelAutoScroll();
        mHandler.sendEmptyMessageDelayed(SCROLL_RIGHT, SCROLL_TIME);
    }

    /**
     * Bound to the looper of the thread that builds the view. SCROLL_RIGHT calls scrollRight,
     * which re-arms the timer, so the advance repeats every five seconds until it is cancelled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SCROLL_RIGHT:
                    StackGallery.this.scrollRight();
                    break;
                case ROLLBACK:
                    if (StatusBarUtil2.getVisibleRatio(StackGallery.this) == 1) {
                        StackGallery.this.requestLayout();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            // Each time the window becomes visible, the refresh flag is set back to true and the
            // timer is re-armed.
            needRefresh = true;
            startAutoScroll();
        } else {
            cancelAutoScroll();
        }
    }

    private boolean needRefresh = true;

    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }
}
