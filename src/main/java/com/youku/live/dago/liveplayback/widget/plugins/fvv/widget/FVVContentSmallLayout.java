/*
 * Turns touches on a FrameLayout into a clamped horizontal offset angle and passes gesture events
 * on to an FVVCallback. Raw events reach onTouch, which records the touch phase in mAction
 * (ACTION_DOWN, -1 for a move, ACTION_UP). onTouch then feeds a GestureDetector, whose
 * GestureListener reports scrolls, taps and double taps to the callback. The offset lives in
 * mOffsetAngle and is set by the start, continue, stop and update methods or from
 * translateAngleByRatio. Most of these then call notifyAngleChange, which clamps the offset to
 * half of mMaxVideoAngle each way and drops repeats. Every method except the constructors first
 * asks its class's static $ipChange hook whether it handles that method's key; if so, it forwards
 * the arguments and returns without running its own body.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.tinywindow.TinyWindowManager;

/**
 * FFV布局，该布局为手势布局
 */
public class FVVContentSmallLayout extends FrameLayout implements View.OnTouchListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "FFVContentLayout";
    private FVVCallback mFVVCallback;
    private GestureDetector mGestureDetector;
    /**
     * Defaults to FVV_INVALID_ANGLE, so until setFFVMode or resetFFVMode runs, the clamp in
     * notifyAngleChange allows offsets up to ±5000.
     */
    private int mMaxVideoAngle = FVV_INVALID_ANGLE;
    private int mOffsetAngle = 0;
    //上次通知的角度，用于拦截重复通知
    private int mLastOffsetAngle = -FVV_INVALID_ANGLE;
    private boolean mEnableTouch = true;
    /**
     * Touch phase as seen by notifyAngleChange: ACTION_DOWN, ACTION_UP, or -1 while moving.
     */
    private int mAction = MotionEvent.ACTION_UP;
    /**
     * -2 matches none of the phases this class stores in mAction, so the first call to
     * notifyAngleChange gets past the repeat check.
     */
    private int mLastAction = -2;

    private static final int DELAY_DURATION = 500;

    public static final int FVV_INVALID_ANGLE = 10000;

    public FVVContentSmallLayout(Context context) {
        this(context, null);
    }

    public FVVContentSmallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVContentSmallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 设置事件回调
     */
    public void setFFVCallback(FVVCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41606")) {
            change.ipc$dispatch("41606", new Object[]{this, callback});
            return;
        }
        mFVVCallback = callback;
    }

    /**
     * 控件布局时更新mFVVAngle为默认实际移动角度
     */
    public void updateAngle(float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41629")) {
            change.ipc$dispatch("41629", new Object[]{this, Float.valueOf(ratio)});
            return;
        }

        // Stores the translated offset without clamping or notifying. An out-of-range ratio stores
        // FVV_INVALID_ANGLE, which is only clamped by the next notifyAngleChange.
        mOffsetAngle = translateAngleByRatio(ratio);
    }

    /**
     * 开启FFVMode
     */
    public void setFFVMode(int maxVideoAngle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41635")) {
            change.ipc$dispatch("41635", new Object[]{this, Integer.valueOf(maxVideoAngle)});
            return;
        }

        resetFFVMode(maxVideoAngle);
    }

    /**
     * 开启FFVMode, mmpelse界面UI
     */
    public void resetFFVMode(int maxVideoAngle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41660")) {
            change.ipc$dispatch("41660", new Object[]{this, Integer.valueOf(maxVideoAngle)});
            return;
        }

        // A new range zeros the offset and notifies with animate true. The notification is still
        // dropped if offset 0 and the current phase match the last one sent.
        mMaxVideoAngle = maxVideoAngle;
        mOffsetAngle = 0;
        notifyAngleChange(true);
    }

    /**
     * 获取mMaxVideoAngle
     */
    public int getMaxVideoAngle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41666")) {
            return (Integer) change.ipc$dispatch("41666", new Object[]{this});
        }
        return mMaxVideoAngle;
    }

    /**
     * 获取当前offset
     */
    public int getCurrentOffsetAngle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41704")) {
            return (Integer) change.ipc$dispatch("41704", new Object[]{this});
        }
        return mOffsetAngle;
    }

    /**
     * 手势动作触发
     */
    private void onGestureMove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41713")) {
            change.ipc$dispatch("41713", new Object[]{this});
            return;
        }

        onStartMove();
        notifyAngleChange(false);
    }

    /**
     * 手势结束触发重置
     */
    public void resetOffsetAngle(boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41723")) {
            change.ipc$dispatch("41723", new Object[]{this, Boolean.valueOf(animate)});
            return;
        }

        // Replays a return to centre as three phases. An offset of 60 gives ACTION_DOWN at 60, a
        // move at 30, then ACTION_UP at 0. Halving truncates toward zero, so -45 gives -22 in the
        // middle step.
        startOffsetAngle(mOffsetAngle, animate);

        continueOffsetAngle(mOffsetAngle / 2, animate);

        stopOffsetAngle(0, animate);
    }

    /**
     * 开始移动
     */
    public void startOffsetAngle(int offsetAngle, boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41743")) {
            change.ipc$dispatch("41743", new Object[]{this, Integer.valueOf(offsetAngle), Boolean.valueOf(animate)});
            return;
        }

        mAction = MotionEvent.ACTION_DOWN;
        mOffsetAngle = offsetAngle;
        notifyAngleChange(animate);
    }

    /**
     * 继续移动
     */
    public void continueOffsetAngle(int offsetAngle, boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41777")) {
            change.ipc$dispatch("41777", new Object[]{this, Integer.valueOf(offsetAngle), Boolean.valueOf(animate)});
            return;
        }

        // -1 is the move phase, the same value onTouch stores for ACTION_MOVE.
        mAction = -1;
        mOffsetAngle = offsetAngle;
        notifyAngleChange(animate);
    }

    /**
     * 停止移动
     */
    public void stopOffsetAngle(int offsetAngle, boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41786")) {
            change.ipc$dispatch("41786", new Object[]{this, Integer.valueOf(offsetAngle), Boolean.valueOf(animate)});
            return;
        }

        mAction = MotionEvent.ACTION_UP;
        mOffsetAngle = offsetAngle;
        notifyAngleChange(animate);
    }

    public void updateOffsetAngle(int offsetAngle, boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41810")) {
            change.ipc$dispatch("41810", new Object[]{this, Integer.valueOf(offsetAngle), Boolean.valueOf(animate)});
            return;
        }

        // Unlike the start, continue and stop methods, this leaves mAction untouched, so a call
        // with an unchanged offset and phase is dropped as a repeat.
        mOffsetAngle = offsetAngle;
        notifyAngleChange(animate);
    }

    public void setAction(int action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41834")) {
            change.ipc$dispatch("41834", new Object[]{this, Integer.valueOf(action)});
            return;
        }

        mAction = action;
    }

    /**
     * 角度改变事件通知
     */
    private void notifyAngleChange(boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41849")) {
            change.ipc$dispatch("41849", new Object[]{this, Boolean.valueOf(animate)});
            return;
        }

        //限制不超过边界值
        if (mOffsetAngle >= mMaxVideoAngle / 2) {
            mOffsetAngle = mMaxVideoAngle / 2;
        }
        if (mOffsetAngle <= -mMaxVideoAngle / 2) {
            mOffsetAngle = -mMaxVideoAngle / 2;
        }
        //拦截重复
        if (mLastOffsetAngle == mOffsetAngle && mLastAction == mAction) {
            return;
        }
        mLastOffsetAngle = mOffsetAngle;
        mLastAction = mAction;
        // An accepted change is only written to the log here; no callback is invoked.
        Log.i(TAG, "notifyAngleChange " + mOffsetAngle);
    }

    /**
     * 根据onMoved的位置translate为与实际角度的距离
     *
     * @param ratio 滑动距离所在控件的比例，范围:[0.0f, 1.0f]
     * @return mOffsetAngle。无效则返回FVVContentSmallLayout.FVV_INVALID_ANGLE
     */
    public int translateAngleByRatio(float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41869")) {
            return (Integer) change.ipc$dispatch("41869", new Object[]{this, Float.valueOf(ratio)});
        }

        // Maps [0, 1] linearly onto [-max/2, max/2] and truncates toward zero. With max 180, ratio
        // 0.25 gives 45 - 90 = -45 and ratio 1 gives 90. NaN fails both comparisons and returns
        // FVV_INVALID_ANGLE.
        return !(ratio >= 0.0f && ratio <= 1.0f) ? FVV_INVALID_ANGLE : (int) (
                ratio * (mMaxVideoAngle) - mMaxVideoAngle * 1.0 / 2);
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41886")) {
            change.ipc$dispatch("41886", new Object[]{this});
            return;
        }

        super.onFinishInflate();
        // mEnableTouch starts true, so an inflated layout installs its touch listener and gesture
        // detector unless setEnableTouch(false) ran before inflation finished.
        if (mEnableTouch) {
            setEnableTouch(true);
        }

    }

    /**
     * 设置是否可点、是否设置setOnTouchListener
     */
    public void setEnableTouch(boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41901")) {
            change.ipc$dispatch("41901", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        mEnableTouch = value;
        if (mEnableTouch) {
            setOnTouchListener(this);
            // The detector is created once and kept when touch is turned off and on again. onTouch
            // checks it for null because it exists only after touch has been enabled.
            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(getContext(), new GestureListener());
            }
        } else {
            setOnTouchListener(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41911")) {
            return (Boolean) change.ipc$dispatch("41911", new Object[]{this, ev});
        }

        // An ACTION_UP passing through interception also reports gesture end, so the callback can
        // get onGestureMoveEnd from here as well as from onTouch.
        if (MotionEvent.ACTION_UP == ev.getAction()) {
            onEndMove();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41932")) {
            return (Boolean) change.ipc$dispatch("41932", new Object[]{this, v, event});
        }

        // While tiny-window mode is on, the layout consumes nothing and leaves events to other
        // handlers. Neither the phase nor the detector is updated.
        if (TinyWindowManager.getInstance().isInTinyWindowMode()) {
            return false;
        }

        if (!mEnableTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mAction = MotionEvent.ACTION_DOWN;
                notifyAngleChange(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // CANCEL is handled like UP: the phase is closed, the callback gets onTouchUp, and
                // mScrollStart is cleared so the next scroll reports onTouchDown again.
                mAction = MotionEvent.ACTION_UP;
                notifyAngleChange(false);
                if (mFVVCallback != null) {
                    mFVVCallback.onTouchUp(event);
                }
                mScrollStart = false;
                onEndMove();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move only records the phase; the angle notification for a move comes from the
                // detector's onScroll through onGestureMove.
                mAction = -1;
                break;
            }
            default: {
                break;
            }
        }
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // mEnableTouch is true at this point, so every event that reaches here is consumed.
        return mEnableTouch;
    }

    public void hideVisibleRect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41952")) {
            change.ipc$dispatch("41952", new Object[]{this});
            return;
        }

        // 0x00 has zero alpha, so the background becomes fully transparent.
        setBackgroundColor(0x00);
    }

    public void showVisibleRect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41969")) {
            change.ipc$dispatch("41969", new Object[]{this});
            return;
        }
    }

    /**
     * 手势开始移动
     */
    private void onStartMove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41979")) {
            change.ipc$dispatch("41979", new Object[]{this});
            return;
        }

        showVisibleRect();
    }

    /**
     * 手势结束移动
     */
    private void onEndMove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41982")) {
            change.ipc$dispatch("41982", new Object[]{this});
            return;
        }
        if (mFVVCallback != null) {
            // Gesture end always reports a null event to the callback.
            mFVVCallback.onGestureMoveEnd(null);
        }
    }

    /**
     * Set by the first onScroll of a gesture and cleared on UP or CANCEL in onTouch, so
     * onTouchDown fires at most once per gesture.
     */
    private boolean mScrollStart = false;

    /**
     * 手势监听
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static transient IpChange $ipChange;

        private GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42027")) {
                return (Boolean) change.ipc$dispatch("42027", new Object[]{this, e});
            }

            if (mFVVCallback != null) {
                // Without a callback, a double tap is still reported as handled.
                return mFVVCallback.onDoubleTap();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42039")) {
                return (Boolean) change.ipc$dispatch("42039", new Object[]{this, e});
            }

            if (mFVVCallback != null) {
                mFVVCallback.onSingleTab();
            }
            // The background is cleared on every single tap, whether or not a callback is set.
            hideVisibleRect();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42054")) {
                return (Boolean) change.ipc$dispatch("42054", new Object[]{this, e1, e2, Float.valueOf(distanceX), Float.valueOf(distanceY)});
            }

            // The first scroll of a gesture reports e1, the gesture's starting event, as
            // onTouchDown.
            if (!mScrollStart) {
                mScrollStart = true;
                if (mFVVCallback != null) {
                    mFVVCallback.onTouchDown(e1);
                }
            }
            if (mFVVCallback != null) {
                mFVVCallback.onScroll(e1, e2, distanceX, distanceY);
            }

            // onGestureMove notifies with the offset unchanged. Once the phase is -1, the repeat
            // check drops these calls until the offset changes.
            onGestureMove();
            return true;
        }
    }
}
