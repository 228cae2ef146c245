/*
 * Shows text with a coloured outline by pairing this text view with a private second TextView,
 * borderText, whose paint strokes instead of fills. Each layout-params, measure and layout step
 * applied to this view is repeated on borderText. onMeasure copies this view's text into it so the
 * two sets of glyphs line up. onDraw then paints the outline first and the fill over it.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;

public class StrokeTextView extends AppCompatTextView
{
    private static transient IpChange $ipChange;
    /**
     * Created in each constructor with the same context and attributes as this view but not added
     * to any parent here, so this class measures, lays it out and draws it itself.
     */
    private TextView borderText = null;

    public StrokeTextView(Context p_context) {
        super(p_context);
        borderText = new TextView(p_context);
        init();
    }

    public StrokeTextView(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
        borderText = new TextView(p_context, p_attrs);
        init();
    }

    public StrokeTextView(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
        borderText = new TextView(p_context, p_attrs, p_defStyle);
        init();
    }

    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "33982")) {
            $ipChange.ipc$dispatch("33982", new Object[] { this });
            return;
        }

        // Outline style: a stroke width of 3 dp converted to pixels, a stroke-only paint, a
        // default colour of #FFB800, and this view's gravity as it is when init runs.
        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(DensityUtil.dip2px(this.getContext(), 3.0F));
        tp.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(Color.parseColor("#FFB800"));
        borderText.setGravity(getGravity());
    }

    public void setBorderTextColor(String color) {
        if (AndroidInstantRuntime.support($ipChange, "33986")) {
            $ipChange.ipc$dispatch("33986", new Object[] { this, color });
            return;
        }

        // Color.parseColor accepts forms such as "#FFB800" and throws IllegalArgumentException on
        // a string it does not recognise.
        borderText.setTextColor(Color.parseColor(color));
    }

    /**
     * The padded text, for example "Gift" becoming "Gift ", is what onMeasure later copies into
     * borderText.
     */
    public void setText(CharSequence text, BufferType type)
    {
        if (AndroidInstantRuntime.support($ipChange, "33989")) {
            $ipChange.ipc$dispatch("33989", new Object[] { this, text, type });
            return;
        }

        // Appends a trailing space to the text; null becomes an empty string
        super.setText(text != null ? text.toString() + " " : "", type);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (AndroidInstantRuntime.support($ipChange, "33992")) {
            $ipChange.ipc$dispatch("33992", new Object[] { this, params });
            return;
        }
        super.setLayoutParams(params);
        // Both views get the same params object, so their size requests match.
        borderText.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (AndroidInstantRuntime.support($ipChange, "33995")) {
            $ipChange.ipc$dispatch("33995", new Object[] { this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec) });
            return;
        }

        CharSequence mytext = borderText.getText();

        // Copies the text only when it differs, then schedules a redraw so the outline follows the
        // new text.
        if ((mytext == null) || (!mytext.equals(getText()))) {
            borderText.setText(getText());
          postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs, so borderText ends up the same size as this view.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "34001")) {
            $ipChange.ipc$dispatch("34001", new Object[] { this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom) });
            return;
        }

        // Both views are laid out 20 px wider than the given right edge
        int textRight = right + 20;
        int textBottom = bottom;
        // With right = 300, both views are given 320 as their right edge.
        super.onLayout(changed, left, top, textRight, textBottom);
        borderText.layout(left, top, textRight, textBottom);
    }

    protected void onDraw(Canvas canvas)
    {
        if (AndroidInstantRuntime.support($ipChange, "34008")) {
            $ipChange.ipc$dispatch("34008", new Object[] { this, canvas });
            return;
        }

        // Stroked outline first, then the normal text on top
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
