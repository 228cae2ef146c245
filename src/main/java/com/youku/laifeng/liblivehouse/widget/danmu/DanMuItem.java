/*
 * Each item starts at the view's width, just past the right edge, and every move() subtracts its
 * lane's speed. Its width is summed once, when it is built, from the same piece widths drawing
 * uses: strings measured by the shared text paint at 15 dp, bitmaps as a square one text size
 * wide, anything else 0. The paints and rects are static and shared by all items, so each use sets
 * size and colour again instead of relying on the paint's last state.
 */
package com.youku.laifeng.liblivehouse.widget.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper.BarrayContentTextHelper;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo.ENUM_SHOWTYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * One danmu flying on its lane from the right edge to the left: the pieces of its message (text and pictures, made
 * by the older room's built BarrayContentTextHelper), in its kind's colour, the user's own (level above 0) framed.
 */
public class DanMuItem {

    private static final float TEXT_SIZE = DensityUtil.dip2px(15.0F);

    private final DanMuSurfaceDataInfo info;
    private final List<Object> pieces;
    private final ENUM_SHOWTYPE type;
    private final int level;
    private float speed;
    private float x;
    private float y;
    private float width;

    private DanMuItem(DanMuSurfaceDataInfo info, List<Object> pieces, ENUM_SHOWTYPE type, int level, float speed, float y) {
        this.info = info;
        this.pieces = pieces;
        this.type = type;
        this.level = level;
        this.speed = speed;
        this.y = y;
        this.x = info.viewWidth;
        DanMuSurfaceDataInfo.textPaint.setTextSize(TEXT_SIZE);
        for (Object piece : pieces) {
            width += pieceWidth(piece);
        }
    }

    static DanMuItem create(DanMuSurfaceDataInfo info, String content, ENUM_SHOWTYPE type, int level, float speed, float y) {
        // With no context left, the item gets no pieces. Its width is 0, and it draws nothing
        // except, for a level above 0, its frame.
        Context context = info.contextRef == null ? null : info.contextRef.get();
        List<Object> pieces = new ArrayList<Object>();
        if (context != null) {
            // The kind is carried over by name into the other module's enum; valueOf throws
            // IllegalArgumentException for a name that enum lacks.
            pieces = BarrayContentTextHelper.getBarrayContentSplitArray(content,
                    com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceDataInfo.ENUM_SHOWTYPE.valueOf(type.name()),
                    context);
        }
        return new DanMuItem(info, pieces, type, level, speed, y);
    }

    private static float pieceWidth(Object piece) {
        if (piece instanceof String) {
            return DanMuSurfaceDataInfo.textPaint.measureText((String) piece);
        }
        // Where 15 dp is 45 px, the pieces "hi" measured at 20 px plus one bitmap give a width of
        // 65.
        return piece instanceof Bitmap ? TEXT_SIZE : 0;
    }

    public float getX() {
        return x;
    }

    public float getWidth() {
        return width;
    }

    void setY(float y) {
        this.y = y;
    }

    void setSpeed(float speed) {
        this.speed = speed;
    }

    void move() {
        x -= speed;
    }

    void draw(Canvas canvas) {
        Paint text = DanMuSurfaceDataInfo.textPaint;
        text.setTextSize(TEXT_SIZE);
        // Chat danmu are white, trumpet ones the first fixed colour, and every other kind the
        // second.
        text.setColor(type == ENUM_SHOWTYPE.CHAT ? Color.WHITE : type == ENUM_SHOWTYPE.TRUMPET ? 0xFFFF9800 : 0xFFFFEB3B);
        text.setAlpha(info.danmuAlpha);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        // Text sits on a baseline one text size below y, and each bitmap fills the square from y
        // to that baseline.
        float baseline = y + TEXT_SIZE;
        float left = x;
        for (Object piece : pieces) {
            if (piece instanceof String) {
                canvas.drawText((String) piece, left, baseline, text);
            } else if (piece instanceof Bitmap) {
                DanMuSurfaceDataInfo.tmpRectF.set(left, y, left + TEXT_SIZE, baseline);
                canvas.drawBitmap((Bitmap) piece, null, DanMuSurfaceDataInfo.tmpRectF, DanMuSurfaceDataInfo.paint);
            }
            left += pieceWidth(piece);
        }
        if (level > 0) {
            Paint frame = DanMuSurfaceDataInfo.paint;
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(0xFFFFC000);
            frame.setAlpha(info.danmuAlpha);
            // The frame reaches 4 px past each end and a third of the text size below the
            // baseline, which is 15 px more at a 45 px text size.
            DanMuSurfaceDataInfo.tmpRectF2.set(x - 4, y, left + 4, baseline + TEXT_SIZE / 3);
            canvas.drawRect(DanMuSurfaceDataInfo.tmpRectF2, frame);
        }
    }
}
