/*
 * Plays a frame animation, loaded lazily as this ImageView's background, as a loading indicator.
 * start() and stop() each cancel the other's pending runnable and post their own, so frame changes
 * run from the view's message queue and the most recent call wins. The AnimationDrawable is
 * created on the first posted start and reused after that. Hiding the view posts a stop. Each
 * method body first asks the IpChange runtime whether it holds a replacement for that method id;
 * if so, the call is forwarded and the body below is skipped.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;

public class PortraitLoading extends ImageView {
    /**
     * Hook checked at the top of each method; the local body runs only when it does not support
     * that method id.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until initAnim first runs inside actionStart; both runnables skip their work while it
     * is null.
     */
    private AnimationDrawable frameAnim;
    /**
     * Set to true when actionStart starts the frames and to false when actionStop stops them.
     */
    private boolean start = false;

    public PortraitLoading(Context context) {
        super(context);
        init();
    }

    public PortraitLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor. With false, startAnimation does nothing, so a new view shows no
     * animation until start() runs.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47606")) {
            ipChange.ipc$dispatch("47606", new Object[]{this});
            return;
        }
        startAnimation(false);
    }

    /**
     * Sets the loading animation as the background and keeps its drawable, once only; the cast
     * assumes the resource is an animation list. Later calls do nothing because frameAnim is
     * already set.
     */
    private void initAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47607")) {
            ipChange.ipc$dispatch("47607", new Object[]{this});
        } else if (this.frameAnim == null) {
            setBackgroundResource(R.drawable.dago_container_youku_loading_anim);
            this.frameAnim = (AnimationDrawable) getBackground();
        }
    }

    /**
     * Only a true mustPost does anything: it posts a runnable that calls start(), which posts
     * actionStart in turn, so the frames begin two message-queue turns later.
     */
    public void startAnimation(boolean mustPost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47608")) {
            ipChange.ipc$dispatch("47608", new Object[]{this, Boolean.valueOf(mustPost)});
        } else if (mustPost) {
            post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48110")) {
                        ipChange.ipc$dispatch("48110", new Object[]{this});
                        return;
                    }
                    PortraitLoading.this.start();
                }
            });
        }
    }

    /**
     * Removing a pending actionStop first means that stop() followed quickly by start() ends with
     * the frames running.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47609")) {
            ipChange.ipc$dispatch("47609", new Object[]{this});
            return;
        }
        removeCallbacks(this.actionStop);
        post(this.actionStart);
    }

    /**
     * Mirror of start(): a pending actionStart is dropped, so start() followed quickly by stop()
     * leaves the frames stopped.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47610")) {
            ipChange.ipc$dispatch("47610", new Object[]{this});
            return;
        }
        removeCallbacks(this.actionStart);
        post(this.actionStop);
    }

    private Runnable actionStart = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47577")) {
                ipChange.ipc$dispatch("47577", new Object[]{this});
                return;
            }
            // initAnim must run first because frameAnim stays null until then; the isRunning check
            // makes a repeated start harmless.
            PortraitLoading.this.initAnim();
            if (PortraitLoading.this.frameAnim != null && !PortraitLoading.this.frameAnim.isRunning()) {
                PortraitLoading.this.start = true;
                PortraitLoading.this.frameAnim.start();
            }
        }
    };
    private Runnable actionStop = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47563")) {
                ipChange.ipc$dispatch("47563", new Object[]{this});
                return;
            }
            // Nothing to stop if the animation was never created or is already stopped.
            if (PortraitLoading.this.frameAnim != null && PortraitLoading.this.frameAnim.isRunning()) {
                PortraitLoading.this.start = false;
                PortraitLoading.this.frameAnim.stop();
            }
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47611")) {
            ipChange.ipc$dispatch("47611", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the frames, but becoming visible
        // again does not restart them, so callers must call start() again.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stop();
        }
    }
}
