/*
 * Watches every gesture in dispatchTouchEvent before children see it. It records the down point,
 * and on up it classifies the gesture by its larger offset against a slop of four system touch
 * slops. A vertical gesture goes to the slide listener, after the pre-move listener, only when
 * top-bottom sliding is on and the layout is not landscape. A horizontal gesture toggles the
 * content view's visibility: a right swipe hides it and a left swipe shows it. mContentShown
 * records which state applies.
 */
package com.youku.live.laifengcontainer.wkit.widget.slide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the room's content and turns swipes into room changes: an upward swipe asks for the next
 * room and a downward swipe for the previous one (while top-bottom sliding is on), a sideways
 * swipe hides or shows the content (while left-right sliding is on).
 */
public class BaseSlideLayout extends FrameLayout {

    public interface OnSlideListener {
        void onSlideUp();

        void onSlideDown();

        void onContentHidden();

        void onContentShown();
    }

    /**
     * Told when a top-bottom swipe is about to change the room.
     */
    public interface PreTbActionMoveListener {
        void onPreTbActionMove();
    }

    private ViewGroup mContentView;
    private PreTbActionMoveListener mPreTbActionMoveListener;
    private OnSlideListener mOnSlideListener;
    private boolean mLrEnabled = true;
    private boolean mTbEnabled = true;
    /**
     * Set by both setScreenMode and onLandscapeChanged; while true, top-bottom room changes are
     * blocked.
     */
    private boolean mLandscape = false;
    private boolean mHorizontalScreen = false;
    private boolean mPk = false;
    /**
     * Whether the content is visible as far as this layout knows. onClearScreenChanged can change
     * it without touching the view.
     */
    private boolean mContentShown = true;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public BaseSlideLayout(Context context) {
        super(context);
        // Four times the system slop; for example, a system slop of 24 px means a swipe must
        // travel 96 px to count.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    /**
     * Places the room's content view in this layout.
     */
    public void init(ViewGroup contentView) {
        mContentView = contentView;
        // Only a parentless view is added here. A view that already has a parent is kept as a
        // reference without being moved.
        if (contentView.getParent() == null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setTbActionMoveListener(PreTbActionMoveListener listener) {
        mPreTbActionMoveListener = listener;
    }

    public void setLrEnabled(boolean enabled) {
        mLrEnabled = enabled;
    }

    public void setTbEnabled(boolean enabled) {
        mTbEnabled = enabled;
    }

    public void setScreenMode(boolean landscape) {
        mLandscape = landscape;
    }

    public void onLandscapeChanged(boolean landscape) {
        mLandscape = landscape;
    }

    public void onHorizontalScreen(boolean horizontalScreen) {
        mHorizontalScreen = horizontalScreen;
    }

    public void onPkStatusChanged(boolean pk) {
        mPk = pk;
    }

    public void onClearScreenChanged(boolean cleared) {
        mContentShown = !cleared;
    }

    public void showContentView() {
        // Sets both the flag and the view, unlike onClearScreenChanged, which sets only the flag.
        mContentShown = true;
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a room change: the content is shown again.
     */
    public void dismiss() {
        showContentView();
    }

    /**
     * Takes the swipes that no view above it took, so that their end reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down point as dispatch does. The base result is returned, so children are
        // never intercepted here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down point is kept for the whole gesture; move events are not examined.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // Example: with a slop of 96, an up 150 px above the down point and 20 px sideways
            // gives dy -150, which leads to onSlideUp.
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                // A vertical swipe made while disabled or in landscape does nothing and does not
                // fall through to the sideways branch.
                if (mTbEnabled && !mLandscape && mOnSlideListener != null) {
                    if (mPreTbActionMoveListener != null) {
                        mPreTbActionMoveListener.onPreTbActionMove();
                    }
                    if (dy < 0) {
                        mOnSlideListener.onSlideUp();
                    } else {
                        mOnSlideListener.onSlideDown();
                    }
                }
            } else if (Math.abs(dx) > mTouchSlop && mLrEnabled && mContentView != null) {
                // A right swipe hides only when the content is shown, and a left swipe shows only
                // when it is hidden, so repeated swipes in one direction are ignored.
                if (dx > 0 && mContentShown) {
                    mContentView.setVisibility(View.INVISIBLE);
                    mContentShown = false;
                    if (mOnSlideListener != null) {
                        mOnSlideListener.onContentHidden();
                    }
                } else if (dx < 0 && !mContentShown) {
                    mContentView.setVisibility(View.VISIBLE);
                    mContentShown = true;
                    if (mOnSlideListener != null) {
                        mOnSlideListener.onContentShown();
                    }
                }
            }
        }
        // The event is always dispatched normally, so children still get the up even after a room
        // change was requested.
        return super.dispatchTouchEvent(ev);
    }
}
