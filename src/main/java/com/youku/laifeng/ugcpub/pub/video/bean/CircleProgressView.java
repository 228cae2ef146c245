/*
 * Draws a circular progress ring, with the percentage in the middle, optional primary text above
 * it and secondary text below it. Progress, maximum and texts live in fields read by onDraw.
 * setProgress redraws through invalidate on the UI thread, while setProgressNotInUiThread uses
 * postInvalidate. The maximum and text setters store values without redrawing, so they show at the
 * next draw.
 */
package com.youku.laifeng.ugcpub.pub.video.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CircleProgressView extends View {
    private static transient IpChange $ipChange;
    private final int minStrokeWidth = 2;
    private final Paint mPaint;
    private final RectF mRectF;
    /**
     * Ring thickness; onDraw uses the same value 8 as a literal and insets the oval by half of it.
     */
    private final int strokeWidth = 8;
    private final Context mContext;
    private int maxProgress = 100;
    /**
     * Starts at 1, so "1%" shows before any progress arrives.
     */
    private int mProgress = 1;
    private String primaryText;
    private String secondaryText;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mRectF = new RectF();
        this.mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27906")) {
            ipChange.ipc$dispatch("27906", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Draws in a square of the smaller side anchored at the top left: a 300×200 view draws in
        // a 200×200 box on its left side.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(Color.parseColor("#33000000"));
        canvas.drawColor(0);
        this.mPaint.setStrokeWidth(8.0f);
        this.mPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = this.mRectF;
        // The stroke is centered on the oval edge, so an inset of 4, half the width of 8, keeps
        // the ring inside the view.
        rectF.left = 4.0f;
        rectF.top = 4.0f;
        rectF.right = (float) (width - 4);
        rectF.bottom = (float) (height - 4);
        // Progress 25 of 100 gives a 90° sweep; the float casts avoid integer division, and
        // progress above the maximum sweeps past 360°.
        float progressSweepAngle = ((float) this.mProgress) / ((float) this.maxProgress) * 360.0f;
        // -90° is the top of the circle and arcs run clockwise. At 25%, the track arc starts at 0°
        // and covers the remaining 270°, so the two arcs never overlap.
        canvas.drawArc(this.mRectF, -90.0f + progressSweepAngle, 360.0f - progressSweepAngle, false, this.mPaint);
        this.mPaint.setColor(Color.parseColor("#fdc400"));
        // The progress arc is drawn from the top, clockwise over the computed sweep, in #fdc400.
        canvas.drawArc(this.mRectF, -90.0f, progressSweepAngle, false, this.mPaint);
        this.mPaint.setColor(Color.parseColor("#D8000000"));
        this.mPaint.setStrokeWidth(2.0f);
        StringBuilder sb = new StringBuilder();
        sb.append(this.mProgress);
        String strText = sb.append("%").toString();
        // Percentage size is a quarter of the height. The x position subtracts half the measured
        // width to center the text, and the baseline sits half a font size below the middle: at
        // height 200, size 50 gives a baseline at 125.
        int fontSize1 = height / 4;
        this.mPaint.setTextSize((float) fontSize1);
        int fontWidth1 = (int) this.mPaint.measureText(strText, 0, strText.length());
        // The style must change to FILL before drawText, because STROKE would draw only glyph
        // outlines.
        this.mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(strText, (float) ((width / 2) - (fontWidth1 / 2)), (float) ((height / 2) + (fontSize1 / 2)), this.mPaint);
        if (!TextUtils.isEmpty(this.primaryText)) {
            this.mPaint.setStrokeWidth(2.0f);
            String strText2 = this.primaryText;
            int fontSize2 = height / 8;
            this.mPaint.setTextSize((float) fontSize2);
            this.mPaint.setColor(Color.parseColor("#fdc400"));
            int fontWidth2 = (int) this.mPaint.measureText(strText2, 0, strText2.length());
            this.mPaint.setStyle(Paint.Style.FILL);
            // The baseline is fontSize1 plus half its own size, which is 50 + 12 = 62 at height
            // 200, placing it above the percentage.
            canvas.drawText(strText2, (float) ((width / 2) - (fontWidth2 / 2)), (float) (fontSize1 + (fontSize2 / 2)), this.mPaint);
        }
        if (!TextUtils.isEmpty(this.secondaryText)) {
            this.mPaint.setStrokeWidth(2.0f);
            String strText3 = this.secondaryText;
            int fontSize3 = height / 8;
            // No color is set here, so secondary text takes the last color used: #fdc400 when
            // primary text was drawn, #D8000000 otherwise.
            this.mPaint.setTextSize((float) fontSize3);
            int fontWidth3 = (int) this.mPaint.measureText(strText3, 0, strText3.length());
            this.mPaint.setStyle(Paint.Style.FILL);
            // The baseline is three quarters down plus half the font size: 150 + 12 = 162 at
            // height 200.
            canvas.drawText(strText3, (float) ((width / 2) - (fontWidth3 / 2)), (float) (((height * 3) / 4) + (fontSize3 / 2)), this.mPaint);
        }
    }

    public int getMaxProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27926")) {
            return ((Integer) ipChange.ipc$dispatch("27926", new Object[]{this})).intValue();
        }
        return this.maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27933")) {
            ipChange.ipc$dispatch("27933", new Object[]{this, Integer.valueOf(maxProgress)});
            return;
        }
        // Does not redraw; a maximum of 0 makes the sweep Infinity or NaN at the next draw.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27936")) {
            ipChange.ipc$dispatch("27936", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        this.mProgress = progress;
        // invalidate must be called on the UI thread; off that thread, use
        // setProgressNotInUiThread, whose postInvalidate may be called from any thread.
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27983")) {
            ipChange.ipc$dispatch("27983", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        this.mProgress = progress;
        postInvalidate();
    }

    public String getmTxtHint1() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27987")) {
            return (String) ipChange.ipc$dispatch("27987", new Object[]{this});
        }
        return this.primaryText;
    }

    public void setmTxtHint1(String mTxtHint1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27994")) {
            ipChange.ipc$dispatch("27994", new Object[]{this, mTxtHint1});
            return;
        }
        // Stored only; it appears once something else triggers a redraw.
        this.primaryText = mTxtHint1;
    }

    public String getmTxtHint2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27997")) {
            return (String) ipChange.ipc$dispatch("27997", new Object[]{this});
        }
        return this.secondaryText;
    }

    public void setmTxtHint2(String mTxtHint2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28015")) {
            ipChange.ipc$dispatch("28015", new Object[]{this, mTxtHint2});
            return;
        }
        this.secondaryText = mTxtHint2;
    }
}
