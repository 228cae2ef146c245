/*
 * Shows a background bitmap that the user can drag, scale and rotate with touch, with text
 * stickers drawn onto it. setBackgroundBitmap makes a mutable copy of the bitmap and a matrix that
 * centres it on the display. Every onDraw maps the bitmap's corners and bounds through that
 * matrix. It then rebuilds the working bitmap from the source, paints each sticker's text view
 * into it and draws the result through the matrix. onTouchEvent edits the same matrix: one finger
 * translates it, and two fingers scale and rotate it about the mapped centre. The mapped rectangle
 * from the last draw decides whether a touch hits the bitmap at all.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

public class StickerTextView  extends View implements View.OnClickListener {

    private String TAG = "StickerView";
    private DisplayMetrics displayMetrics;

    private Paint mPaint;
    /**
     * Reference point for single-finger rotation and scaling; distances and angles in the helper
     * methods are measured from it.
     */
    private PointF pivot = new PointF();
    private RectF  viewRect;
    private Matrix mMatrix;
    private boolean isDragging;
    private boolean isScaleRotating;
    private boolean showDrawController = true;

    /**
     * Positions of pointers 0 and 1 at the previous two-finger event; each two-finger move
     * compares against them and then overwrites them.
     */
    private float prevX1;
    private float prevY1;
    private float prevX2;
    private float prevY2;
    /**
     * Running sum of the signed two-finger rotation angles, in degrees.
     */
    private float totalRotation = 0;

    private float lastTouchX;
    private float lastTouchY;

    /**
     * Stays true from the first move of at least half a pixel until the next ACTION_DOWN resets
     * it.
     */
    private boolean hasMoved;
    /**
     * Cumulative zoom applied to the matrix by both gesture kinds, starting at 1; a step that
     * would take it outside 0 to 10 is not applied.
     */
    private float scale = 1;
    private RectF mappedRect;
    /**
     * Holds the four corners (top-left, top-right, bottom-right, bottom-left) and then the centre,
     * as x,y pairs in bitmap space; mappedPoints receives the same points in view space.
     */
    private float[] bitmapPoints;
    private RectF   bitmapRect;
    private float[] mappedPoints;
    private Bitmap  sourceBitmap;
    private Bitmap  mBitmap;
    /**
     * Insertion-ordered, so stickers added later are painted over earlier ones.
     */
    private LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();
    private StickerTextTouchListener touchListener;



    public StickerTextView(Context context) {
        this(context, null);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The white 4px stroke paint with bitmap filtering is the one the transformed bitmap is
        // drawn with.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFFFFFFFF);

        displayMetrics = getResources().getDisplayMetrics();
    }



    /**
     * A null bitmap only clears mBitmap, so onDraw paints nothing. sourceBitmap and the matrix
     * keep their previous values.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            sourceBitmap = bitmap;
            // The copy is mutable because sticker text views are later drawn straight into its
            // pixels.
            mBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            mBitmap = bitmap;
        }
        setFocusable(true);
        try {
            if (mBitmap != null) {
                float width = mBitmap.getWidth();
                float height = mBitmap.getHeight();
                bitmapPoints = new float[]{0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
                mappedPoints = new float[10];
                bitmapRect = new RectF(0, 0, width, height);
                mappedRect = new RectF();
                // A fresh matrix drops any drag, scale or rotation applied to a previous
                // background.
                mMatrix = new Matrix();
                // This uses the display size, not the view size. The bitmap's centre is placed
                // at the centre of the screen.
                float translateX = (displayMetrics.widthPixels / 2f) - width / 2f;
                float translateY = (displayMetrics.heightPixels / 2f) - height / 2f;
                mMatrix.postTranslate(translateX, translateY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // postInvalidate schedules the redraw, and unlike invalidate it may be called off the UI
        // thread.
        postInvalidate();
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Redraws after the focus flag changes.
        super.setFocusable(focusable);
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            if (mMatrix == null) {
                return;
            }
            // Refreshes the mapped corners and bounds that onTouchEvent uses for hit tests and the
            // single-finger scale.
            mMatrix.mapPoints(mappedPoints, bitmapPoints);
            mMatrix.mapRect(mappedRect, bitmapRect);
            // Starting again from the untouched source each frame keeps text drawn in earlier
            // frames from piling up.
            mBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            for (Integer key: stickers.keySet()) {
                StickerItem item = stickers.get(key);
                int l = item.getTextView().getLeft();
                int t = item.getTextView().getTop();
                int r = item.getTextView().getRight();
                int b = item.getTextView().getBottom();
                float[] dst = new float[8];

                float[] src = null;
                // With no text, the item's own text rectangle replaces the view's layout bounds.
                if (TextUtils.isEmpty(item.getTextView().getText())){
                    RectF rectF = item.getTextRect();
                    src = new float[]{rectF.left, rectF.top, rectF.right, rectF.top, rectF.right, rectF.bottom, rectF.left, rectF.bottom};
                }else {
                    src = new float[]{l, t, r, t, r, b, l, b};
                }
                mMatrix.mapPoints(dst, src);

                // The text view is painted in bitmap coordinates, so the drawBitmap call below
                // moves, scales and rotates it together with the background.
                item.getCanvas().setBitmap(mBitmap);
                item.getCanvas().setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                item.getTextView().draw(item.getCanvas());
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // One drawBitmap call applies the whole accumulated transform to the background and
            // stickers alike.
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }


    /**
     * Stores the flag and requests a redraw.
     */
    public void setShowDrawController(boolean flag) {
        showDrawController = flag;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Built once from the measured size on the first touch.
        if (viewRect == null) {
            viewRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        boolean handle = true;
        // Single-pointer events drag. Events with two or more pointers go to the scale/rotate
        // branch below.
        if (event.getPointerCount() == 1) {
            int action = MotionEventCompat.getActionMasked(event);
            float eventX = event.getX();
            float eventY = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A down outside the bitmap's mapped bounds returns false, so this view does
                    // not receive the rest of that gesture.
                    if (mappedRect.contains(eventX, eventY)) {
                        setShowDrawController(true);
                    } else {
                        setShowDrawController(false);
                        handle = false;
                        return handle;
                    }
                    lastTouchY = eventY;
                    lastTouchX = eventX;
                    isDragging = true;
                    hasMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Rotates about pivot by the change in the finger's angle, then scales by the
                    // ratio of the finger's distance from pivot to the mapped bottom-right
                    // corner's distance.
                    if(isScaleRotating) {
                        mMatrix.postRotate(getRotationDelta(event), pivot.x, pivot.y);
                        float fdist = distanceFromPivot(mappedPoints[4], mappedPoints[5]);
                        float scaleDiff = fdist - distanceFromPivot(event.getX(), event.getY());
                        if(((float) Math.sqrt(scaleDiff * scaleDiff)) > 0) {
                            // Example: corner 200px from pivot, finger 300px gives ratio 1.5, so
                            // scale 2 becomes 3; with scale 8 the result 12 is over 10 and the
                            // step is skipped.
                            float ratio = ((distanceFromPivot(event.getX(), event.getY())) / fdist);
                            float scale1 = scale * ratio;
                            if (scale1 >= 0 && scale1 <= 10) {
                                mMatrix.postScale(ratio, ratio, pivot.x, pivot.y);
                                scale = scale1;
                            }
                        }
                        invalidate();
                        lastTouchX = eventX;
                        lastTouchY = eventY;
                        invalidate();
                        break;
                    }

                    if(!isDragging) {
                        invalidate();
                        break;
                    }
                    // The offset since the previous event is added to the matrix, so the bitmap
                    // follows the finger one event at a time.
                    float dx = eventX - lastTouchX;
                    float dy = eventY - lastTouchY;

                    isScaleRotating = false;

                    // Once set, hasMoved stays true for the rest of the gesture; otherwise it
                    // turns true only at 0.5px or more on either axis.
                    if(hasMoved || Math.abs(dx) >= 0.5f || Math.abs(dy) >= 0.5f) {
                        hasMoved = true;
                    } else {
                        hasMoved = false;
                    }


                    mMatrix.postTranslate(dx, dy);
                    postInvalidate();
                    lastTouchX = eventX;
                    lastTouchY = eventY;
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Maps each sticker's bounds into view space and tests the up position against
                    // them.
                    for (Integer key : stickers.keySet()) {
                        StickerItem stickerItem = stickers.get(key);
                        int left = stickerItem.getTextView().getLeft();
                        int top = stickerItem.getTextView().getTop();
                        int right = stickerItem.getTextView().getRight();
                        int bottom = stickerItem.getTextView().getBottom();
                        RectF dst = null;
                        if (TextUtils.isEmpty(stickerItem.getTextView().getText())){
                            RectF rectF = stickerItem.getTextRect();
                            dst = rectF;
                        }else {
                            dst = new RectF(left, top, right, bottom);
                        }
                        RectF mappedRect = new RectF();
                        mMatrix.mapRect(mappedRect, dst);
                        mappedRect.contains(eventX, eventY);
                    }

                }
                // Also reached by falling through from ACTION_UP; both clear the gesture state so
                // the next gesture starts fresh.
                case MotionEvent.ACTION_CANCEL:
                    lastTouchX = 0;
                    lastTouchY = 0;
                    isScaleRotating = false;
                    isDragging = false;
                    break;
                default:
                    break;
            }
        } else {
            // Multi-pointer events only ever read pointers 0 and 1.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    float x1 = event.getX(0);
                    float x2 = event.getX(1);
                    float y1 = event.getY(0);
                    float y2 = event.getY(1);
                    // The gesture is accepted if either of the first two fingers lands inside the
                    // mapped bounds.
                    if (mappedRect.contains(x1, y1) || mappedRect.contains(x2, y2)) {
                        setShowDrawController(true);
                    } else {
                        setShowDrawController(false);
                        handle = false;
                        return handle;
                    }
                    isScaleRotating = true;
                    prevX1 = x1;
                    prevY1 = y1;
                    prevX2 = x2;
                    prevY2 = y2;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Dragging also stops, so the finger left on screen does not move the bitmap
                    // until a new ACTION_DOWN.
                    isScaleRotating = false;
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    float x1 = event.getX(0);
                    float x2 = event.getX(1);
                    float y1 = event.getY(0);
                    float y2 = event.getY(1);
                    // Compares the vector from finger 0 to finger 1 with the one from the previous
                    // event: the length ratio gives the scale and the angle between them gives the
                    // rotation.
                    if (isScaleRotating) {
                        float xDiff1 = prevX2 - prevX1;
                        float yDiff1 = prevY2 - prevY1;
                        float xDiff2 = x2 - x1;
                        float yDiff2 = y2 - y1;
                        float m1 = (float) Math
                                .sqrt(xDiff1 * xDiff1 + yDiff1 * yDiff1);
                        float m2 = (float) Math
                                .sqrt(xDiff2 * xDiff2 + yDiff2 * yDiff2);
                        float scaleDiff = m1 - m2;
                        // Both scale and rotation are applied only when the finger spacing
                        // changed; a pure twist at constant spacing changes neither.
                        if ((float) Math.sqrt(scaleDiff * scaleDiff) > 0) {
                            float scale1 = m2 / m1;
                            float oldScale = scale1 * scale;
                            // A scale outside the 0 to 10 range is skipped, but the rotation below
                            // is still applied.
                            if(oldScale >= 0 && oldScale <= 10) {
                                mMatrix.postScale(scale1, scale1,mappedRect.centerX(),mappedRect.centerY());
                                scale = oldScale;
                            }
                            // Dot and cross products of the old and new finger vectors give the rotation angle and its direction
                            float a = xDiff1 * xDiff2 + yDiff1 * yDiff2;
                            float b = xDiff1 * yDiff2 - xDiff2 * yDiff1;

                            // Example: old vector (100,0) and new (0,150) give a=0 and b=15000, so
                            // cosb=0 and the angle is +90 degrees, along with scale 1.5.
                            double cosb = a / (m1 * m2);

                            // Rounding can push the cosine slightly past ±1, where acos has no
                            // real value. The event is then rejected before the previous positions
                            // are updated.
                            if (cosb > 1 || cosb < -1) {
                                return false;
                            }
                            // The sign of the cross product b sets the direction, and acos gives
                            // the size in 0 to 180 degrees.
                            float angle = (float) ((b > 0 ? 1 : -1) * Math.toDegrees(Math.acos(cosb)));

                            totalRotation += angle;
                            mMatrix.postRotate(angle,mappedRect.centerX(),mappedRect.centerY());
                            invalidate();
                        }
                        prevX1 = x1;
                        prevY1 = y1;
                        prevX2 = x2;
                        prevY2 = y2;
                    } else {
                        // Two fingers that never passed the POINTER_DOWN hit test neither scale
                        // nor drag.
                        isScaleRotating = false;
                        isDragging = false;
                    }
                case MotionEvent.ACTION_DOWN:
                    break;
            }
        }

        invalidate();
        return handle;
    }

    /**
     * Straight-line distance from pivot to (x, y).
     */
    private float distanceFromPivot(float x, float y) {
        float x_dist = x - pivot.x;
        float y_dist = y - pivot.y;
        return (float) Math.sqrt(x_dist * x_dist + y_dist * y_dist);
    }

    /**
     * Angle change about pivot from the previous touch to this one. Example: from 30 to 45 degrees
     * gives 15.
     */
    private float getRotationDelta(MotionEvent event) {
        return (angleFromPivot(event.getX(), event.getY()) - angleFromPivot(lastTouchX, lastTouchY));
    }

    /**
     * atan2 gives degrees in -180 to 180 from the +x axis. With y pointing down, positive angles
     * turn clockwise on screen.
     */
    private float angleFromPivot(float x, float y) {
        double deltaX = (x - pivot.x);
        double deltaY = (y - pivot.y);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * Only stores the listener reference.
     */
    public void setOnStickerTextTouchListener(StickerTextTouchListener listener){
        this.touchListener = listener;
    }


    public interface StickerTextTouchListener {

    }
}
