/*
 * A ScrollView whose constructors pass straight to ScrollView. It stores one ScrollListener set
 * through setOnScrollListener, and onScrollChanged hands every change on to ScrollView's own
 * handling.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RLScrollView extends ScrollView {
    private static transient IpChange $ipChange;
    private ScrollListener scrollListener;

    /**
     * Declares no methods, so the type places no requirement on a listener.
     */
    public interface ScrollListener {
    }

    public RLScrollView(Context context) {
        super(context);
    }

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(ScrollListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55275")) {
            ipChange.ipc$dispatch("55275", new Object[]{this, listener});
            return;
        }
        // The latest call wins: a new listener replaces the old one and null clears it.
        this.scrollListener = listener;
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
     * previous ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55277")) {
            ipChange.ipc$dispatch("55277", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
