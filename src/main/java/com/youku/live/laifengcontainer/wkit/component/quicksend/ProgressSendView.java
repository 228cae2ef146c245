/*
 * Shows a gift icon inside a ring whose arc shrinks as a send window runs out.
 * resetAndStartProgress fixes an end time on the uptime clock and starts a main-thread tick that,
 * every 50 ms, turns the time left into a fraction of mTotalTime and redraws. When the time runs
 * out, the tick draws an empty ring, calls the listener and stops. Calling setTotalTime first sets
 * the full length; otherwise the first time left is taken as the total. destroy stops the tick and
 * drops the listener.
 */
package com.youku.live.laifengcontainer.wkit.component.quicksend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * The quick send button: the gift's icon inside a ring that empties as the send window counts
 * down; the listener is told when it reaches zero.
 */
public class ProgressSendView extends FrameLayout {

    public interface QuickSendListener {
        void onCountDownEnd();
    }

    private static final long FRAME_MS = 50;

    private final ImageView mGiftIcon;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private QuickSendListener mQuickSendListener;
    private long mTotalTime = 0;
    private long mEndAt = 0;
    private float mRatio = 0f;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Working from the end time rather than counting ticks keeps the ring right when a
            // tick runs late.
            long left = mEndAt - SystemClock.uptimeMillis();
            // A total of zero or less, such as from an unparsable time, ends at once instead of
            // dividing by zero.
            if (left <= 0 || mTotalTime <= 0) {
                mRatio = 0f;
                invalidate();
                if (mQuickSendListener != null) {
                    mQuickSendListener.onCountDownEnd();
                }
                return;
            }
            // Example: a total of 10000 ms with 2500 left gives 0.25, a 90 degree arc.
            mRatio = (float) left / mTotalTime;
            invalidate();
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    public ProgressSendView(Context context) {
        super(context);
        setWillNotDraw(false);
        mGiftIcon = new ImageView(context);
        mGiftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mGiftIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(6f);
        mRingPaint.setColor(0xFFFFD855);
    }

    public void setQuickSendListener(QuickSendListener listener) {
        mQuickSendListener = listener;
    }

    public void showGiftIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            Phenix.instance().load(url).into(mGiftIcon);
        }
    }

    /**
     * The length of the send window, in milliseconds.
     */
    public void setTotalTime(String time) {
        mTotalTime = parse(time);
    }

    /**
     * Starts the count down again with the given time left, in milliseconds.
     */
    public void resetAndStartProgress(String time) {
        long left = parse(time);
        if (mTotalTime <= 0) {
            mTotalTime = left;
        }
        // Removing first keeps a single tick chain when the count restarts.
        mHandler.removeCallbacks(mTick);
        mEndAt = SystemClock.uptimeMillis() + left;
        mHandler.post(mTick);
    }

    public void destroy() {
        mHandler.removeCallbacks(mTick);
        mQuickSendListener = null;
    }

    private static long parse(String time) {
        try {
            // Decimal strings are truncated, so 1500.7 gives 1500; a non-numeric string gives 0.
            return (long) Double.parseDouble(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Insetting by half the 6 px stroke keeps the ring inside the view's edges.
        float inset = mRingPaint.getStrokeWidth() / 2f;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at the top (-90 degrees) and sweeps clockwise by the remaining fraction.
        canvas.drawArc(mRect, -90f, 360f * mRatio, false, mRingPaint);
    }
}
