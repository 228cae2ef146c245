/*
 * Small dot loading indicator built on LFFloatingPointLoadingView. startAnimation and
 * stopAnimation do not call the parent's start and stop directly; each posts the call to the
 * view's message queue, so it runs later on the UI thread in the order the calls were posted.
 * onVisibilityChanged ties the animation to isShown, which starts it when the view is visible on
 * screen and stops it otherwise. Each method, and each posted Runnable, checks the
 * AndroidInstantRuntime hook under its own id and forwards the call when a replacement is
 * registered.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;

/**
 * 普通小点点loading
 *
 */

public class YKLoading extends LFFloatingPointLoadingView {
    private static transient IpChange $ipChange;

    public YKLoading(Context context) {
        super(context);
    }

    public YKLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YKLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61885"))
        {
            change.ipc$dispatch("61885", new Object[]{this});
            return;
        }

        // Posting defers start() until the queued work ahead of it has run, so it is safe to call
        // from any thread.
        post(new Runnable() {
            // The anonymous Runnable has its own hook field and id, separate from the outer class.
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "62079"))
                {
                    change.ipc$dispatch("62079", new Object[]{this});
                    return;
                }

                start();
            }
        });
    }

    public void stopAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61941"))
        {
            change.ipc$dispatch("61941", new Object[]{this});
            return;
        }

        // Posted the same way as startAnimation; a start followed by a stop therefore runs in that
        // order and leaves the animation stopped.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "62140"))
                {
                    change.ipc$dispatch("62140", new Object[]{this});
                    return;
                }

                stop();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61978"))
        {
            change.ipc$dispatch("61978", new Object[]{this,changedView,visibility});
            return;
        }

        super.onVisibilityChanged(changedView, visibility);
        // isShown is true only if this view and all its ancestors are visible and attached to a
        // window, so hiding any parent also stops the animation.
        if (isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
