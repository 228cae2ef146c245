/*
 * A RelativeLayout whose touch interception can be forced by a flag. While setIntercept(true) is
 * in effect, every touch event passing through is claimed by this group before its children see
 * it. Otherwise the default RelativeLayout decision applies.
 */
package com.youku.laifeng.module.room.livehouse.widget.box2d.Tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class InterceptableViewGroup extends RelativeLayout {
    private static transient IpChange $ipChange;

    public InterceptableViewGroup(Context context) {
        super(context);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts false, so children receive touches normally until setIntercept(true) is called.
     */
    private boolean intercept = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20201")) {
            return (Boolean) change.ipc$dispatch("20201", new Object[]{this, event});
        }
        // Returning true makes the framework send the children a cancel and route the rest of the
        // gesture to this group's own onTouchEvent.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setIntercept(boolean intercept) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20202")) {
            change.ipc$dispatch("20202", new Object[]{this, intercept});
            return;
        }
        this.intercept = intercept;
    }
}
