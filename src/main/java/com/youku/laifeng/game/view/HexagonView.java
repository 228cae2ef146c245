/*
 * Clips an ImageView's drawing to a regular hexagon with its points at the top and bottom.
 * onSizeChanged rebuilds the hexagon path whenever the view's size changes, and onDraw clips the
 * canvas to that path around the normal image drawing. Before the first size change the path is
 * empty, and the image is drawn unclipped.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (a player's avatar in the battle header) clipped to a hexagon with its points at the
 * top and bottom.
 */
public class HexagonView extends ImageView {

    private final Path hexagon = new Path();

    public HexagonView(Context context) {
        this(context, null);
    }

    public HexagonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hexagon.reset();
        float cx = w / 2f;
        float cy = h / 2f;
        float r = Math.min(w, h) / 2f;
        for (int i = 0; i < 6; i++) {
            // Vertices every 60 degrees, starting at -90, the top point; on a 100x80 view the
            // radius is 40 around (50,40), so the first vertex is (50,0) and the fourth is
            // (50,80).
            double angle = Math.toRadians(60 * i - 90);
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                hexagon.moveTo(x, y);
            } else {
                hexagon.lineTo(x, y);
            }
        }
        hexagon.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hexagon.isEmpty()) {
            canvas.save();
            canvas.clipPath(hexagon);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
