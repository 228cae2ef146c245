package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper.BarrayContentTextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The danmu of the older room over its video, written from its callers: the room publishes chat
 * lines, trumpets and big gifts to it, and each flies from the right edge to the left over a row of
 * its own, the user's own lines framed; it shows them only while opened, fades while a big gift
 * plays over it, and is closed for good when the room lets it go.
 */
public class DanMuSurfaceView extends View {

    private static final long FLY_MILLIS = 8000;
    private static final int ROWS = 4;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Line> mLines = new ArrayList<>();
    private boolean mOpen;
    private boolean mDestroyed;
    private int mNextRow;

    private static class Line {
        List<Object> pieces;
        boolean self;
        int row;
        long start;
        float width;
    }

    public DanMuSurfaceView(Context context) {
        super(context);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFC000);
        mFramePaint.setStrokeWidth(2);
    }

    /** Adds a line of the given kind; lines beyond the room's limit are dropped. */
    public void pubNewDanMu(String src, DanMuSurfaceDataInfo.ENUM_SHOWTYPE type, boolean isSelf) {
        if (mDestroyed || !mOpen || mLines.size() >= DanMuSurfaceDataInfo.IMMSG_DanMuMax) {
            return;
        }
        ArrayList<Object> pieces = BarrayContentTextHelper.getBarrayContentSplitArray(src, type, getContext());
        if (pieces.isEmpty()) {
            return;
        }
        Line line = new Line();
        line.pieces = pieces;
        line.self = isSelf;
        line.row = mNextRow;
        mNextRow = (mNextRow + 1) % ROWS;
        line.start = SystemClock.uptimeMillis();
        for (Object piece : pieces) {
            line.width += pieceWidth(piece);
        }
        mLines.add(line);
        invalidate();
    }

    private float pieceWidth(Object piece) {
        if (piece instanceof String) {
            return mTextPaint.measureText((String) piece);
        }
        if (piece instanceof Bitmap) {
            return mTextPaint.getTextSize();
        }
        return 0;
    }

    public void Open() {
        mOpen = true;
        setVisibility(VISIBLE);
    }

    public void Close() {
        mOpen = false;
        mLines.clear();
        setVisibility(GONE);
    }

    public boolean getIMBarrageIsOpen() {
        return mOpen;
    }

    /** A big gift plays over the danmu: the lines fade. */
    public void translucence() {
        setAlpha(0.3f);
    }

    /** The big gift is over: the lines show fully again. */
    public void opacity() {
        setAlpha(1f);
    }

    /** Lets the view go for good; the room makes a new one if it needs the danmu again. */
    public void close() {
        mDestroyed = true;
        mOpen = false;
        mLines.clear();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float rowHeight = mTextPaint.getTextSize() * 1.6f;
        Iterator<Line> it = mLines.iterator();
        while (it.hasNext()) {
            Line line = it.next();
            float progress = (now - line.start) / (float) FLY_MILLIS;
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            float x = getWidth() - progress * (getWidth() + line.width);
            float baseline = rowHeight * (line.row + 1);
            float left = x;
            for (Object piece : line.pieces) {
                if (piece instanceof String) {
                    canvas.drawText((String) piece, x, baseline, mTextPaint);
                } else if (piece instanceof Bitmap) {
                    float size = mTextPaint.getTextSize();
                    canvas.drawBitmap((Bitmap) piece, null, new android.graphics.RectF(x, baseline - size, x + size, baseline), null);
                }
                x += pieceWidth(piece);
            }
            if (line.self) {
                canvas.drawRect(left - 4, baseline - mTextPaint.getTextSize() - 4, x + 4, baseline + 8, mFramePaint);
            }
        }
        if (!mLines.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
