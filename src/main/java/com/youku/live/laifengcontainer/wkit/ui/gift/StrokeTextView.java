/*
 * Draws text with a coloured outline by pairing this TextView with a second TextView whose paint
 * strokes the glyphs instead of filling them. Each constructor builds that second view from the
 * same arguments, and init then styles it. setLayoutParams, onMeasure and onLayout keep the second
 * view's params, text, size and bounds in step with this view. onDraw paints the outline view
 * first and this view's normal fill on top of it.
 */
package com.youku.live.laifengcontainer.wkit.ui.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.laifengcontainer.R;

public class StrokeTextView extends TextView {
    private static transient IpChange $ipChange;
    /**
     * No code here adds this view to any parent; it is only measured, laid out and drawn by hand
     * from this view's callbacks.
     */
    private TextView borderText = null; //用于描边的 TextView;
    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    /**
     * Must run after borderText is assigned, as every constructor does, because it reads that
     * view's paint. Gravity is copied from this view only once, at this point. When
     * AndroidInstantRuntime.support reports a handler for the id, this method and the other
     * overridden ones pass their arguments to $ipChange and skip their own body.
     */
    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "42151")) {
            $ipChange.ipc$dispatch("42151", new Object[]{this});
            return;
        }
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(UIUtil.dip2px(3));   //描边宽度
        tp1.setStyle(Paint.Style.STROKE);  //对线条进行描边
        borderText.setTextColor(this.getResources().getColor(
                R.color.lf_color_FFB800));  //描边颜色
        borderText.setGravity(this.getGravity()); //对齐方式与自身一致
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (AndroidInstantRuntime.support($ipChange, "42152")) {
            $ipChange.ipc$dispatch("42152", new Object[]{this, text, type});
            return;
        }
        // Non-null text gets one trailing space, so "abc" is stored as "abc "; null is stored as
        // an empty string.
        String mText = text != null ? text.toString() + " " : "";
        super.setText(mText, type);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (AndroidInstantRuntime.support($ipChange, "42153")) {
            $ipChange.ipc$dispatch("42153", new Object[]{this, params});
            return;
        }
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "42154")) {
            $ipChange.ipc$dispatch("42154", new Object[]{this, Integer.valueOf(widthMeasureSpec),
                    Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Copies this view's text, already padded by setText, into the outline view only when the
        // two differ, and requests a redraw after the copy. Both views then measure with the same
        // specs, so their sizes match.
        CharSequence cs = borderText.getText();
        if (cs == null || !cs.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "42155")) {
            $ipChange.ipc$dispatch("42155", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left),
                    Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // Both views get the same bounds, with the right edge moved 20 px past the one passed in;
        // for example, right = 200 becomes 220.
        super.onLayout(changed, left, top, right + 20, bottom);
        borderText.layout(left, top, right + 20, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "42156")) {
            $ipChange.ipc$dispatch("42156", new Object[]{this, canvas});
            return;
        }
        // The stroke is drawn first and the fill second, so the fill sits over the outline.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
