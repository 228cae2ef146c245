/*
 * Touch overlay that keeps an integer offset angle inside the range -max/2 to max/2 and mirrors it
 * into two FVVDrawView children and three degree labels. onFinishInflate finds the children and
 * attaches touch handling. onTouch records the gesture phase in mAction and feeds a
 * GestureDetector, whose listener forwards taps and scrolls to the FVVGestureCallback. Every angle
 * update goes through notifyAngleChange, which clamps the value and pushes it to the views only
 * when the angle or phase differs from the last push. The visible-rect view is shown while
 * dragging and hidden 500 ms after the move ends. Every method first offers its call to the
 * IpChange hook.
 */
package com.youku.live.dago.oneplayback.player.plugins.fvv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.liveplayback.R;

public class FVVContentLayout extends FrameLayout implements View.OnTouchListener {
    private static transient IpChange $ipChange;
    private FVVDrawView    shadowDrawView;
    private FVVDrawView    strokeDrawView;
    private FVVGestureCallback gestureCallback;
    /**
     * 10000 acts as the not-yet-set marker that onFinishInflate checks before pushing a maximum
     * into the children.
     */
    private int mMaxVideoAngle = 10000;
    private int mOffsetAngle = 0;
    private View         mFVVVisibleView;
    private TextView     mOffsetFVView;
    private TextView     mLeftEdgeView;
    private TextView     mRightEdgeView;
    /**
     * Last pushed values for the change check. -10000 and -2 are values that no touch path
     * assigns, so the first notifyAngleChange pushes.
     */
    private int mLastOffsetAngle = -10000;
    private GestureDetector mGestureDetector;
    private boolean mEnableTouch = true;
    /**
     * Gesture phase: 0 on start or down, -1 while moving, 1 on stop, up or cancel. It is part of
     * the change check, so a phase change alone re-pushes the same angle.
     */
    private int mAction = 1;
    private int mLastAction = -2;
    /**
     * Makes onTouchDown fire once per gesture, on the first scroll. It is cleared on up or cancel.
     */
    private boolean mScrollStart = false;
    /**
     * Posted 500 ms after a move ends and removed when a new move starts or the rect is hidden
     * directly.
     */
    private Runnable mDelayHideVisibleViewRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43711")) {
                ipChange.ipc$dispatch("43711", new Object[]{this});
                return;
            }
            FVVContentLayout.this.hideVisibleRect();
        }
    };

    public FVVContentLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public FVVContentLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public FVVContentLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setFFVCallback(FVVGestureCallback fVVGestureCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43281")) {
            ipChange.ipc$dispatch("43281", new Object[]{this, fVVGestureCallback});
            return;
        }
        this.gestureCallback = fVVGestureCallback;
    }

    /**
     * Stores the converted angle without clamping or notifying; clamping waits for the next
     * notifyAngleChange. An out-of-range ratio stores 10000, which then clamps to max/2; with max
     * 180 it becomes 90.
     */
    public void updateAngle(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43309")) {
            ipChange.ipc$dispatch("43309", new Object[]{this, Float.valueOf(f)});
            return;
        }
        this.mOffsetAngle = translateAngleByRatio(f);
    }

    public void setFFVMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43325")) {
            ipChange.ipc$dispatch("43325", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        resetFFVMode(i);
    }

    /**
     * Replaces the range, returns the offset to 0, and labels the edges with the halves truncated
     * toward zero. Example: max 135 gives labels -67° and 67°. Before inflation the children are
     * still null, so only the fields change, and onFinishInflate applies them later.
     */
    public void resetFFVMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43346")) {
            ipChange.ipc$dispatch("43346", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.mMaxVideoAngle = i;
        this.mOffsetAngle = 0;
        if (this.shadowDrawView != null) {
            this.shadowDrawView.resetFFVMode(this.mMaxVideoAngle, true);
        }
        if (this.strokeDrawView != null) {
            this.strokeDrawView.resetFFVMode(this.mMaxVideoAngle, true);
        }
        int i2 = (-this.mMaxVideoAngle) / 2;
        int i3 = this.mMaxVideoAngle / 2;
        if (this.mLeftEdgeView != null) {
            this.mLeftEdgeView.setText(i2 + "°");
        }
        if (this.mRightEdgeView != null) {
            this.mRightEdgeView.setText(i3 + "°");
        }
        notifyAngleChange(true);
    }

    public int getMaxVideoAngle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43367")) {
            return ((Integer) ipChange.ipc$dispatch("43367", new Object[]{this})).intValue();
        }
        return this.mMaxVideoAngle;
    }

    public int getCurrentOffsetAngle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43389")) {
            return ((Integer) ipChange.ipc$dispatch("43389", new Object[]{this})).intValue();
        }
        return this.mOffsetAngle;
    }

    private void onGestureMove() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43398")) {
            ipChange.ipc$dispatch("43398", new Object[]{this});
            return;
        }
        onStartMove();
        notifyAngleChange(false);
    }

    /**
     * Three steps with phases 0, -1 and 1. Because the phase changes each time, every step passes
     * the change check even when the angle repeats. Example: offset 40 pushes 40, then 20, then 0.
     */
    public void resetOffsetAngle(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43404")) {
            ipChange.ipc$dispatch("43404", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        startOffsetAngle(this.mOffsetAngle, z);
        continueOffsetAngle(this.mOffsetAngle / 2, z);
        stopOffsetAngle(0, z);
    }

    public void startOffsetAngle(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43420")) {
            ipChange.ipc$dispatch("43420", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        this.mOffsetAngle = i;
        this.mAction = 0;
        notifyAngleChange(z);
    }

    public void continueOffsetAngle(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43440")) {
            ipChange.ipc$dispatch("43440", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        this.mOffsetAngle = i;
        this.mAction = -1;
        notifyAngleChange(z);
    }

    public void stopOffsetAngle(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43450")) {
            ipChange.ipc$dispatch("43450", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        this.mOffsetAngle = i;
        this.mAction = 1;
        notifyAngleChange(z);
    }

    /**
     * Leaves mAction as it is, so nothing is pushed unless the clamped angle differs from the last
     * one.
     */
    public void updateOffsetAngle(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43468")) {
            ipChange.ipc$dispatch("43468", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        this.mOffsetAngle = i;
        notifyAngleChange(z);
    }

    /**
     * Only stores the phase; it takes effect at the next notifyAngleChange.
     */
    public void setAction(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43485")) {
            ipChange.ipc$dispatch("43485", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.mAction = i;
    }

    /**
     * Clamps to the range using integer division, so max 180 with offset 120 becomes 90, and max
     * 135 with -100 becomes -67. It then pushes only when the angle or phase changed. The edge
     * labels are VISIBLE (0) only at angle 0 and GONE (8) otherwise. The boolean argument is not
     * read in this body.
     */
    private void notifyAngleChange(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43520")) {
            ipChange.ipc$dispatch("43520", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        if (this.mOffsetAngle >= this.mMaxVideoAngle / 2) {
            this.mOffsetAngle = this.mMaxVideoAngle / 2;
        }
        if (this.mOffsetAngle <= (-this.mMaxVideoAngle) / 2) {
            this.mOffsetAngle = (-this.mMaxVideoAngle) / 2;
        }
        if (this.mLastOffsetAngle != this.mOffsetAngle || this.mLastAction != this.mAction) {
            this.mLastOffsetAngle = this.mOffsetAngle;
            this.mLastAction = this.mAction;
            Log.i("FFVContentLayout", "notifyAngleChange " + this.mOffsetAngle);
            if (this.shadowDrawView != null) {
                this.shadowDrawView.updateOffsetAngle(this.mOffsetAngle);
            }
            if (this.strokeDrawView != null) {
                this.strokeDrawView.updateOffsetAngle(this.mOffsetAngle);
            }
            if (this.mOffsetAngle == 0) {
                if (this.mLeftEdgeView != null) {
                    this.mLeftEdgeView.setVisibility(0);
                }
                if (this.mRightEdgeView != null) {
                    this.mRightEdgeView.setVisibility(0);
                }
            } else {
                if (this.mLeftEdgeView != null) {
                    this.mLeftEdgeView.setVisibility(8);
                }
                if (this.mRightEdgeView != null) {
                    this.mRightEdgeView.setVisibility(8);
                }
            }
            if (this.mOffsetFVView != null) {
                this.mOffsetFVView.setText(this.mOffsetAngle + "°");
            }
        }
    }

    /**
     * Maps ratio 0..1 linearly onto -max/2..max/2 and truncates toward zero. Example: max 180 and
     * f 0.25 give 45 - 90 = -45, and f 0.3 gives 54 - 90 = -36. Any ratio outside 0..1 returns
     * 10000.
     */
    public int translateAngleByRatio(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43538")) {
            return ((Integer) ipChange.ipc$dispatch("43538", new Object[]{this, Float.valueOf(f)})).intValue();
        }
        if (f < 0.0f || f > 1.0f) {
            return 10000;
        }
        return (int) ((f * this.mMaxVideoAngle) - ((((double) this.mMaxVideoAngle) * 1.0d) / 2.0d));
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43544")) {
            ipChange.ipc$dispatch("43544", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        this.mFVVVisibleView = findViewById(R.id.fvv_angle_visible_view);
        this.mOffsetFVView = (TextView) findViewById(R.id.ffv_offset_angle_view);
        this.mLeftEdgeView = (TextView) findViewById(R.id.ffv_left_edge_view);
        this.mRightEdgeView = (TextView) findViewById(R.id.ffv_right_edge_view);
        this.shadowDrawView = (FVVDrawView) findViewById(R.id.ffv_shadow_view);
        this.strokeDrawView = (FVVDrawView) findViewById(R.id.ffv_stroke_view);
        // Applies a maximum set before inflation through the single-argument resetFFVMode. This
        // branch uses both draw views and the offset label without null checks, so the layout must
        // contain them.
        if (this.mMaxVideoAngle != 10000) {
            this.shadowDrawView.resetFFVMode(this.mMaxVideoAngle);
            this.strokeDrawView.resetFFVMode(this.mMaxVideoAngle);
            this.shadowDrawView.updateOffsetAngle(this.mOffsetAngle);
            this.strokeDrawView.updateOffsetAngle(this.mOffsetAngle);
            int i = (-this.mMaxVideoAngle) / 2;
            int i2 = this.mMaxVideoAngle / 2;
            if (this.mLeftEdgeView != null) {
                this.mLeftEdgeView.setText(i + "°");
            }
            if (this.mRightEdgeView != null) {
                this.mRightEdgeView.setText(i2 + "°");
            }
            this.mOffsetFVView.setText(this.mOffsetAngle + "°");
        }
        // A missing font asset or a missing label view throws here. It is caught and printed, so
        // inflation still finishes.
        try {
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "Akrobat-Bold.ttf");
            this.mLeftEdgeView.setTypeface(createFromAsset);
            this.mRightEdgeView.setTypeface(createFromAsset);
            this.mOffsetFVView.setTypeface(createFromAsset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mEnableTouch defaults to true, so touch handling is attached unless it was turned off
        // before inflation.
        if (this.mEnableTouch) {
            setEnableTouch(true);
        }
    }

    /**
     * Enabling registers this view as its own touch listener and creates the detector only once.
     * Disabling removes the listener but keeps the detector for later re-enabling.
     */
    public void setEnableTouch(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43574")) {
            ipChange.ipc$dispatch("43574", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.mEnableTouch = z;
        if (this.mEnableTouch) {
            setOnTouchListener(this);
            if (this.mGestureDetector == null) {
                this.mGestureDetector = new GestureDetector(getContext(), new GestureListener());
                return;
            }
            return;
        }
        setOnTouchListener((View.OnTouchListener) null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43615")) {
            return ((Boolean) ipChange.ipc$dispatch("43615", new Object[]{this, motionEvent})).booleanValue();
        }
        // Action 1 is ACTION_UP. Catching it during interception starts the delayed hide even when
        // a child ends up consuming the touch.
        if (1 == motionEvent.getAction()) {
            onEndMove();
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43627")) {
            return ((Boolean) ipChange.ipc$dispatch("43627", new Object[]{this, view, motionEvent})).booleanValue();
        }
        if (!this.mEnableTouch) {
            return false;
        }
        // 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL; cancel ends the gesture like UP. MOVE only
        // records -1; the angle is notified from onScroll. Other actions leave mAction unchanged.
        switch (motionEvent.getAction()) {
            case 0:
                this.mAction = 0;
                notifyAngleChange(false);
                break;
            case 3:
            case 1:
                this.mAction = 1;
                notifyAngleChange(false);
                if (this.gestureCallback != null) {
                    this.gestureCallback.onTouchUp(motionEvent);
                }
                this.mScrollStart = false;
                onEndMove();
                break;
            case 2:
                this.mAction = -1;
                break;
        }
        // The detector runs after mAction is updated, so onScroll notifies with phase -1.
        // Returning mEnableTouch, which is true at this point, claims the stream so later MOVE and
        // UP events arrive.
        if (this.mGestureDetector != null) {
            this.mGestureDetector.onTouchEvent(motionEvent);
        }
        return this.mEnableTouch;
    }

    /**
     * Also cancels any pending delayed hide, so a hide caused by a tap is not repeated 500 ms
     * later.
     */
    public void hideVisibleRect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43649")) {
            ipChange.ipc$dispatch("43649", new Object[]{this});
            return;
        }
        if (this.mFVVVisibleView != null) {
            this.mFVVVisibleView.setVisibility(8);
        }
        setBackgroundColor(0);
        removeCallbacks(this.mDelayHideVisibleViewRunnable);
    }

    public void showVisibleRect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43658")) {
            ipChange.ipc$dispatch("43658", new Object[]{this});
        } else if (this.mFVVVisibleView != null && this.mFVVVisibleView.getVisibility() == 8) {
            this.mFVVVisibleView.setVisibility(0);
            setBackgroundColor(0);
        }
    }

    /**
     * Cancelling first means a drag that starts within 500 ms of the previous one keeps the rect
     * visible instead of letting it vanish mid-drag.
     */
    private void onStartMove() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43674")) {
            ipChange.ipc$dispatch("43674", new Object[]{this});
            return;
        }
        removeCallbacks(this.mDelayHideVisibleViewRunnable);
        showVisibleRect();
    }

    /**
     * Acts only while the rect is VISIBLE (0). It schedules the hide and tells the callback the
     * move ended, passing a null event.
     */
    private void onEndMove() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43688")) {
            ipChange.ipc$dispatch("43688", new Object[]{this});
        } else if (this.mFVVVisibleView != null && this.mFVVVisibleView.getVisibility() == 0) {
            postDelayed(this.mDelayHideVisibleViewRunnable, 500);
            if (this.gestureCallback != null) {
                this.gestureCallback.onGestureMoveEnd((MotionEvent) null);
            }
        }
    }

    /**
     * Inner listener that reads and writes the outer layout's callback and scroll flag.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static transient IpChange $ipChange;

        private GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43724")) {
                return ((Boolean) ipChange.ipc$dispatch("43724", new Object[]{this, motionEvent})).booleanValue();
            } else if (FVVContentLayout.this.gestureCallback != null) {
                // Without a callback the double tap is still reported as handled.
                return FVVContentLayout.this.gestureCallback.onDoubleTap();
            } else {
                return true;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43749")) {
                return ((Boolean) ipChange.ipc$dispatch("43749", new Object[]{this, motionEvent})).booleanValue();
            }
            if (FVVContentLayout.this.gestureCallback != null) {
                FVVContentLayout.this.gestureCallback.onSingleTab();
            }
            // A single tap hides the rect at once instead of waiting for the delayed hide.
            FVVContentLayout.this.hideVisibleRect();
            return true;
        }

        /**
         * The first scroll of a gesture sends onTouchDown with the gesture's down event, so plain
         * taps never produce a touch-down callback. This method does not change mOffsetAngle
         * itself. onGestureMove re-notifies whatever value it holds once the callback returns, and
         * it pushes only if that angle or the phase changed.
         */
        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43755")) {
                return ((Boolean) ipChange.ipc$dispatch("43755", new Object[]{this, motionEvent, motionEvent2, Float.valueOf(f), Float.valueOf(f2)})).booleanValue();
            }
            if (!FVVContentLayout.this.mScrollStart) {
                FVVContentLayout.this.mScrollStart = true;
                if (FVVContentLayout.this.gestureCallback != null) {
                    FVVContentLayout.this.gestureCallback.onTouchDown(motionEvent);
                }
            }
            if (FVVContentLayout.this.gestureCallback != null) {
                FVVContentLayout.this.gestureCallback.onScroll(motionEvent, motionEvent2, f, f2);
            }
            FVVContentLayout.this.onGestureMove();
            return true;
        }
    }
}
