/*
 * Draws two strings side by side on one baseline: a smaller bold corner text, then, after a small
 * gap, a larger bold normal text, both in one fixed color. The constructor sets the text sizes and
 * the gap, then builds the two paints from them. onMeasure and onDraw both take the corner text's
 * width from its paint, so the size the view asks for matches where the normal text is drawn.
 * While both texts are empty, measuring falls back to the default View behaviour.
 */
package com.youku.live.recharge.widgets;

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

/**
 * Corner mark view
 */
public class CornerMarkView extends View {

    /**
     * When the runtime reports support for a method's key, each method below hands its arguments
     * to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final int mCornerColor = Color.parseColor("#F39700");
    private static final int mNormalColor = Color.parseColor("#F39700");
    private static float mCornerTextSize = 0.0f;
    private static float mNormalTextSize = 0.0f;
    private Paint mCornerTextPaint;
    private Paint mNormalTextPaint;
    private String mCornerText = "";
    private String mNormalText = "";
    /**
     * Gap in pixels (2dp) between the two texts, also added once to the measured width.
     */
    private int margin;

    public CornerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The sizes go into static fields, so all
        // instances share the value set by the latest constructor.
        mCornerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, getResources().getDisplayMetrics());
        mNormalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0f, getResources().getDisplayMetrics());
        margin = dip2px(context, 2);
        initPaint();
    }

    public CornerMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46184")) {
            ipChange.ipc$dispatch("46184", new Object[]{this});
            return;
        }
        // The two paints differ only in text size, so initPaint has to run after the constructor
        // has set both sizes.
        mCornerTextPaint = new Paint();
        mCornerTextPaint.setAntiAlias(true);
        mCornerTextPaint.setFakeBoldText(true);
        mCornerTextPaint.setTextSize(mCornerTextSize);
        mCornerTextPaint.setStyle(Paint.Style.FILL);
        mCornerTextPaint.setColor(mCornerColor);
        mNormalTextPaint = new Paint();
        mNormalTextPaint.setAntiAlias(true);
        mNormalTextPaint.setFakeBoldText(true);
        mNormalTextPaint.setTextSize(mNormalTextSize);
        mNormalTextPaint.setStyle(Paint.Style.FILL);
        mNormalTextPaint.setColor(mNormalColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46185")) {
            ipChange.ipc$dispatch("46185", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else if (TextUtils.isEmpty(this.mCornerText) && TextUtils.isEmpty(this.mNormalText)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // For example, a corner width of 30.4 plus a normal width of 41.2 gives 71.6, which
            // rounds up to 72; adding a 6px margin at density 3 gives 78. The measure specs are
            // not consulted on this path.
            float width = this.mCornerTextPaint.measureText(this.mCornerText) + this.mNormalTextPaint.measureText(this.mNormalText);
            // Height is the font height of the corner size only when its metrics are strictly
            // taller, otherwise of the normal size. With 15sp against 20sp this is normally the
            // normal size.
            setMeasuredDimension(((int) Math.ceil((double) width)) + this.margin, (int) ((float) Math.ceil((double) getFontHeight((getFontHeight(mCornerTextSize) > getFontHeight(mNormalTextSize) ? 1 : (getFontHeight(mCornerTextSize) == getFontHeight(mNormalTextSize) ? 0 : -1)) > 0 ? mCornerTextSize : mNormalTextSize))));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46187")) {
            ipChange.ipc$dispatch("46187", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Drawing is skipped until layout has given the view a nonzero width and height.
        if (width > 0 && height > 0) {
            float x = (float) getPaddingLeft();
            // Both texts share one baseline, 1dp above the view's own bottom edge.
            float baseLine = ((float) height) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
            canvas.drawText(this.mCornerText, x, baseLine, this.mCornerTextPaint);
            // The normal text starts after the corner text's measured width plus the margin,
            // matching the width summed in onMeasure.
            canvas.drawText(this.mNormalText, x + (this.mCornerTextPaint.measureText(this.mCornerText) + ((float) this.margin)), baseLine, this.mNormalTextPaint);
        }
    }

    private int dip2px(Context context, int dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46188")) {
            return ((Integer) ipChange.ipc$dispatch("46188", new Object[]{this, context, Integer.valueOf(dpValue)})).intValue();
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 2.75 gives 5.5
        // + 0.5 = 6.0, so 6px.
        return (int) ((((float) dpValue) * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static final float getFontHeight(float fontSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46189")) {
            return ((Float) ipChange.ipc$dispatch("46189", new Object[]{Float.valueOf(fontSize)})).floatValue();
        }
        // A fresh Paint that carries only the size is used, so fake bold does not change the
        // result. Bottom minus top spans from the lowest to the highest point the font can reach.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }
}
