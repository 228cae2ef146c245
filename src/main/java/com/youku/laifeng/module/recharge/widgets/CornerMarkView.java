/*
 * Draws two strings side by side on one baseline: a smaller corner label followed by larger main
 * text, both in the same orange and separated by a fixed gap. Callers set both strings through
 * setCornerAndContent, which triggers a new layout. onMeasure sizes the view to the two text
 * widths plus the gap, and to the taller of the two fonts. onDraw then paints both strings along
 * the bottom edge.
 */
package com.youku.laifeng.module.recharge.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;

public class CornerMarkView extends View {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Gap in pixels between the corner label and the main text, added both to the measured width
     * and to the main text's draw offset.
     */
    private static final int margin = UIUtil.dip2px(2);
    private static final int mCornerColor = Color.parseColor("#F39700");
    /**
     * Static, yet assigned in each constructor from that view's display metrics, so every instance
     * shares the value computed last.
     */
    private static float mCornerTextSize;
    private static final int mNormalColor = Color.parseColor("#F39700");
    private static float mNormalTextSize;
    private String mCornerText = "";
    private Paint mCornerTextPaint;
    private String mNormalText = "";
    private Paint mNormalTextPaint;

    public CornerMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CornerMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCornerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, getResources().getDisplayMetrics());
        mNormalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0f, getResources().getDisplayMetrics());
        // initPaint reads the static sizes, so it must run after they are set above.
        initPaint();
    }

    private void initPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27131")) {
            ipChange.ipc$dispatch("27131", new Object[]{this});
            return;
        }
        this.mCornerTextPaint = new Paint();
        this.mCornerTextPaint.setAntiAlias(true);
        this.mCornerTextPaint.setFakeBoldText(true);
        this.mCornerTextPaint.setTextSize(mCornerTextSize);
        this.mCornerTextPaint.setStyle(Paint.Style.FILL);
        this.mCornerTextPaint.setColor(mCornerColor);
        this.mNormalTextPaint = new Paint();
        this.mNormalTextPaint.setAntiAlias(true);
        this.mNormalTextPaint.setFakeBoldText(true);
        this.mNormalTextPaint.setTextSize(mNormalTextSize);
        this.mNormalTextPaint.setStyle(Paint.Style.FILL);
        this.mNormalTextPaint.setColor(mNormalColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27133")) {
            ipChange.ipc$dispatch("27133", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else if (TextUtils.isEmpty(this.mCornerText) && TextUtils.isEmpty(this.mNormalText)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Width is the sum of both text widths rounded up, plus margin; for example, widths
            // 30.2 and 50.5 give ceil(80.7) = 81, plus the gap. Height is the font height of
            // whichever size has the taller font. The measure specs are not consulted here.
            setMeasuredDimension(((int) Math.ceil((double) (this.mCornerTextPaint.measureText(this.mCornerText) + this.mNormalTextPaint.measureText(this.mNormalText)))) + margin, (int) ((float) Math.ceil((double) UIUtil.getFontHeight(UIUtil.getFontHeight(mCornerTextSize) > UIUtil.getFontHeight(mNormalTextSize) ? mCornerTextSize : mNormalTextSize))));
        }
    }

    public void setCornerAndContent(String cornerStr, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27138")) {
            ipChange.ipc$dispatch("27138", new Object[]{this, cornerStr, content});
            return;
        }
        this.mCornerText = cornerStr;
        this.mNormalText = content;
        // The measured size depends on both strings, so a layout pass is needed; a redraw alone
        // would keep the old size.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27141")) {
            ipChange.ipc$dispatch("27141", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            float startX = (float) getPaddingLeft();
            float startY = (float) height;
            // The baseline is placed 1dp above the bottom edge rather than derived from font
            // metrics.
            float startY2 = startY - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
            canvas.drawText(this.mCornerText, startX, startY2, this.mCornerTextPaint);
            // The main text starts after the corner label's width plus the same margin that
            // onMeasure adds, so both strings use the widths computed there.
            canvas.drawText(this.mNormalText, startX + (this.mCornerTextPaint.measureText(this.mCornerText) + ((float) margin)), startY2, this.mNormalTextPaint);
        }
    }
}
