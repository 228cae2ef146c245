/*
 * Lets the user pan and pinch a loaded picture under a frame, then crops the framed part. The
 * frame is a circle, or a square for clip type 4. One Matrix holds the picture's placement. Touch
 * handling and the scale detector change it, the ImageView shows it, and clip() draws the bitmap
 * through it, so the crop matches the screen. The frame is a square centred in the view, inset
 * horizontally by the padding; dispatchDraw darkens everything outside it and outlines it.
 */
package com.youku.laifeng.baselib.commonwidget.base.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crops a picture: the picture can be moved and pinched under a frame (a circle, or a square for
 * clip type 4) and {@link #clip()} returns the part inside the frame.
 */
public class ClipViewLayout extends RelativeLayout {

    /**
     * Any other clip type, including the default 3, draws a circle frame.
     */
    public static final int CLIP_TYPE_SQUARE = 4;

    private final ImageView imageView;
    /**
     * Placement of the bitmap in view pixels, used both for display and by clip().
     */
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF clipRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private int clipType = 3;
    /**
     * Gap between the frame and the left and right edges: 30 dp by default, 0 after
     * applySquareClipStyle.
     */
    private float horizontalPadding;
    private float lastX;
    private float lastY;
    private Bitmap bitmap;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        horizontalPadding = 30 * getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus point on top of the current placement, so repeated
                // pinches compound.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
        invalidate();
    }

    /** A square frame as wide as the view. */
    public void applySquareClipStyle() {
        clipType = CLIP_TYPE_SQUARE;
        horizontalPadding = 0;
        invalidate();
    }

    /** Loads the picture file and fits it to cover the frame. */
    public void setImageSrc(String path) {
        // A null path leaves the current picture untouched.
        if (path == null) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample size while half the longer side is still at least the screen's longer
        // side. Example: a 4000 px picture on a 1920 px screen gives 4000/2 = 2000 ≥ 1920, so
        // sample 2, then 4000/4 = 1000 < 1920 stops, and the picture decodes at about 2000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
        // Posted so the fit runs after layout; fitImage does nothing while the width is still 0.
        post(new Runnable() {
            @Override
            public void run() {
                fitImage();
            }
        });
    }

    private void updateClipRect() {
        // Example: width 1080 with 90 px padding gives a 900 px frame, and a height of 1920 puts
        // its top at 510.
        float size = getWidth() - 2 * horizontalPadding;
        float left = horizontalPadding;
        float top = (getHeight() - size) / 2f;
        clipRect.set(left, top, left + size, top + size);
    }

    private void fitImage() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        updateClipRect();
        // The larger scale makes the picture cover the frame both ways. Example: a 900 px frame
        // and an 1800×1200 bitmap give max(0.5, 0.75) = 0.75, so the picture shows at 1350×900.
        float scale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Moves the scaled picture so its centre lies on the frame's centre.
        matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2f,
                clipRect.centerY() - bitmap.getHeight() * scale / 2f);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector so it can follow pinches.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with a single finger and no pinch running.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the last position becomes the other finger's, so
                // the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the mask lies over the picture.
        super.dispatchDraw(canvas);
        updateClipRect();
        Path mask = new Path();
        // With even-odd filling, the area inside both the full rectangle and the frame is left
        // unfilled, so only the outside of the frame is darkened.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (clipType == CLIP_TYPE_SQUARE) {
            mask.addRect(clipRect, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(clipRect, borderPaint);
        } else {
            mask.addCircle(clipRect.centerX(), clipRect.centerY(), clipRect.width() / 2f, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), clipRect.width() / 2f, borderPaint);
        }
    }

    /** The part of the picture inside the frame, null when no picture is loaded. */
    public Bitmap clip() {
        if (bitmap == null || getWidth() == 0) {
            return null;
        }
        updateClipRect();
        // The result is frame-sized in view pixels; for a circle frame it is the square around the
        // circle. Shifting the canvas by the frame's top-left makes the frame land at the origin.
        Bitmap out = Bitmap.createBitmap((int) clipRect.width(), (int) clipRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
