/*
 * Text view that draws icon-font glyphs, with optional rotation. The typeface is fetched from
 * IconFontHelper when the view is attached and handed back when it is detached. While attached,
 * getTypeface always asks the helper again instead of returning the stored typeface. The rotation
 * angle set through setRotateAngle is applied to the canvas each time the view draws.
 */
package com.youku.laifeng.debugkits.iconfont;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.IntRange;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LFIconFontTextView extends AppCompatTextView {
    private static transient IpChange $ipChange;

    public LFIconFontTextView(Context context) {
        super(context);
    }

    public LFIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // If the runtime reports support for this method key, the call is handed to $ipChange and
        // the body below is skipped; every method here starts with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51611")) {
            change.ipc$dispatch("51611", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Font padding is turned off so the glyph's vertical bounds are not padded with the font's
        // extra ascent and descent.
        setTypeface(IconFontHelper.obtainTypeface(this));
        setIncludeFontPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51614")) {
            change.ipc$dispatch("51614", new Object[]{this});
            return;
        }
        // The view's typeface reference is cleared before the helper releases it, so the view no
        // longer holds the released typeface.
        setTypeface(null);
        IconFontHelper.releaseTypeface(this);
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51617")) {
            return (Typeface) change.ipc$dispatch("51617", new Object[]{this});
        }
        return IconFontHelper.obtainTypeface(this);
    }

    // 旋转用，主要用于icon展示
    private int angle;

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51619")) {
            change.ipc$dispatch("51619", new Object[]{this, canvas});
            return;
        }
        // Zero, and any negative value, draws without rotation.
        if (angle <= 0) {
            super.onDraw(canvas);
        } else {
            // The canvas rotates about the view's centre, using integer division; for a 100x41
            // view with angle 90, the pivot is (50, 20).
            canvas.rotate(angle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            super.onDraw(canvas);
        }
    }

    /**
     * The 0..360 range is only an annotation and the value is not clamped. invalidate() is not
     * called, so the new angle shows at the next draw.
     */
    public void setRotateAngle(@IntRange(from = 0, to = 360) int angle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51621")) {
            change.ipc$dispatch("51621", new Object[]{this, new Integer(angle)});
            return;
        }
        // Angles such as 450 are stored as given; canvas.rotate treats 450 like 90.
        this.angle = angle;
    }
}
