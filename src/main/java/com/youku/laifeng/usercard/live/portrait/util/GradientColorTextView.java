/*
 * Draws the text itself, skipping TextView's own text drawing, as one line filled by a fixed
 * two-color top-to-bottom gradient and centered in the measured bounds. When $ipChange supports a
 * method's id, the call is forwarded there and the body is skipped.
 */
package com.youku.laifeng.usercard.live.portrait.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GradientColorTextView extends TextView {
    private static transient IpChange $ipChange;

    private int mViewWidth = 0;

    private Paint mPaint;

    private LinearGradient mLinearGradient;

    private Rect textBounds = new Rect();

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "31015")) {
            $ipChange.ipc$dispatch("31015", new Object[]{this, canvas});
            return;
        }
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String textStr = getText().toString();
        mPaint.getTextBounds(textStr, 0, textStr.length(), textBounds);

        mLinearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                new int[]{0xffffbd90, 0xffffeccc},
                null, Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // Integer centering: a view 200 wide with text bounds 80 wide gives x = 100 - 40 = 60. The
        // y value is the baseline: half the view height plus half the glyph box height.
        canvas.drawText(textStr,
                getMeasuredWidth() / 2 - textBounds.width() / 2,
                getMeasuredHeight() / 2 + textBounds.height() / 2, mPaint);
    }
}
