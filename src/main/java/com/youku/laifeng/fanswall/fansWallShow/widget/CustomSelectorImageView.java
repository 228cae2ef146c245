/*
 * Image view that paints a pressed-state overlay over its image. The constructor reads the overlay
 * color and a shape name. dispatchSetPressed forces a redraw on each press change, and onDraw
 * paints the overlay only while the view is pressed.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youku.laifeng.liblivehouse.StyleableIds;

public class CustomSelectorImageView extends ImageView {

    private int pressedColor;
    private Paint paint;
    private String shape = "polygon";

    public CustomSelectorImageView(Context context) {
        this(context, null);
    }

    public CustomSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSelectorImageView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CustomSelectorImageView);
        pressedColor = array.getColor(StyleableIds.CustomSelectorImageView_pressedColor, 0x64BEBEBE);
        // Only "polygon" and "circle" draw an overlay; any other value leaves a pressed view
        // looking unchanged.
        shape = array.getString(StyleableIds.CustomSelectorImageView_sharp);

        if (shape == null) {
            shape = "polygon";
        }

        paint = new Paint();
        paint.setColor(pressedColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (isPressed()) {
                if (shape.equals("polygon")) {
                    canvas.drawColor(pressedColor);
                } else if (shape.equals("circle")) {
                    // The circle is centered with a radius of half the width plus one pixel, so on
                    // a square view it reaches just past each edge.
                    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f + 1, paint);
                }
            }
        } catch (Exception e) {
            // Drawing errors are printed and swallowed, so they do not propagate out of onDraw.
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Without this invalidate, the overlay would not appear or clear until something else
        // redrew the view.
        invalidate();
    }
}
