/*
 * A TextView that draws its text twice in each onDraw to produce outlined text: first a thickened
 * bold pass in the outer colour, then a normal pass in the inner colour on top. The colours come
 * from constructor arguments or from the StrokeTextView XML attributes. setColor pushes each
 * colour into both the paint and TextView's private current-colour field, so the base drawing uses
 * it.
 */
package com.youku.laifeng.module.room.livehouse.widget.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {
    private static transient IpChange $ipChange;
    /**
     * Taken from getPaint() in every constructor. onDraw changes its stroke, style, weight and
     * shadow between the two passes.
     */
    TextPaint m_TextPaint;

    int mInnerColor;
    int mOuterColor;
    /**
     * Nothing in this class changes it, so the outline pass always runs.
     */
    private boolean m_bDrawSideLine = true;

    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);
        m_TextPaint = getPaint();
        this.mInnerColor = innerColor;
        this.mOuterColor = outerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.StrokeTextView);

        // The default 0xffffff has zero alpha as an ARGB int, so a missing attribute gives a fully
        // transparent colour.
        mInnerColor = array.getColor(R.styleable.StrokeTextView_innnerColor, 0xffffff);
        mOuterColor = array.getColor(R.styleable.StrokeTextView_outerColor, 0xffffff);

        array.recycle();
        m_TextPaint = getPaint();
    }

    /**
     * Only stores the colour and requests no redraw, so the change appears on the next draw.
     */
    public void setInnerColor(int innerColor){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20026")) {
            change.ipc$dispatch("20026", new Object[]{this, innerColor});
            return;
        }
        this.mInnerColor = innerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle,
                          int outerColor, int innerColor) {
        super(context, attrs, defStyle);
        m_TextPaint = getPaint();
        this.mInnerColor = innerColor;
        this.mOuterColor = outerColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20027")) {
            change.ipc$dispatch("20027", new Object[]{this, canvas});
            return;
        }
        if (m_bDrawSideLine) {
            // 描边
            setColor(mOuterColor);
            // A stroke width of 3 with FILL_AND_STROKE widens each glyph by about 1.5 px on every
            // side, which becomes the visible outline around the inner pass.
            m_TextPaint.setStrokeWidth(3);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(true);
            m_TextPaint.setShadowLayer(1, 0, 0, 0);
            // Draws the outline layer; the second super.onDraw below paints the inner text over
            // it.
            super.onDraw(canvas);

            // 填色
            setColor(mInnerColor);
            // Resets the stroke and bold so the inner pass draws glyphs at normal weight;
            // otherwise the inner fill would cover the outline.
            m_TextPaint.setStrokeWidth(0);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(false);
            m_TextPaint.setShadowLayer(0, 0, 0, 0);
        }

        // Runs in both cases: as the inner pass when outlining, or as the only pass otherwise.
        super.onDraw(canvas);
    }

    private void setColor(int strokeColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20029")) {
            change.ipc$dispatch("20029", new Object[]{this, strokeColor});
            return;
        }
        // TextView.onDraw applies the current text colour to the paint, so that colour is set too,
        // without calling setTextColor, which would invalidate the view from inside onDraw.
        try {
            Field curTextColor = TextView.class.getDeclaredField("mCurTextColor");
            curTextColor.setAccessible(true);
            curTextColor.setInt(this, strokeColor);
        } catch (Exception e) {
            // The field is absent on this platform; only the paint colour is set below.
        }
        // getPaint returns the same object held in m_TextPaint, so the paint colour ends up set on
        // it twice.
        Paint p = this.getPaint();
        if (p != null) {
            p.setColor(strokeColor);
        }
        m_TextPaint.setColor(strokeColor);
    }
}
