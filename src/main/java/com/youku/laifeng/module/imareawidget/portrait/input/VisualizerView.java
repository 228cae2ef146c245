/*
 * Draws a volume meter. updateVisualizer clamps the reported volume, stores it and requests a
 * redraw, and onDraw turns it into up to five bottom-aligned bars of rising height.
 */
package com.youku.laifeng.module.imareawidget.portrait.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level meter beside the hold-to-speak button: bars whose height follows the recorder's
 * volume (0..30) as the recognizer reports it.
 */
public class VisualizerView extends View {
    private static final int MAX_VOLUME = 30;
    private static final int BARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mVolume;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void updateVisualizer(byte[] data, int volume) {
        // Clamps to 0..30, so -4 draws nothing and 45 draws all five bars.
        mVolume = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Each bar and each gap takes a tenth of the width; on a 200 px view the bars are 20 px
        // wide and start at x = 0, 40, 80, 120 and 160.
        float barWidth = w / (BARS * 2f);
        // Ceiling of volume*5/30: volume 0 lights no bars, 1 to 6 light one, 7 lights two, and 30
        // lights all five.
        int lit = (mVolume * BARS + MAX_VOLUME - 1) / MAX_VOLUME;
        for (int i = 0; i < lit; i++) {
            // Bar i is (i+1)/5 of the view height, so on a 100 px view the heights are 20, 40, 60,
            // 80 and 100.
            float barHeight = h * (i + 1) / (float) BARS;
            float left = i * barWidth * 2;
            canvas.drawRect(left, h - barHeight, left + barWidth, h, mPaint);
        }
    }
}
