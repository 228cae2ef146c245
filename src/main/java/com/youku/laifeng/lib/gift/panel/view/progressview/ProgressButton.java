/*
 * Draws a button whose background fills from left to right in proportion to a progress value
 * between a minimum and a maximum. Once the value reaches the maximum, it swaps to a solid button
 * background. initAttrs builds three right-rounded GradientDrawables (a stroked track, the fill
 * and the finished button) from XML attributes or defaults. setProgress stores the value, sets the
 * track as background and requests a redraw, and onDraw paints the fill over that track before the
 * text. After progressFinished becomes true, setProgress is ignored and no fill is drawn; no
 * method here clears that flag.
 */
package com.youku.laifeng.lib.gift.panel.view.progressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.laifengcontainer.R;

public class ProgressButton extends AppCompatButton {
    private static transient IpChange $ipChange;
    private GradientDrawable buttonDrawable;
    private int mProgress;
    private int maxProgress;
    private int minProgress;
    private boolean progressFinished;
    private GradientDrawable progressBackDrawable;
    private float progressMargin;
    private GradientDrawable progressDrawable;
    private float radius;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressMargin = 0f;
        // The corner radius is 30dp converted to pixels; it is fixed and not read from attributes.
        this.radius = (float) UIUtil.dip2px(30);
        this.maxProgress = 100;
        this.minProgress = 0;
        // initAttrs runs after the defaults are set, so XML attributes override them and any
        // attribute left unset keeps these values.
        initAttrs(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.progressMargin = 0f;
        this.radius = (float) UIUtil.dip2px(30);
        this.maxProgress = 100;
        this.minProgress = 0;
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // When the runtime reports support for this method id, the call and its arguments go to
        // $ipChange and the body below is skipped; every method in both classes opens with this
        // check.
        if (AndroidInstantRuntime.support($ipChange, "38682")) {
            $ipChange.ipc$dispatch("38682", new Object[]{this, context, attrs});
            return;
        }
        this.progressBackDrawable = new GradientDrawable();
        this.progressBackDrawable.setStroke(UIUtil.dip2px(1), Color.parseColor("#FFD013"));
        this.progressDrawable = new GradientDrawable();
        this.buttonDrawable = new GradientDrawable();
        int defColor = getResources().getColor(R.color.lf_color_yellow);
        int progressColor = getResources().getColor(R.color.lf_color_yellow);
        int backColor = getResources().getColor(R.color.lf_color_gray);
        // Each styleable read falls back to the colour or number already chosen, so a bare XML
        // declaration still gives a yellow fill on a gray track.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            this.progressMargin = a.getDimension(R.styleable.ProgressButton_progressMargin, this.progressMargin);
            this.buttonDrawable.setColor(a.getColor(R.styleable.ProgressButton_buttonColor, defColor));
            this.progressBackDrawable.setColor(a.getColor(R.styleable.ProgressButton_progressBackColor, backColor));
            this.progressDrawable.setColor(a.getColor(R.styleable.ProgressButton_progressColor, progressColor));
            this.mProgress = a.getInteger(R.styleable.ProgressButton_lf_progress, this.mProgress);
            this.minProgress = a.getInteger(R.styleable.ProgressButton_minProgress, this.minProgress);
            this.maxProgress = a.getInteger(R.styleable.ProgressButton_lf_maxProgress, this.maxProgress);
        } finally {
            a.recycle();
        }
        // Radii come in top-left, top-right, bottom-right, bottom-left pairs, so only the
        // right-hand corners are rounded and the left edge stays square.
        this.buttonDrawable.setCornerRadii(new float[]{0.0f, 0.0f, this.radius, this.radius, this.radius, this.radius, 0.0f, 0.0f});
        this.progressBackDrawable.setCornerRadii(new float[]{0.0f, 0.0f, this.radius, this.radius, this.radius, this.radius, 0.0f, 0.0f});
        this.progressDrawable.setCornerRadii(new float[]{0.0f, 0.0f, this.radius, this.radius, this.radius, this.radius, 0.0f, 0.0f});
        this.progressFinished = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "38693")) {
            $ipChange.ipc$dispatch("38693", new Object[]{this, canvas});
            return;
        }
        // The strict lower bound means nothing is drawn at minProgress or below, or above
        // maxProgress. If max equals min, no value passes both tests, so the division below never
        // sees a zero range.
        if (this.mProgress > this.minProgress && this.mProgress <= this.maxProgress && !this.progressFinished) {
            // Width of the filled part, scaled to the progress range
            float progressWidth = ((float) getMeasuredWidth()) * (((float) (this.mProgress - this.minProgress)) / ((float) (this.maxProgress - this.minProgress)));
            // The margin insets the left, top and bottom edges, and pulls the right edge back from
            // progressWidth. With 50px of fill and a 4px margin, the fill spans x 4..46.
            this.progressDrawable.setBounds((int) this.progressMargin, (int) this.progressMargin, (int) (progressWidth - this.progressMargin), getMeasuredHeight() - ((int) this.progressMargin));
            this.progressDrawable.draw(canvas);
            // Reaching exactly maxProgress swaps in the solid background and latches
            // progressFinished, so later setProgress calls and draws skip the fill.
            if (this.mProgress == this.maxProgress) {
                setBackgroundDrawable(this.buttonDrawable);
                this.progressFinished = true;
            }
        }
        // The superclass draws the text last, so the label sits on top of the fill.
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "38699")) {
            $ipChange.ipc$dispatch("38699", new Object[]{this, Integer.valueOf(progress)});
        } else if (!this.progressFinished) {
            this.mProgress = progress;
            // Each accepted update resets the background to the stroked track before redrawing.
            setBackgroundDrawable(this.progressBackDrawable);
            invalidate();
        }
    }

    public void setMaxProgress(int maxProgress) {
        if (AndroidInstantRuntime.support($ipChange, "38704")) {
            $ipChange.ipc$dispatch("38704", new Object[]{this, Integer.valueOf(maxProgress)});
            return;
        }
        // No invalidate here; the new range takes effect at the next draw, for example on the next
        // setProgress.
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        if (AndroidInstantRuntime.support($ipChange, "38710")) {
            $ipChange.ipc$dispatch("38710", new Object[]{this, Integer.valueOf(minProgress)});
            return;
        }
        this.minProgress = minProgress;
    }
}
