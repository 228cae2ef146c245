/*
 * A TRecyclerView that also serves as a GestureDetector.OnGestureListener. Each gesture callback
 * has no handling of its own and returns false to report the event as not consumed, while
 * onScrollStateChanged passes straight to the parent. Every method first asks
 * AndroidInstantRuntime.support whether $ipChange holds a replacement for its id. If it does, the
 * arguments are boxed into an Object array with this first and handed to ipc$dispatch, and that
 * result is returned instead of the local body.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.feature.view.TRecyclerView;

public class LFRecyclerView extends TRecyclerView implements GestureDetector.OnGestureListener {
    /**
     * Static, so a replacement installed here applies to every instance; transient keeps it out of
     * Java serialization.
     */
    private static transient IpChange $ipChange;
    private static String TAG = "HomePage.YKRecyclerView";

    public LFRecyclerView(Context context) {
        super(context);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onScrollStateChanged(int state) {
        if (AndroidInstantRuntime.support($ipChange, "53576")) {
            $ipChange.ipc$dispatch("53576", new Object[]{this, Integer.valueOf(state)});
            // Returning right after dispatch skips the parent's scroll-state handling as well.
            return;
        }
        super.onScrollStateChanged(state);
    }

    public boolean onDown(MotionEvent e) {
        if (AndroidInstantRuntime.support($ipChange, "53534")) {
            return ((Boolean) $ipChange.ipc$dispatch("53534", new Object[]{this, e})).booleanValue();
        }
        // false tells whatever GestureDetector calls this listener that the down event was not
        // consumed.
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "53556")) {
            return ((Boolean) $ipChange.ipc$dispatch("53556", new Object[]{this, e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
        if (AndroidInstantRuntime.support($ipChange, "53555")) {
            // No return is needed after dispatch because the method has no local body to skip.
            $ipChange.ipc$dispatch("53555", new Object[]{this, e});
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (AndroidInstantRuntime.support($ipChange, "53553")) {
            return ((Boolean) $ipChange.ipc$dispatch("53553", new Object[]{this, e1, e2, Float.valueOf(distanceX), Float.valueOf(distanceY)})).booleanValue();
        }
        return false;
    }

    public void onShowPress(MotionEvent e) {
        if (AndroidInstantRuntime.support($ipChange, "53543")) {
            $ipChange.ipc$dispatch("53543", new Object[]{this, e});
        }
    }

    public boolean onSingleTapUp(MotionEvent e) {
        if (AndroidInstantRuntime.support($ipChange, "53549")) {
            return ((Boolean) $ipChange.ipc$dispatch("53549", new Object[]{this, e})).booleanValue();
        }
        return false;
    }
}
