/*
 * Wraps FrameLayout so every touch reaching it is first handed to ClickManager.eventAspect, then
 * dispatched normally.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YKTrackerFrameLayout extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    public YKTrackerFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62872")) {
            return ((Boolean) ipChange.ipc$dispatch("62872", new Object[]{this, motionEvent})).booleanValue();
        }
        // The check runs only when the layout was built with an Activity context, because
        // eventAspect needs the activity's window.
        if (getContext() != null && (getContext() instanceof Activity)) {
            ClickManager.getInstance().eventAspect((Activity) getContext(), motionEvent);
        }
        // The super result is returned unchanged, so the tracking check never consumes or alters
        // touch handling.
        return super.dispatchTouchEvent(motionEvent);
    }
}
