/*
 * Reports keyboard height changes through one global layout listener on the window's decor view.
 * start attaches the listener and close detaches it; between these two calls every layout pass
 * measures the height and notifies the observer only when the value has changed. start and close
 * may be called again later.
 */
package com.youku.live.livesdk.wkit.view.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard's height from the activity's visible area and tells the observer
 * whenever it changes (0 when the keyboard is closed).
 */
public class KeyboardHeightProvider {
    private final Activity mActivity;
    private KeyboardHeightObserver mObserver;
    private View mRootView;
    /**
     * Starting at -1 makes the first layout always report, even a height of 0.
     */
    private int mLastHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mRootView == null) {
                return;
            }
            Rect visible = new Rect();
            mRootView.getWindowVisibleDisplayFrame(visible);
            // Hidden height is the root view's height minus the bottom of the visible frame: a
            // root of 2000 px with visible bottom 1200 gives 800. Negative results clamp to 0.
            int height = Math.max(0, mRootView.getRootView().getHeight() - visible.bottom);
            if (height != mLastHeight) {
                mLastHeight = height;
                if (mObserver != null) {
                    // The orientation is read at report time, so it matches the configuration
                    // during this layout pass.
                    mObserver.onKeyboardHeightChanged(height, mActivity.getResources().getConfiguration().orientation);
                }
            }
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        mActivity = activity;
    }

    /**
     * Starts measuring; call once the activity's window is shown.
     */
    public void start() {
        // Does nothing while already attached, so repeated calls add no second listener.
        if (mRootView == null && mActivity != null && mActivity.getWindow() != null) {
            mRootView = mActivity.getWindow().getDecorView();
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        mObserver = observer;
    }

    /**
     * The observer is dropped first. mLastHeight is kept, so after a restart an unchanged height
     * is not reported again.
     */
    public void close() {
        mObserver = null;
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mRootView = null;
        }
    }
}
