/*
 * A ScrollView that, on every scroll change, tells one optional listener whether the bottom of its
 * last child lines up exactly with the bottom of the visible area.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public interface OnBottomReachedListener {
        void onBottomReached(boolean isReached);
    }

    OnBottomReachedListener mListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(getChildCount() - 1);
        // For example, a child bottom of 1500, a height of 600 and a scrollY of 900 give a diff of
        // 0, which is reported as reached. Any other diff reports false, and the listener is
        // called on every scroll, not only when the state flips.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (mListener != null) {
            if (diff == 0) {
                mListener.onBottomReached(true);
            } else {
                mListener.onBottomReached(false);
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        mListener = onBottomReachedListener;
    }

}
