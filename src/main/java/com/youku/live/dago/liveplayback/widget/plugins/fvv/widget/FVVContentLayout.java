/*
 * Shows a video angle selector: it holds a maximum angle and a signed offset within plus or minus
 * half of it, and pushes that offset to two drawing views and three text labels. Offsets come from
 * callers through the start, continue, stop and update methods or from a 0..1 ratio. Each of these
 * paths ends in notifyAngleChange, which clamps the value and skips a repeat of the same angle and
 * action. Touches go both to onTouch and to a GestureDetector. Scrolls show the selection view and
 * forward events to the FVVCallback, and lifting the finger schedules a delayed hide.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.dago.liveplayback.R;

public class FVVContentLayout extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = "FFVContentLayout";

    /**
     * Sentinel meaning no valid angle: the maximum before a mode is set, and what
     * translateAngleByRatio returns for a ratio outside 0..1.
     */
    public static final int FVV_INVALID_ANGLE = 10000;

    //当前视频的最大角度
    private int mMaxVideoAngle = FVV_INVALID_ANGLE;

    //当前角度
    private int mOffsetAngle = 0;
    /**
     * Starting value for the duplicate check in notifyAngleChange; together with mLastAction it
     * keeps the first notification from being skipped as a repeat.
     */
    private int mLastOffsetAngle = -FVV_INVALID_ANGLE;

    private boolean mEnableTouch = true;

    /**
     * Action paired with the offset on each notification; it stays UP until a touch or a start
     * call changes it.
     */
    private int mAction = MotionEvent.ACTION_UP;
    /**
     * -2 is none of the MotionEvent actions this class assigns, so it never matches on the first
     * notification.
     */
    private int mLastAction = -2;

    private View mFVVVisibleView;
    private TextView mOffsetFVView;
    private TextView mLeftEdgeView;
    private TextView mRightEdgeView;
    private FVVDrawView mShadowFVView;
    private FVVDrawView mStrokeFVVView;
    /**
     * Milliseconds that onEndMove waits before hiding the selection view.
     */
    private static final int DELAY_DURATION = 500;
    private FVVCallback mFVVCallback;

    public FVVContentLayout(Context context) {
        this(context, null);
    }

    public FVVContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //给FVV控件布局设置控件的监听回调
    public void setFFVCallback(FVVCallback callback) {
        this.mFVVCallback = callback;
    }

    /**
     * Stores the mapped angle without clamping or notifying; a ratio outside 0..1 stores
     * FVV_INVALID_ANGLE until the next notification clamps it.
     */
    public void updateAngle(float ratio) {
        mOffsetAngle = translateAngleByRatio(ratio);
    }

    public void setFFVMode(int mode) {
        resetFFVMode(mode);
    }

    /**
     * Recentres the offset to 0, labels the edges with minus and plus half the maximum (for 180
     * these are -90° and 90°) and then notifies; mAction is left as it was.
     */
    public void resetFFVMode(int maxAngle) {
        mMaxVideoAngle = maxAngle;
        mOffsetAngle = 0;
        if (null != mShadowFVView) {
            mShadowFVView.resetFFVMode(mMaxVideoAngle, true);
        }
        if (null != mStrokeFVVView) {
            mStrokeFVVView.resetFFVMode(mMaxVideoAngle, true);
        }
        int leftValue = -mMaxVideoAngle / 2;
        int rightValue = mMaxVideoAngle / 2;
        if (mLeftEdgeView != null) {
            mLeftEdgeView.setText(leftValue + "°");
        }
        if (mRightEdgeView != null) {
            mRightEdgeView.setText(rightValue + "°");
        }
        notifyAngleChange(true);
    }

    /**
     * 获取设置的最大角度
     */
    public int getMaxVideoAngle() {
        return mMaxVideoAngle;
    }

    /**
     * 获取当前的偏移角度
     */
    public int getCurrentOffsetAngle() {
        return mOffsetAngle;
    }


    private void onGestureMove() {
        onStartMove();
        notifyAngleChange(false);
    }

    /**
     * 复位选择的角度
     */
    public void resetOffsetAngle(boolean isPublic) {
        // Notifies DOWN at the current angle, then MOVE at half of it, then UP at zero. Each step
        // changes the action, so none is dropped by the duplicate check.
        startOffsetAngle(mOffsetAngle, isPublic);
        continueOffsetAngle(mOffsetAngle / 2, isPublic);
        stopOffsetAngle(0, isPublic);
    }


    /**
     * Start, continue and stop differ only in the action they record, so a DOWN, MOVE, UP sequence
     * passes the duplicate check even at a single angle.
     */
    public void startOffsetAngle(int offsetAngle, boolean isPublic) {
        mOffsetAngle = offsetAngle;
        mAction = MotionEvent.ACTION_DOWN;
        notifyAngleChange(isPublic);
    }


    public void continueOffsetAngle(int offsetAngle, boolean isPublic) {
        mOffsetAngle = offsetAngle;
        mAction = MotionEvent.ACTION_MOVE;
        notifyAngleChange(isPublic);
    }


    public void stopOffsetAngle(int offsetAngle, boolean isPublic) {
        mOffsetAngle = offsetAngle;
        mAction = MotionEvent.ACTION_UP;
        notifyAngleChange(isPublic);
    }


    /**
     * Keeps the current action, so an unchanged angle passed here is dropped as a repeat.
     */
    public void updateOffsetAngle(int offsetAngle, boolean isPublic) {
        mOffsetAngle = offsetAngle;
        notifyAngleChange(isPublic);
    }

    /**
     * Only records the action, which the next notification picks up.
     */
    public void setAction(int action) {
        this.mAction = action;
    }

    /**
     * 通知获取相关类相关角度变化
     */
    private void notifyAngleChange(boolean isPublic) {
        // Integer halves: with a maximum of 180 an offset of 100 becomes 90 and -120 becomes -90,
        // and a maximum of 181 still clamps to ±90.
        if (mOffsetAngle >= mMaxVideoAngle / 2) {
            mOffsetAngle = mMaxVideoAngle / 2;
        }
        if (mOffsetAngle <= -mMaxVideoAngle / 2) {
            mOffsetAngle = -mMaxVideoAngle / 2;
        }
        // 只有值改变了才会更新
        if (mLastOffsetAngle == mOffsetAngle && mLastAction == mAction) {
            return;
        }
        // Stored after clamping, so later calls compare against what was actually shown.
        mLastOffsetAngle = mOffsetAngle;
        mLastAction = mAction;
        Log.i(TAG, "notifyAngleChange " + mOffsetAngle);
        if (null != mShadowFVView) {
            mShadowFVView.updateOffsetAngle(mOffsetAngle);
        }
        if (null != mStrokeFVVView) {
            mStrokeFVVView.updateOffsetAngle(mOffsetAngle);
        }
        // The edge labels show only while the offset is 0 and are hidden for any other offset.
        if (mOffsetAngle == 0) {
            if (mLeftEdgeView != null) {
                mLeftEdgeView.setVisibility(View.VISIBLE);
            }
            if (mRightEdgeView != null) {
                mRightEdgeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLeftEdgeView != null) {
                mLeftEdgeView.setVisibility(View.GONE);
            }
            if (mRightEdgeView != null) {
                mRightEdgeView.setVisibility(View.GONE);
            }
        }
        if (null != mOffsetFVView) {
            mOffsetFVView.setText(mOffsetAngle + "°");
        }
    }

    /**
     * 转换进度条的方式
     */
    public int translateAngleByRatio(float ratio) {
        // Linear map of 0..1 onto minus to plus half the maximum: with 180, a ratio of 0.75 gives
        // 135 - 90 = 45 and a ratio of 0 gives -90; the cast truncates toward zero.
        if (ratio >= 0 && ratio <= 1) {
            return (int) (ratio * mMaxVideoAngle - mMaxVideoAngle * 1.0 / 2);
        } else {
            return FVV_INVALID_ANGLE;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFVVVisibleView = findViewById(R.id.fvv_angle_visible_view);
        mOffsetFVView = findViewById(R.id.ffv_offset_angle_view);
        mLeftEdgeView = findViewById(R.id.ffv_left_edge_view);
        mRightEdgeView = findViewById(R.id.ffv_right_edge_view);
        mShadowFVView = findViewById(R.id.ffv_shadow_view);
        mStrokeFVVView = findViewById(R.id.ffv_stroke_view);

        // A mode set before inflation had no views to update, so its state is replayed here
        // through the one-argument resetFFVMode.
        if (mMaxVideoAngle != FVV_INVALID_ANGLE) {
            mShadowFVView.resetFFVMode(mMaxVideoAngle);
            mStrokeFVVView.resetFFVMode(mMaxVideoAngle);
            mShadowFVView.updateOffsetAngle(mOffsetAngle);
            mStrokeFVVView.updateOffsetAngle(mOffsetAngle);
            int leftValue = -mMaxVideoAngle / 2;
            int rightValue = mMaxVideoAngle / 2;
            if (mLeftEdgeView != null) {
                mLeftEdgeView.setText(leftValue + "°");
            }
            if (mRightEdgeView != null) {
                mRightEdgeView.setText(rightValue + "°");
            }
            mOffsetFVView.setText(mOffsetAngle + "°");
        }

        // If the font asset fails to load, the exception is printed and the labels keep their
        // default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Akrobat-Bold.ttf");
            mLeftEdgeView.setTypeface(typeface);
            mRightEdgeView.setTypeface(typeface);
            mOffsetFVView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mEnableTouch) {
            setEnableTouch(true);
        }
    }

    public void setEnableTouch(boolean enable) {
        mEnableTouch = enable;
        if (mEnableTouch) {
            setOnTouchListener(this);
            // The detector is built once and kept when touch is turned off, so turning touch back
            // on reuses it.
            if (null == mGestureDetector) {
                mGestureDetector = new GestureDetector(getContext(), new GestureListener());
            }
        } else {
            setOnTouchListener(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sees UP while events pass down to children, so a gesture a child consumes still
        // schedules the hide; whether to intercept is left to FrameLayout.
        if (MotionEvent.ACTION_UP == ev.getAction()) {
            onEndMove();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private GestureDetector mGestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!mEnableTouch) {
            return false;
        }
        switch (event.getAction()) {
            // MOVE only records the action; during a drag the notification comes from onScroll
            // through onGestureMove.
            case MotionEvent.ACTION_MOVE: {
                mAction = MotionEvent.ACTION_MOVE;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled as UP. Clearing mScrollStart lets the first scroll of the next
            // gesture report onTouchDown again.
            case MotionEvent.ACTION_UP: {
                mAction = MotionEvent.ACTION_UP;
                notifyAngleChange(false);
                if (null != mFVVCallback) {
                    mFVVCallback.onTouchUp(event);
                }
                mScrollStart = false;
                //隐藏选择区域
                onEndMove();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mAction = MotionEvent.ACTION_DOWN;
                notifyAngleChange(false);
                break;
            }
        }
        // Every event also reaches the detector after the switch, so taps and scrolls come from
        // the same stream; returning true while touch is enabled consumes the gesture.
        if (null != mGestureDetector) {
            mGestureDetector.onTouchEvent(event);
        }
        return mEnableTouch;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (null != mFVVCallback) {
                return mFVVCallback.onDoubleTap();
            }
            // With no callback the double tap is still reported as handled.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (null != mFVVCallback) {
                mFVVCallback.onSingleTab();
            }
            // A tap hides the selection view at once and cancels any pending delayed hide.
            hideVisibleRect();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Reports onTouchDown once per gesture, with the original down event e1, before the
            // first scroll is passed on.
            if (!mScrollStart) {
                mScrollStart = true;
                if (null != mFVVCallback) {
                    mFVVCallback.onTouchDown(e1);
                }
            }
            if (null != mFVVCallback) {
                mFVVCallback.onScroll(e1, e2, distanceX, distanceY);
            }
            // Shows the selection view and notifies the stored offset again; the scroll distances
            // do not change the angle here.
            onGestureMove();
            return true;
        }
    }

    private boolean mScrollStart = false;

    private Runnable mDelayHideVisibleViewRunnable = new Runnable() {
        @Override
        public void run() {
            hideVisibleRect();
        }
    };

    /**
     * 选择区域消失
     */
    public void hideVisibleRect() {
        if (null != mFVVVisibleView) {
            mFVVVisibleView.setVisibility(View.GONE);
        }
        setBackgroundColor(Color.TRANSPARENT);
        // Removing the pending runnable stops an earlier delayed hide from running after this
        // call.
        removeCallbacks(mDelayHideVisibleViewRunnable);
    }

    /**
     * 显示选择区域
     */
    public void showVisibleRect() {
        // Acts only when the view is GONE, so repeated scroll calls leave it alone.
        if (null != mFVVVisibleView && mFVVVisibleView.getVisibility() == View.GONE) {
            mFVVVisibleView.setVisibility(View.VISIBLE);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 移动开始，对应于触屏
     */
    private void onStartMove() {
        // Cancels a hide scheduled by the last release, so the view stays up during a new drag.
        removeCallbacks(mDelayHideVisibleViewRunnable);
        showVisibleRect();
    }

    /**
     * 移动结束，对应于触屏
     */
    private void onEndMove() {
        //松开，隐藏边框
        if (null != mFVVVisibleView && mFVVVisibleView.getVisibility() == View.VISIBLE) {
            // Only a visible selection view schedules the hide and reports onGestureMoveEnd, and
            // the callback is given null instead of the event.
            postDelayed(mDelayHideVisibleViewRunnable, DELAY_DURATION);
            if (null != mFVVCallback) {
                mFVVCallback.onGestureMoveEnd(null);
            }
        }
    }

}
