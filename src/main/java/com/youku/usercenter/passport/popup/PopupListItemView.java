/*
 * Draws one centered list row as a TextView whose text color, text size and height come from
 * passport resources. A one-pixel divider is always drawn along the bottom edge, and another along
 * the top when enabled. Callers set the top-line flag, onDraw reads it on each pass, and onMeasure
 * keeps plain TextView measuring.
 */
package com.youku.usercenter.passport.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

/**
 * 列表项目
 */
public class PopupListItemView extends TextView {

    private static transient IpChange $ipChange;
    
    /**
     * Defaults to false, so only the bottom line is drawn unless a caller turns it on.
     */
    private boolean drawTopLine = false;
    private Paint mPaint;

    public PopupListItemView(Context context) {
        super(context);
        // One Paint, stroke width 1 and divider color, is reused for both lines on every draw.
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.passport_popup_divider_color));
        mPaint.setStrokeWidth(1);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.passport_popup_button_color));
        // The unit is raw pixels because getDimensionPixelSize has already converted the dimension
        // to pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.passport_popup_text_size));
        setHeight(getResources().getDimensionPixelSize(R.dimen.passport_popup_listitem_height));
    }

    public void setDrawTopLine(boolean drawTopLine){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57599")) {
            change.ipc$dispatch("57599", new Object[] {this, Boolean.valueOf(drawTopLine) });
            return;
        }

        // Only stores the flag, which is read on the next onDraw.
        this.drawTopLine = drawTopLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57600")) {
            change.ipc$dispatch("57600", new Object[] {this, widthMeasureSpec, heightMeasureSpec });
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57601")) {
            change.ipc$dispatch("57601", new Object[] {this, canvas });
            return;
        }

        // The text is drawn first, so the divider lines are painted over it.
        super.onDraw(canvas);

        // 画上下分割线
        if(drawTopLine){
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        }

        // The bottom line sits at y = height - 1; a row measured 48 px tall draws it at y 47, the
        // last pixel row inside the view.
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, mPaint);
    }
}
