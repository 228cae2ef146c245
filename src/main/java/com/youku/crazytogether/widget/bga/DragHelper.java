/*
 * Keeps a copy of a badge under the finger while it is dragged. Each touch passed to onTouchEvent
 * is first turned into coordinates relative to the activity's decor view and stored in mX and mY.
 * A press then adds the overlay, a move repaints it, and any other action removes it. The
 * overlay's onDraw calls drawBadge, which reads the badge's size, image or colours and text from
 * the BGABadgeViewHelper on every paint and centres them on the stored point.
 */
package com.youku.crazytogether.widget.bga;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a badge under the finger while it is dragged: a view over the whole window from the
 * press to the release, painted from the helper's badge.
 */
class DragHelper {
    /**
     * Only an Activity context gives the helper a window to draw over; with any other context
     * every touch is ignored.
     */
    private final Context mContext;
    private final BGABadgeViewHelper mBadgeHelper;
    /**
     * One paint serves both the fill and the text, so its colour is set again before each use.
     * Centre alignment lets drawText take mX as the middle of the text.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Non-null exactly while an overlay is attached to the decor view; a repeated press therefore
     * never adds a second one.
     */
    private View mOverlay;
    /**
     * Last touch point in decor-view coordinates, written on every event before the action is
     * examined, so the next repaint uses it.
     */
    private float mX;
    private float mY;

    DragHelper(Context context, BGABadgeViewHelper badgeHelper) {
        mContext = context;
        mBadgeHelper = badgeHelper;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    void onTouchEvent(MotionEvent event) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        ViewGroup window = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        // Raw screen position minus the decor view's screen origin; e.g. a raw x of 300 with the
        // decor view at screen x 40 gives mX 260.
        mX = event.getRawX() - origin[0];
        mY = event.getRawY() - origin[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOverlay == null) {
                    mOverlay = new View(mContext) {
                        @Override
                        protected void onDraw(Canvas canvas) {
                            drawBadge(canvas);
                        }
                    };
                    window.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOverlay != null) {
                    mOverlay.invalidate();
                }
                break;
            // Up, cancel and every other action that is neither down nor move detach the overlay,
            // and clearing the field lets the next press build a fresh one.
            default:
                if (mOverlay != null) {
                    window.removeView(mOverlay);
                    mOverlay = null;
                }
                break;
        }
    }

    private void drawBadge(Canvas canvas) {
        RectF rect = mBadgeHelper.getRect();
        // Half sizes centre the rect on the touch point; e.g. a 40x20 badge at mX 100, mY 50 spans
        // x 80 to 120 and y 40 to 60, and the corner radius of 10 rounds both ends fully.
        float halfWidth = rect.width() / 2;
        float halfHeight = rect.height() / 2;
        if (mBadgeHelper.isUseImage()) {
            canvas.drawBitmap(mBadgeHelper.getBitmap(), mX - halfWidth, mY - halfHeight, null);
            return;
        }
        mPaint.setColor(mBadgeHelper.getBgColor());
        canvas.drawRoundRect(new RectF(mX - halfWidth, mY - halfHeight, mX + halfWidth, mY + halfHeight),
                halfHeight, halfHeight, mPaint);
        if (!TextUtils.isEmpty(mBadgeHelper.getBadgeText())) {
            mPaint.setColor(mBadgeHelper.getTextColor());
            mPaint.setTextSize(mBadgeHelper.getTextSize());
            // The text baseline is the rect's bottom edge minus the helper's padding, and x is the
            // centre because the paint is centre-aligned.
            canvas.drawText(mBadgeHelper.getBadgeText(), mX, mY + halfHeight - mBadgeHelper.getPadding(), mPaint);
        }
    }
}
