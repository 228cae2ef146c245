/*
 * A grid layout manager whose vertical scrolling can be switched off at runtime. Every constructor
 * starts with the flag on, so it acts like a plain GridLayoutManager until setScrollEnabled(false)
 * is called.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoScrollLayoutManager extends GridLayoutManager {
    private static transient IpChange $ipChange;
    /**
     * Read only by canScrollVertically.
     */
    private boolean isScrollEnabled;

    public NoScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.isScrollEnabled = true;
    }

    public NoScrollLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.isScrollEnabled = true;
    }

    public NoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isScrollEnabled = true;
    }

    public void setScrollEnabled(boolean flag) {
        // When the static hook reports support for this method's key, the call and its argument go
        // to the hook and the field is not written here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20809")) {
            ipChange.ipc$dispatch("20809", new Object[]{this, Boolean.valueOf(flag)});
        } else {
            this.isScrollEnabled = flag;
        }
    }

    public boolean canScrollVertically() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20815")) {
            return ((Boolean) ipChange.ipc$dispatch("20815", new Object[]{this})).booleanValue();
        } else if (!this.isScrollEnabled || !super.canScrollVertically()) {
            return false;
        } else {
            return true;
        }
    }
}
