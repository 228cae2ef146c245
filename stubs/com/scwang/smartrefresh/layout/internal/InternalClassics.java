// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): base of the standard header and footer; keeps how long the finished state stays shown.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

public abstract class InternalClassics extends InternalAbstract {
    protected int mFinishDuration = 500;

    protected InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InternalClassics setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }
}
