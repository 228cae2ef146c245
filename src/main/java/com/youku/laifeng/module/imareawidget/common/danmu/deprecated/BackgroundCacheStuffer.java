/*
 * Draws comments with a rounded background. measure adds fixed padding before the base measurement
 * so the text box grows. drawBackground paints a rounded outline in the text color for non-guest
 * danmaku only, plus a faint translucent fill inside it.
 */
package com.youku.laifeng.module.imareawidget.common.danmu.deprecated;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class BackgroundCacheStuffer extends SpannedCacheStuffer {
    /**
     * One Paint reused for every draw; color and style are set anew on each call, so earlier state
     * does not carry over.
     */
    final Paint paint = new Paint();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        danmaku.padding = 14;  // 在背景绘制模式下增加padding
        super.measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        if (!danmaku.isGuest) {
            paint.setAntiAlias(true);
            paint.setColor(danmaku.textColor);
            paint.setStrokeWidth(4);
            paint.setStyle(Paint.Style.STROKE);
            // The 4-pixel stroke is centered on a rect inset by 4, so it covers 2 to 6 pixels
            // inside the edge and is not clipped.
            RectF rectFWhite = new RectF(left + 4f, top + 4f, left + danmaku.paintWidth - 4f, top + danmaku.paintHeight - 4f);
            canvas.drawRoundRect(rectFWhite, 40,40, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#09000000"));
            // The fill is inset by 6 (12/2f), so it starts at the inner edge of the outline.
            RectF rectFBg = new RectF(left + 12 /2f, top + 12/2f, left + danmaku.paintWidth - 12/2f, top + danmaku.paintHeight - 12/2f);
            canvas.drawRoundRect(rectFBg, 40,40, paint);
        }
    }
}
