/*
 * Turns touches on this layout into tap, double-tap, scroll, touch-up and move-end calls on an
 * FVVGestureCallback, and keeps a view offset angle held within plus or minus half of a maximum
 * angle. The layout registers itself as its own touch listener. Each event is first tracked in
 * onTouch and then passed to a GestureDetector, whose inner GestureListener forwards the
 * recognised gestures. The mAction and offset fields are shared by onTouch and notifyAngleChange,
 * which logs only when either one changes.
 */
package com.youku.live.dago.oneplayback.player.plugins.fvv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.tinywindow.TinyWindowManager;

public class FVVContentSmallLayout extends FrameLayout implements View.OnTouchListener {
    private GestureDetector mGestureDetector;
    private FVVGestureCallback callback;
    private int mMaxVideoAngle = 10000;
    private int mOffsetAngle = 0;
    /**
     * Sentinel that no clamped offset can equal under the default maximum, since offsets stay
     * within -5000 to 5000, so the first notifyAngleChange always logs.
     */
    private int mLastOffsetAngle = -10000;
    private boolean mEnableTouch = true;
    private int mAction = MotionEvent.ACTION_UP;
    /**
     * Starts at -2, which matches none of DOWN, UP or the -1 that onTouch stores for MOVE, so the
     * first check always sees a change.
     */
    private int mLastAction = -2;
    private boolean mScrollStart = false;


    public FVVContentSmallLayout(Context context) {
        this(context, null);
    }

    public FVVContentSmallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVContentSmallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFFVCallback(FVVGestureCallback callback) {
        this.callback = callback;
    }

    /**
     * The mode value is used directly as the maximum angle.
     */
    public void setFFVMode(int ffvMode) {
        resetFFVMode(ffvMode);

    }

    public void resetFFVMode(int maxVideoAngle) {
        this.mMaxVideoAngle = maxVideoAngle;
        mOffsetAngle = 0;
        notifyAngleChange(true);
    }

    public int getMaxVideoAngle() {
        return mMaxVideoAngle;
    }

    public int getCurrentOffsetAngle() {
        return mOffsetAngle;
    }

    private void onGestureMove() {
        onStartMove();
        notifyAngleChange(false);
    }

    public void setAction(int action) {
        mAction = action;
    }

    private void notifyAngleChange(boolean isInit) {
        // Integer halving keeps the offset within plus or minus max/2; for example, with max 180
        // an offset of 120 becomes 90, and with max 5 the range is -2 to 2.
        if (mOffsetAngle >= mMaxVideoAngle / 2) {
            mOffsetAngle = mMaxVideoAngle / 2;
        }
        if (mOffsetAngle <= -mMaxVideoAngle / 2) {
            mOffsetAngle = -mMaxVideoAngle / 2;
        }
        if (mLastOffsetAngle != mOffsetAngle || mLastAction != mAction) {
            mLastOffsetAngle = mOffsetAngle;
            mLastAction = mAction;
            Log.i("FFVContentLayout", "notifyAngleChange " + mOffsetAngle);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Touch starts enabled, so an inflated layout attaches its listener and detector without
        // any call from outside.
        if (mEnableTouch) {
            setEnableTouch(true);
        }
    }

    public void setEnableTouch(boolean enableTouch) {
        this.mEnableTouch = enableTouch;
        if (mEnableTouch) {
            setOnTouchListener(this);
            // The detector is built once and kept when touch is turned off, so re-enabling reuses
            // it.
            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(getContext(), new GestureListener());
            }
        } else {
            setOnTouchListener(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Seeing UP here, before any child handles it, lets the move-end callback fire even
            // when a child consumes the gesture.
            case MotionEvent.ACTION_UP:
                onEndMove();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while a tiny window is shown leaves the event unconsumed and feeds
        // nothing to the detector.
        if (TinyWindowManager.getInstance().isInTinyWindowMode()) {
            return false;
        }
        if (!mEnableTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mAction = MotionEvent.ACTION_DOWN;
                notifyAngleChange(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 stands for a move, so the next DOWN or UP differs from mLastAction and is
                // logged again.
                mAction = -1;
                break;
            // CANCEL is handled like UP, so an interrupted gesture still ends the scroll and
            // notifies the callback.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mAction = MotionEvent.ACTION_UP;
                notifyAngleChange(false);
                if (null != callback) {
                    callback.onTouchUp(event);
                }
                // Clearing this makes the next gesture's first scroll report onTouchDown again.
                mScrollStart = false;
                onEndMove();
            }
            break;
        }
        // The detector runs after the state above, so for an UP event onTouchUp is delivered
        // before onSingleTapUp.
        if (null != mGestureDetector) {
            mGestureDetector.onTouchEvent(event);
        }
        return mEnableTouch;
    }

    public void showVisibleRect() {
    }

    public void hideVisibleRect() {
        // Colour 0 is fully transparent, which clears any background.
        setBackgroundColor(0);
    }

    private void onStartMove() {
        showVisibleRect();
    }

    private void onEndMove() {
        if (null != callback) {
            callback.onGestureMoveEnd(null);
        }

    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (callback != null) {
                return callback.onDoubleTap();
            }
            // Reports the double tap as handled even when no callback is set.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (callback != null) {
                callback.onSingleTab();
            }
            hideVisibleRect();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the first scroll of a gesture sends onTouchDown, using e1, the gesture's down
            // event.
            if (!mScrollStart) {
                mScrollStart = true;
                if (null != callback) {
                    callback.onTouchDown(e1);
                }
            }
            if (null != callback) {
                callback.onScroll(e1, e2, distanceX, distanceY);
            }
            onGestureMove();
            return true;
        }
    }
}
