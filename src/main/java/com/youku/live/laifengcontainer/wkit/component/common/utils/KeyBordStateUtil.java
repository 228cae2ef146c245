/*
 * Detects the soft keyboard from layout changes of the activity's decor view: after each global
 * layout it compares the root view's height with the bottom of the visible window frame. The
 * constructor starts watching at once; a listener added later hears a show with the new height or
 * a hide, and removeOnKeyBordStateListener drops the listener and stops watching.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens (with its height) and closes, from the size of
 * the activity's visible area.
 */
public class KeyBordStateUtil {

    public interface onKeyBordStateListener {
        void onSoftKeyBoardShow(int height);

        void onSoftKeyBoardHide();
    }

    private final View mRootView;
    private onKeyBordStateListener mListener;
    /**
     * Last reported height, 0 while hidden; it keeps repeated layouts from firing the same event
     * again.
     */
    private int mKeyboardHeight = 0;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mRootView.getWindowVisibleDisplayFrame(visible);
            // Example: root 2000 px and visible bottom 1200 give 800, above 2000 / 5 = 400, so
            // shown; a bottom of 1900 gives 100, so hidden.
            int height = mRootView.getRootView().getHeight() - visible.bottom;
            // Less than a fifth of the screen is taken as the navigation bar, not a keyboard.
            boolean shown = height > mRootView.getRootView().getHeight() / 5;
            if (shown && height != mKeyboardHeight) {
                mKeyboardHeight = height;
                if (mListener != null) {
                    mListener.onSoftKeyBoardShow(height);
                }
            } else if (!shown && mKeyboardHeight != 0) {
                mKeyboardHeight = 0;
                if (mListener != null) {
                    mListener.onSoftKeyBoardHide();
                }
            }
        }
    };

    public KeyBordStateUtil(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void addOnKeyBordStateListener(onKeyBordStateListener listener) {
        mListener = listener;
    }

    public void removeOnKeyBordStateListener() {
        mListener = null;
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }
}
