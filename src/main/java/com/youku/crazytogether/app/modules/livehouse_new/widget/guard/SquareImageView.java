/*
 * An ImageView that measures itself square and, after drawing its image, paints one of two
 * single-character labels centred over it. setFull picks the label and its paint, the black
 * grabPaint when not full or the grey fullPaint when full, and triggers a redraw so onDraw uses
 * the new choice.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.guard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;

public class SquareImageView extends ImageView {

    /**
     * Text size in pixels, shared by both paints and by the baseline calculation in onDraw.
     */
    private final int textSize = ViewUtils.dpToPx(18);
    private final int textColor = ViewUtils.getColor(R.color.black);
    private Paint grabPaint;
    private Paint fullPaint;
    private boolean full = false;

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initPaints() {
        grabPaint = new Paint();
        grabPaint.setColor(textColor);
        grabPaint.setAntiAlias(true);
        grabPaint.setStyle(Paint.Style.FILL);
        grabPaint.setTextSize(textSize);
        grabPaint.setTextAlign(Paint.Align.LEFT);

        fullPaint = new Paint();
        fullPaint.setColor(ViewUtils.getColor(R.color.color_9e9fa0));
        fullPaint.setAntiAlias(true);
        fullPaint.setStyle(Paint.Style.FILL);
        fullPaint.setTextSize(textSize);
        fullPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the width, so 200 px wide gives 200 × 200. With no width, the ImageView's
        // own measuring is used.
        if (width > 0) {
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setFull(boolean isFull) {
        full = isFull;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn after the image, so it sits on top of it.
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // Skips the label until the view has a size.
        if (width > 0 && height > 0) {
            if (!full) {
                // x centres the glyph: a 200 px view and a 40 px glyph start it at 80. The
                // baseline is half of the height plus the getTextHeight value for textSize, lifted
                // by 2 dp.
                canvas.drawText("\u62a2", (width * 1.0f - grabPaint.measureText("\u62a2")) / 2,
                        (height * 1.0f + ViewUtils.getTextHeight((float) textSize)) / 2 - ViewUtils.dpToPx(2),
                        grabPaint);
            } else {
                canvas.drawText("\u6ee1", (width * 1.0f - fullPaint.measureText("\u6ee1")) / 2,
                        (height * 1.0f + ViewUtils.getTextHeight((float) textSize)) / 2 - ViewUtils.dpToPx(2), fullPaint);
            }
        }
    }

}
