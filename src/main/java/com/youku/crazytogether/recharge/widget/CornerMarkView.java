/*
 * Draws a short symbol followed by a larger value in the same orange, both bold and sharing one
 * baseline near the bottom edge. setTexts stores the two strings and requests a new layout.
 * onMeasure then sizes the view to both text widths plus a 2dp gap, with the taller of the two
 * font heights. onDraw paints the symbol at the left padding and the value after the symbol's
 * width plus the gap. When both strings are empty, the default View measurement is used.
 */
package com.youku.crazytogether.recharge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.youku.util.AppUtils;

public class CornerMarkView extends View {
    private String symbolText = "";
    private String valueText = "";
    /**
     * Both sizes are static, so every instance shares them. Each constructor rewrites them from
     * its own display metrics, as 15sp and 20sp.
     */
    private static float smallTextSize = 0F;
    private static float largeTextSize = 0F;
    private static final int symbolColor = Color.parseColor("#F39700");
    private static final int valueColor = Color.parseColor("#F39700");
    private static final int gapWidth = AppUtils.dpToPx(2);

    private Paint symbolPaint;
    private Paint valuePaint;

    public CornerMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14 + 1, this.getResources().getDisplayMetrics());
        largeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19 + 1, this.getResources().getDisplayMetrics());
        initPaints();
    }

    public CornerMarkView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor, which sets up the
        // sizes and paints.
        this(context, attrs, -1);
    }

    private void initPaints(){
        symbolPaint = new Paint();
        symbolPaint.setAntiAlias(true);
        symbolPaint.setFakeBoldText(true);
        symbolPaint.setTextSize(smallTextSize);
        symbolPaint.setStyle(Paint.Style.FILL);
        symbolPaint.setColor(symbolColor);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextSize(largeTextSize);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(valueColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(symbolText) && TextUtils.isEmpty(valueText)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Rounds the summed widths up once. For example, 10.2 plus 30.3 gives 41, and the gap
            // is added on top.
            int textWidth = (int)Math.ceil(symbolPaint.measureText(symbolText) + valuePaint.measureText(valueText));
            this.setMeasuredDimension(
                    textWidth + gapWidth,
                    (int)(AppUtils.getFontHeight(smallTextSize) > AppUtils.getFontHeight(largeTextSize) ?
                            (float) Math.ceil(AppUtils.getFontHeight(smallTextSize)) : (float) Math.ceil(AppUtils.getFontHeight(largeTextSize)))
            );
        }
    }

    public void setTexts(String symbol, String value){
        symbolText = symbol;
        valueText = value;

        // Requesting layout makes onMeasure run again, so the view's size follows the new text
        // lengths.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // A view not yet laid out, with zero width or height, draws nothing.
        if(width > 0 && height > 0){
            float x = this.getPaddingLeft();
            // Both texts share one baseline 0.5dp above the view's bottom edge, which keeps their
            // bottoms aligned even though their sizes differ.
            float y = height
                    - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, this.getResources().getDisplayMetrics());
            canvas.drawText(symbolText, x, y, symbolPaint);
            // The value starts after the symbol's measured width plus the same gap that onMeasure
            // reserved.
            x = x + (symbolPaint.measureText(symbolText) + gapWidth);
            canvas.drawText(valueText, x, y, valuePaint);
        }
    }
}
