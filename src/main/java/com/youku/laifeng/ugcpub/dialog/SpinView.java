/*
 * An ImageView that shows a spinner drawable and turns it in fixed steps while it is attached to a
 * window. A runnable on the view's queue adds 30 degrees to the shared rotation, invalidates, and
 * reposts itself after frameDelay milliseconds for as long as the spinning flag holds. onDraw
 * rotates the canvas by that angle about the view's centre before drawing the image. Attaching
 * sets the flag and posts the first step, and detaching clears it so the loop stops.
 */
package com.youku.laifeng.ugcpub.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.R;

public class SpinView extends ImageView {
    private static transient IpChange $ipChange;

    /**
     * Current angle in degrees, kept in the range 0 to just under 360 by the runnable.
     */
    private float rotation;
    /**
     * Milliseconds between steps; 1000 / 12 is integer division, so the default is 83.
     */
    private int frameDelay;
    private boolean spinning;
    private Runnable spinRunnable;

    public SpinView(Context context) {
        super(context);
        init();
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28149")) {
            change.ipc$dispatch("28149", new Object[]{this});
            return;
        }
        setImageResource(R.drawable.lf_ugc_publish_kprogresshud_spinner);
        frameDelay = (1000 / 12);
        // 12 per second
        spinRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28186")) {
                    change.ipc$dispatch("28186", new Object[]{this});
                    return;
                }
                // 360 / 12 gives 30 degrees per step, so a full turn takes twelve steps, about one
                // second at the default delay.
                rotation += (360 / 12);
                // Wraps the angle instead of letting it grow: from 330 the step gives 360, which
                // is not below 360, so the angle becomes 0.
                rotation = (rotation < 360) ? rotation : (rotation - 360);
                invalidate();
                // Reposting only while spinning is what ends the loop after detach.
                if (spinning) {
                    postDelayed(this, frameDelay);
                }
            }
        };
    }

    /**
     * Scales the spin speed; values above 1 spin faster.
     *
     * @param target speed factor
     */
    public void setAnimationSpeed(float target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28159")) {
            change.ipc$dispatch("28159", new Object[]{this, target});
            return;
        }
        // Divides the 83 ms default by the factor and truncates, so 2 gives 41.5, stored as 41. A
        // factor of 0 gives an infinite float quotient, which the cast turns into
        // Integer.MAX_VALUE. The new delay applies from the next repost.
        frameDelay = (int) ((1000 / 12) / target);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28163")) {
            change.ipc$dispatch("28163", new Object[]{this, canvas});
            return;
        }
        // The rotation is applied before super.onDraw, so the drawable is drawn already turned
        // about the centre, given as integer halves of width and height.
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28171")) {
            change.ipc$dispatch("28171", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        spinning = true;
        // The first step runs from the view's message queue; every later step is scheduled by the
        // runnable itself.
        post(spinRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28176")) {
            change.ipc$dispatch("28176", new Object[]{this});
            return;
        }
        // Cleared before detaching; a step that is already queued still runs once but does not
        // repost.
        spinning = false;
        super.onDetachedFromWindow();
    }
}
