/*
 * Thin horizontal progress bar that fills the left part of its own bounds in one paint color,
 * opaque green by default. Callers use show() to reset it to 0 and make it visible, setProcess()
 * to move it with the value clamped to 0 to 100, and hide() to reset it and remove it from layout.
 * Each change triggers a redraw through onDraw().
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ProgressBar extends View {
    private static transient  IpChange $ipChange;

    private Rect mRect;
    private Paint mPaint;
    private int progress;

    public ProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "56910")) {
            $ipChange.ipc$dispatch("56910", new Object[]{this, context});
            return;
        }
        mRect = new Rect();
        mPaint = new Paint();
        // Opaque green ARGB value, replaceable later through setColor().
        mPaint.setColor(0xff00ff00);
    }

    public void setColor(int color) {
        if (AndroidInstantRuntime.support($ipChange, "56911")) {
            $ipChange.ipc$dispatch("56911", new Object[]{this, color});
            return;
        }
        mPaint.setColor(color);
    }

    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "56912")) {
            $ipChange.ipc$dispatch("56912", new Object[]{this});
            return;
        }

        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * @param process [0 ~ 100]
     */
    public void setProcess(int process) {
        if (AndroidInstantRuntime.support($ipChange, "56913")) {
            $ipChange.ipc$dispatch("56913", new Object[]{this, process});
            return;
        }

        // Out-of-range values are clamped, so 150 draws as 100 and -5 as 0.
        if (process < 0) {
            progress = 0;
        } else if (process > 100) {
            progress = 100;
        } else {
            progress = process;
        }

        invalidate();
    }

    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "56914")) {
            $ipChange.ipc$dispatch("56914", new Object[]{this});
            return;
        }

        // Resetting here means a later show() or redraw starts from an empty bar.
        progress = 0;
        setVisibility(GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "56915")) {
            $ipChange.ipc$dispatch("56915", new Object[]{this, canvas});
            return;
        }
        // Takes the top, bottom and left edges from the canvas clip bounds, then sets the right
        // edge to the progress share of the measured width. For example, progress 25 in a 400 px
        // view gives right = 0.25 * 400 = 100.
        canvas.getClipBounds(mRect);
        mRect.right = (int) (progress / (float) 100 * getMeasuredWidth());
        canvas.drawRect(mRect, mPaint);

        super.onDraw(canvas);
    }

}
