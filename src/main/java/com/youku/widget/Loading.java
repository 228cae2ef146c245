/*
 * Shows a frame-by-frame loading animation as this ImageView's background and keeps it running
 * only while the view is on screen. Each constructor sets the animation drawable as background,
 * keeps it in frameAnim and calls startAnimation; onVisibilityChanged then calls startAnimation or
 * stopAnimation as isShown changes. Both methods post their work to the view's queue, so the
 * drawable is started or stopped on the UI thread later, and each checks isRunning first so
 * repeated calls do nothing extra.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public class Loading extends ImageView {
    private static transient IpChange $ipChange;
    /**
     * Cast from the background each constructor sets, so the drawable resource must be an
     * AnimationDrawable or construction throws ClassCastException.
     */
    private AnimationDrawable frameAnim;

    public Loading(Context context) {
        super(context);
        setBackgroundResource(R.drawable.youku_loading_anim);
        this.frameAnim = (AnimationDrawable) getBackground();
        startAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "55572")) {
            $ipChange.ipc$dispatch("55572", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // isShown also looks at ancestors, so hiding a parent stops the animation even when this
        // view's own visibility is unchanged.
        if (isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Every constructor loads the frame drawable into frameAnim and starts it.
     */
    public Loading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.youku_loading_anim);
        this.frameAnim = (AnimationDrawable) getBackground();
        startAnimation();
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.youku_loading_anim);
        this.frameAnim = (AnimationDrawable) getBackground();
        startAnimation();
    }

    public void startAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "55558")) {
            $ipChange.ipc$dispatch("55558", new Object[]{this});
            return;
        }
        // Posting queues the start on the UI thread; a call made before the view is attached waits
        // in the view's queue until attachment.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "55688")) {
                    $ipChange.ipc$dispatch("55688", new Object[]{this});
                } else if (Loading.this.frameAnim != null && !Loading.this.frameAnim.isRunning()) {
                    // Reached only when a drawable is held and not already running, so a start
                    // from a constructor followed by one from a visibility change starts it once.
                    Loading.this.frameAnim.start();
                }
            }
        });
    }

    public void stopAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "55569")) {
            $ipChange.ipc$dispatch("55569", new Object[]{this});
            return;
        }
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "55303")) {
                    $ipChange.ipc$dispatch("55303", new Object[]{this});
                } else if (Loading.this.frameAnim != null && Loading.this.frameAnim.isRunning()) {
                    // Stops only a running drawable, so repeated hide events leave it untouched.
                    Loading.this.frameAnim.stop();
                }
            }
        });
    }
}
