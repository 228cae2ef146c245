/*
 * Keeps all values as longs within the absolute range given at construction; the getters and the
 * listener box them as Long and cast to T, so the objects handed out are Long at runtime. A press
 * picks the thumb nearest the touch, each move drags that thumb while keeping it minCutTime away
 * from the other, and release or cancel reports the final range. Drawing dims the timeline outside
 * the selection and paints the two thumbs as yellow bars.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * The clip range of the video editor: two thumbs over the timeline that choose the start and the
 * end of the clip, at least the minimum cut time apart. The listener hears the values on every
 * press, move and release (the action of the touch), with the thumb that moves (100 the left,
 * 101 the right); a missing video file reports action 144 instead.
 */
public class RangeSeekBar<T extends Number> extends View {
    public static final int THUMB_MIN = 100;
    public static final int THUMB_MAX = 101;
    public static final int ACTION_FILE_MISSING = 144;

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private String videoPath;
    private int pressedThumb;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; it is also the margin left at each end of the track, so values map onto the
     * width minus two thumbs.
     */
    private final float thumbWidth;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, T minValue, T maxValue, int action, boolean isMin, int pressedThumb);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMin = absoluteMinValue.longValue();
        this.absoluteMax = absoluteMaxValue.longValue();
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        this.thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setSelectedMinValue(T value) {
        // Only the absolute range is enforced here, not minCutTime or min not above max.
        selectedMin = clamp(value.longValue());
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = clamp(value.longValue());
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        return (T) Long.valueOf(selectedMin);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Long.valueOf(selectedMax);
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notify) {
        this.notifyWhileDragging = notify;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private long clamp(long value) {
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        // The range is floored at 1 so an empty range cannot divide by zero. Example: width 1000,
        // thumbWidth 36, range 0 to 10000, value 5000 gives 36 + 928 × 0.5 = 500.
        long range = Math.max(1, absoluteMax - absoluteMin);
        return thumbWidth + usable * (value - absoluteMin) / range;
    }

    private long xToValue(float x) {
        float usable = Math.max(1, getWidth() - 2 * thumbWidth);
        // The ratio is clamped to 0..1, so a drag past either end gives that end's value; with the
        // example above x 500 gives 0.5 and 5000.
        float ratio = Math.max(0, Math.min(1, (x - thumbWidth) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        paint.setColor(0x99000000);
        // Dims everything left of the left thumb and right of the right thumb.
        canvas.drawRect(0, 0, left - thumbWidth, getHeight(), paint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#FFD855"));
        // Each thumb is drawn outside the selection: the left bar just left of its x, the right
        // bar just right of it.
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Checked only on press; returning false means the rest of the gesture is not
            // delivered here. A null path skips the check.
            if (videoPath != null && !new File(videoPath).exists()) {
                notifyChange(ACTION_FILE_MISSING);
                return false;
            }
            float x = event.getX();
            // Ties go to the left thumb, which is what happens when both sit at the same x.
            pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax)) ? THUMB_MIN : THUMB_MAX;
            notifyChange(action);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            long value = xToValue(event.getX());
            if (pressedThumb == THUMB_MIN) {
                // Keeps min at least minCutTime below max: with max 8000 and minCutTime 3000,
                // dragging to 6000 gives 5000. Clamping runs afterwards, so it can leave a smaller
                // gap near the ends.
                selectedMin = Math.min(value, selectedMax - minCutTime);
                selectedMin = clamp(selectedMin);
            } else {
                selectedMax = Math.max(value, selectedMin + minCutTime);
                selectedMax = clamp(selectedMax);
            }
            invalidate();
            // Moves are reported only when notifyWhileDragging is on; the thumbs redraw either
            // way.
            if (notifyWhileDragging) {
                notifyChange(action);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cancel is reported as ACTION_UP, so listeners see a single end action.
            notifyChange(MotionEvent.ACTION_UP);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @SuppressWarnings("unchecked")
    private void notifyChange(int action) {
        if (listener != null) {
            // isMin is true only for the left thumb; for ACTION_FILE_MISSING pressedThumb is
            // whatever the last press left, or 0 before any press.
            listener.onRangeSeekBarValuesChanged(this, (T) Long.valueOf(selectedMin), (T) Long.valueOf(selectedMax),
                    action, pressedThumb == THUMB_MIN, pressedThumb);
        }
    }
}
