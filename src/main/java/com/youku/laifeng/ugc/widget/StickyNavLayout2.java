/*
 * Adds its own stuck listener and a pull-to-refresh trigger to the sticky layout. Each scrollTo,
 * drag steps included, first lets the base clamp the scroll and report it, then reports progress
 * measured against the first child's height. dispatchTouchEvent sees every touch before the
 * children and compares the position where the finger lifted with the position where it went down.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A {@link StickyNavLayout} whose sticking is on, that tells how far its top part has scrolled
 * away (0 to 1, stuck at 1) and starts a refresh when it is pulled down at its top; the refresh
 * runs until {@link #stopRefresh()}.
 */
public class StickyNavLayout2 extends StickyNavLayout {

    public interface StickStateChangeListener {
        void onStickStateChanged(boolean stuck);

        void onStickProgress(float progress);
    }

    public interface StickRefreshListener {
        void refresh();
    }

    private StickStateChangeListener mStateListener;
    private StickRefreshListener mRefreshListener;
    private final int mRefreshDistance;
    private boolean mStuck;
    private boolean mRefreshing;
    private float mDownY;

    public StickyNavLayout2(Context context) {
        this(context, null);
    }

    public StickyNavLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull needed to refresh is eight touch slops; for example, a 24px slop means 192px
        // between down and up.
        mRefreshDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
        setisStickNav(true);
    }

    public void setOnStickStateChangeListener(StickStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setOnStickRefreshListener(StickRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (mStateListener == null || getChildCount() == 0) {
            return;
        }
        // Progress is measured against the first child's laid-out height, not the base's scroll
        // range: with a 600px head, scrollY 300 gives 0.5.
        int range = getChildAt(0).getHeight();
        float progress = range > 0 ? Math.min(1f, getScrollY() / (float) range) : 0f;
        // Sent on every call, even when nothing moved; the stuck change below fires only when the
        // state flips.
        mStateListener.onStickProgress(progress);
        boolean stuck = progress >= 1f;
        if (stuck != mStuck) {
            mStuck = stuck;
            mStateListener.onStickStateChanged(stuck);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing && getScrollY() == 0
                && ev.getY() - mDownY > mRefreshDistance && mRefreshListener != null) {
            // Fires only when the top is fully shown and the finger lifted more than
            // mRefreshDistance below where it went down. The flag blocks further refreshes until
            // stopRefresh clears it.
            mRefreshing = true;
            mRefreshListener.refresh();
        }
        return super.dispatchTouchEvent(ev);
    }
}
