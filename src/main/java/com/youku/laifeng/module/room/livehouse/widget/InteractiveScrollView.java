/*
 * A ScrollView that, on each scroll change, compares the bottom of its last child with the bottom
 * of the visible area. It reports to one registered listener whether the two are exactly level.
 * The listener lives in a package-visible field that setOnBottomReachedListener fills. With no
 * listener set, scrolling runs only the base behaviour.
 */
package com.youku.laifeng.module.room.livehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class InteractiveScrollView extends ScrollView{
    private static transient IpChange $ipChange;

    public InteractiveScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20010")) {
            change.ipc$dispatch("20010", new Object[]{this, l, t, oldl, oldt});
            return;
        }

        // Only the last child is measured. A ScrollView normally holds a single child, so this is
        // its scrolling content.
        View view = getChildAt(getChildCount() - 1);
        // Example: a child bottom of 2000 with height 800 and scrollY 1200 gives 0, so the bottom
        // is reached; with scrollY 1000 it gives 200 px still to scroll.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (bottomReachedListener != null) {
            // The test is strict equality, so any negative difference is also reported as not
            // reached.
            if (diff == 0) {
                bottomReachedListener.onBottomReached(true);
            } else {
                bottomReachedListener.onBottomReached(false);
            }
        }

        // The base call comes after the listener, so the listener is notified before ScrollView's
        // own handling of the change.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnBottomReachedListener{
        public void onBottomReached(boolean reached);
    }

    OnBottomReachedListener bottomReachedListener;
    public OnBottomReachedListener getOnBottomReachedListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20044")) {
            return (OnBottomReachedListener) change.ipc$dispatch("20044", new Object[]{this});
        }
        return bottomReachedListener;
    }
    public void setOnBottomReachedListener(OnBottomReachedListener bottomReachedListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20045")) {
            change.ipc$dispatch("20045", new Object[]{this, bottomReachedListener});
            return;
        }
        this.bottomReachedListener = bottomReachedListener;
    }
}
