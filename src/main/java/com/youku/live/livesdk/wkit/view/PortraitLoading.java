/*
 * A loading indicator ImageView that plays a frame animation from a drawable resource set as its
 * background. start and stop do not touch the animation directly. Each cancels the other's pending
 * runnable and posts its own to the view's queue, so the last request wins and the drawable is
 * only touched on the UI thread. The start runnable creates the AnimationDrawable lazily on first
 * use, and hiding the view queues a stop. Each method first asks AndroidInstantRuntime whether the
 * IpChange handler supports its key, and if so hands the call to that handler instead of running
 * its own body.
 */
package com.youku.live.livesdk.wkit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.livesdk.R;

public class PortraitLoading extends ImageView {
    private static transient IpChange $ipChange;
    private static final int MSG_ANIM = 10010;
    /**
     * Null until actionStart first runs initAnim; both runnables check it before use.
     */
    private AnimationDrawable frameAnim;
    /**
     * Set true when the start runnable starts the animation and false when the stop runnable stops
     * it.
     */
    private boolean start = false;
    /**
     * Runs on the UI thread through post. It builds the drawable if needed and starts it only when
     * it is not already running, so repeated start calls do not restart the frames.
     */
    private Runnable actionStart = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "45218")) {
                PortraitLoading.this.initAnim();
                if (PortraitLoading.this.frameAnim != null && !PortraitLoading.this.frameAnim.isRunning()) {
                    PortraitLoading.this.start = true;
                    PortraitLoading.this.frameAnim.start();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("45218", new Object[]{this});
        }
    };
    /**
     * Stops only a drawable that exists and is running; before the first start it does nothing.
     */
    private Runnable actionStop = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "45209")) {
                if (PortraitLoading.this.frameAnim != null && PortraitLoading.this.frameAnim.isRunning()) {
                    PortraitLoading.this.start = false;
                    PortraitLoading.this.frameAnim.stop();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("45209", new Object[]{this});
        }
    };

    public PortraitLoading(Context context) {
        super(context);
        init();
    }

    public PortraitLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        IpChange ipChange = $ipChange;
        // Passing false means construction posts nothing, so the animation stays idle until start
        // or startAnimation(true) is called.
        if (!AndroidInstantRuntime.support(ipChange, "45230")) {
            startAnimation(false);
        } else {
            ipChange.ipc$dispatch("45230", new Object[]{this});
        }
    }

    private void initAnim() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "45238")) {
            if (this.frameAnim == null) {
                // The cast relies on this resource being an animation-list drawable; getBackground
                // returns the drawable just set, and it is kept for later start and stop calls.
                setBackgroundResource(R.drawable.dago_container_youku_loading_anim);
                this.frameAnim = (AnimationDrawable) getBackground();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("45238", new Object[]{this});
    }

    public void startAnimation(boolean repeat) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "45249")) {
            // With true, start is deferred by one post, and start itself then posts actionStart,
            // so the animation begins after a second queue pass; with false nothing is posted.
            if (repeat) {
                post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange2, "45320")) {
                            PortraitLoading.this.start();
                        } else {
                            ipChange2.ipc$dispatch("45320", new Object[]{this});
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("45249", new Object[]{this, Boolean.valueOf(repeat)});
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "45260")) {
            // Removing the pending stop first means the latest call decides the outcome: stop()
            // then start() before the queue drains leaves only actionStart queued, so the
            // animation ends up running.
            removeCallbacks(this.actionStop);
            post(this.actionStart);
            return;
        }
        ipChange.ipc$dispatch("45260", new Object[]{this});
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "45266")) {
            // Mirror of start: a start queued before this stop is cancelled, so it cannot restart
            // the animation afterwards.
            removeCallbacks(this.actionStart);
            post(this.actionStop);
            return;
        }
        ipChange.ipc$dispatch("45266", new Object[]{this});
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "45273")) {
            super.onVisibilityChanged(changedView, visibility);
            // GONE or INVISIBLE
            if (visibility == 8 || visibility == 4) {
                // Only hiding queues a stop; becoming visible again does not restart the
                // animation, which needs a new start call.
                stop();
            }
        } else {
            ipChange.ipc$dispatch("45273", new Object[]{this, changedView, Integer.valueOf(visibility)});
        }
    }
}
