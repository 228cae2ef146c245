/*
 * RecyclerView whose stopScroll catches any Exception from the superclass and prints its stack
 * trace instead of passing it on.
 */
package com.youku.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YoukuRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;

    public YoukuRecyclerView(Context context) {
        super(context);
    }

    public YoukuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void stopScroll() {
        if (AndroidInstantRuntime.support($ipChange, "55716")) {
            $ipChange.ipc$dispatch("55716", new Object[]{this});
            return;
        }
        // Any caller of stopScroll, including RecyclerView's own code, returns normally even if
        // the superclass throws; the scroll state is whatever super left at that point.
        try {
            super.stopScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
