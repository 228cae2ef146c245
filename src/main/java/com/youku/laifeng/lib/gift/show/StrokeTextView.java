/*
 * Draws outlined text by pairing this TextView with a second TextView that is never attached and
 * whose paint strokes instead of fills. Each constructor creates that border view and then calls
 * init to style it. Layout params, measuring and layout are mirrored to the border, and onMeasure
 * copies the text across. onDraw paints the border first and this view's own text over it.
 */
package com.youku.laifeng.lib.gift.show;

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

/**
 * 带描边功能的textView
 */
public class StrokeTextView extends TextView {
    private static transient IpChange $ipChange;
    /**
     * Measured, laid out and drawn only by the overrides below. All of them assume it is non-null.
     */
    private TextView borderText = null;// 用来描边的TextView

    /**
     * 初始化 1.初始化描边效果类borderText.getPaint()用来设置描边的方法.
     */
    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38210")) {
            change.ipc$dispatch("38210", new Object[]{this});
            return;
        }
        // Reads borderText without a null check, so it may run only after a constructor has
        // assigned it. Gravity is copied only here, so a later setGravity on this view does not
        // reach the border.
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(UIUtil.dip2px(3));
        tp1.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(getResources()
                .getColor(R.color.lf_color_FFB800));
        borderText.setGravity(getGravity());
    }

    /**
     * 设置显示文字
     *
     * @param text 显示文字
     * @param type 文字样式
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38216")) {
            change.ipc$dispatch("38216", new Object[]{this, text, type});
            return;
        }
        //text不为空时末尾加个空格
        super.setText(text != null ? text.toString() + " " : "", type);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38219")) {
            change.ipc$dispatch("38219", new Object[]{this, params});
            return;
        }
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38224")) {
            change.ipc$dispatch("38224", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        CharSequence tt = borderText.getText();
        // The border copies this view's text only when the two differ, and postInvalidate then
        // asks for a redraw. Both views are then measured with the same specs so their sizes
        // agree.
        if (tt == null || !tt.equals(getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	IpChange change = $ipChange;
    	if (AndroidInstantRuntime.support(change, "38232")) {
    		change.ipc$dispatch("38232", new Object[]{this, changed, left, top, right, bottom});
    		return;
    	}
    	// Widens the right edge by 20 px before both layout calls. For left 0 and right 40,
    	// borderText gets bounds 0 to 60.
    	right = right + 20;
    	super.onLayout(changed, left, top, right, bottom);
    	borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38243")) {
            change.ipc$dispatch("38243", new Object[]{this, canvas});
            return;
        }
        // The stroke is drawn first so this view's own glyphs land on top of it. In the reverse
        // order the outline would paint over the letters.
        borderText.draw(canvas); //绘制描边
        super.onDraw(canvas);    //绘制自己
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The border receives the same attrs and style as this view. init must run after this
        // assignment.
        borderText = new TextView(context, attrs, defStyle);   //设置描边
        init(); //初始化
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);

        init();
    }
}
