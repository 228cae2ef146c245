/*
 * A percent-based relative layout whose touch interception can be forced on, either by the
 * interceptable XML attribute or at run time through setIntercept. Both methods first hand off to
 * the $ipChange hook when it takes their key.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;

/**
 * PercentRelativeLayout that can intercept the touch events of its children.
 */

public class InterceptableViewGroup extends PercentRelativeLayout {
    private static transient IpChange $ipChange;
    private boolean intercept = false;

    public InterceptableViewGroup(final Context context) {
        this(context, null);
    }

    public InterceptableViewGroup(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InterceptableViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The one-argument constructor passes null attrs, so the flag keeps its false default; the
        // TypedArray is recycled once its single boolean has been read.
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.lf_interceptable_viewgroup);
            intercept = typeArray.getBoolean(R.styleable.lf_interceptable_viewgroup_interceptable, false);
            typeArray.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3840")) {
            return (Boolean) change.ipc$dispatch("3840", new Object[]{this, event});
        }
        // While intercept is true, this returns true for every event, so touches go to this
        // layout's own onTouchEvent and children stop getting them; otherwise the normal layout
        // decision applies.
        return intercept || super.onInterceptTouchEvent(event);

    }

    public void setIntercept(boolean intercept) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3844")) {
            change.ipc$dispatch("3844", new Object[]{this, intercept});
            return;
        }
        this.intercept = intercept;
    }
}
