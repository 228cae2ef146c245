/*
 * A grid layout manager whose vertical scrolling can be switched off at runtime.
 * canScrollVertically reports true only while the flag is on and the base grid would scroll
 * vertically anyway.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NoScrollLayoutManager extends GridLayoutManager {
    /**
     * Starts as true, so the manager acts as a plain grid until disabled; horizontal scrolling is
     * unaffected.
     */
    private boolean isScrollEnabled = true;

    public NoScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }


}
