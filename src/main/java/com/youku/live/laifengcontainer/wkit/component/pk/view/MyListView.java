/*
 * A ListView that, on every touch event it receives, asks its parent to stop intercepting touches
 * before normal dispatch, so an enclosing scrollable parent does not take over drags that begin
 * inside the list.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MyListView extends ListView{
    /**
     * Checked first in each overridden method: when AndroidInstantRuntime.support accepts the
     * given id, the call goes to this object and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps the parent from intercepting touch events so the list handles its own scrolling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "40286")) {
            return (boolean) $ipChange.ipc$dispatch("40286", new Object[]{this, ev});
        }
        // Repeated on every event, including DOWN, because a ViewGroup clears the disallow flag
        // when a new gesture starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
