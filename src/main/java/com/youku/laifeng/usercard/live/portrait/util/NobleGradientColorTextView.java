/*
 * Draws its text centered, filled by a vertical gradient built from two color strings passed to
 * setGradientColors. That method builds the shader once from the measured height and asks for a
 * redraw. onDraw only installs the stored shader, so before the first setGradientColors the shader
 * is null and the text is drawn in the paint's plain color.
 */
package com.youku.laifeng.usercard.live.portrait.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NobleGradientColorTextView extends TextView {
    private static transient IpChange $ipChange;

    private int mViewWidth = 0;

    private Paint mPaint;

    private LinearGradient mLinearGradient;

    private Rect textBounds = new Rect();

    public NobleGradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "30954")) {
            $ipChange.ipc$dispatch("30954", new Object[]{this, canvas});
            return;
        }
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String textStr = getText().toString();
        mPaint.getTextBounds(textStr, 0, textStr.length(), textBounds);
        mPaint.setShader(mLinearGradient);

        canvas.drawText(textStr,
                getMeasuredWidth() / 2 - textBounds.width() / 2,
                getMeasuredHeight() / 2 + textBounds.height() / 2, mPaint);
    }

    public void setGradientColors(String colorStart, String colorEnd){
        if (AndroidInstantRuntime.support($ipChange, "30957")) {
            $ipChange.ipc$dispatch("30957", new Object[]{this, colorStart, colorEnd});
            return;
        }
        // 没有"#"时补上前缀
        if (TextUtils.indexOf(colorStart, "#", 0) < 0) {
            colorStart = "#" + colorStart;
        }
        if (TextUtils.indexOf(colorEnd, "#", 0) < 0) {
            colorEnd = "#" + colorEnd;
        }
        // The gradient's height is fixed when this runs, not at draw time. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse; for example "ff8800" gets its
        // prefix and parses, while "zz" becomes "#zz" and fails.
        mLinearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                Color.parseColor(colorStart),
                Color.parseColor(colorEnd),
                Shader.TileMode.REPEAT);
        invalidate();
    }
}
