/*
 * Draws a segmented recording progress bar with a time label and drives the progress itself from a
 * timer. Progress is counted in ticks of mRefreshGap ms: time setters multiply seconds by
 * mRefreshTimePreSecond, and getters divide back. start() posts mProgressRunnable, which adds one
 * tick per period until the maximum and calls the listener at the minimum and maximum; pause()
 * stops it. Each resume at a nonzero tick records that tick in mGapList as a segment boundary, and
 * deleteGap() rewinds to the latest boundary. onDraw layers the background, recorded span,
 * boundary marks, label, minimum marker and cursor, in that order.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.ugcpub.R;

import java.util.LinkedList;

public class RecordProgressbar extends View {
    /**
     * These defaults are in seconds; the constructor converts them to ticks.
     */
    private static final int DEFAULT_MAX_PROGRESS = 60;  //最大60(s)
    private static final int DEFAULT_MIN_PROGRESS = 3;  //比较重要的长度：最小3(s)
    private static final int DEFAULT_CURRENT_PROGRESS = 0;

    private static final int DEFAULT_RECORDED_COLOR = 0xFFFFD855;
    private static final int DEFAULT_BACKGROUND_COLOR = 0x4C000000;
    private static final int DEFAULT_GAP_COLOR = 0x4C000000;
    private static final int DEFAULT_CURRENT_COLOR = 0xFF64DCFF;
    private static final int DEFAULT_MIN_FLAG_COLOR = 0xFFFFD855;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final int DEFAULT_TEXT_BACKGROUND_COLOR = 0x33000000;
    /**
     * Milliseconds per tick. The default of 100 gives 10 ticks per second.
     */
    private static final int DEFAULT_REFRESH_GAP = 100;

    private int mRecordedColor;
    private int mBackgroundColor;
    private int mGapColor;
    private int mCurrentColor;
    private int mMinFlagColor;

    private int mTextColor;
    private int mTextBackgroundColor;

    private float mTextSize;
    private float mTextMargin;
    private float mTextXPadding;
    private float mTextYPadding;

    private Paint mRecordedColorPaint;
    private Paint mBackgroundColorPaint;
    private Paint mGapColorPaint;
    private Paint mCurrentColorPaint;
    private Paint mMinFlagColorPaint;

    private Paint mTextPaint;
    private Paint mTextBackgroundPaint;

    private float mProgressHeight;
    private float mCurrentWidth;
    private float mGapWidth;
    private float mMinFlagWidth;
    private int mMaxProgress;
    private int mMinProgress;
    private int mCurrentProgress;

    private boolean isPaused = true;
    private boolean drawText = true;

    private RecordProcessListener mListener;

    private int mRefreshGap;
    /**
     * Integer 1000 / mRefreshGap, so a gap of 100 gives 10, while a gap of 300 gives 3 because the
     * division truncates.
     */
    private int mRefreshTimePreSecond;

    /**
     * Tick positions where each later segment began, used last-in first-out by deleteGap.
     */
    private LinkedList<Integer> mGapList = new LinkedList<>();

    /**
     * Carries the pending tick runnable; every stop path clears it with
     * removeCallbacksAndMessages(null).
     */
    private WeakHandler mHandler = new WeakHandler();

    public interface RecordProcessListener {
        void reachMinProgress();

        void reachMaxProgress();

        void reachZeroProgress();
    }

    public RecordProgressbar(Context context) {
        this(context, null);
    }

    public RecordProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecordProgressBar, defStyleAttr, 0);

        mRefreshGap = a.getInt(R.styleable.RecordProgressBar_progress_refresh_gap, DEFAULT_REFRESH_GAP);
        mRefreshTimePreSecond = 1000 / mRefreshGap;
        // The attributes are read as seconds and scaled to ticks, e.g. the default max of 60 s
        // becomes 600 ticks at 10 ticks per second.
        mCurrentProgress = a.getInt(R.styleable.RecordProgressBar_progress_current,
                DEFAULT_CURRENT_PROGRESS) * mRefreshTimePreSecond;
        mMaxProgress = a.getInt(R.styleable.RecordProgressBar_progress_max,
                DEFAULT_MAX_PROGRESS) * mRefreshTimePreSecond;
        mMinProgress = a.getInt(R.styleable.RecordProgressBar_progress_min,
                DEFAULT_MIN_PROGRESS) * mRefreshTimePreSecond;

        mProgressHeight = a.getDimension(R.styleable.RecordProgressBar_progress_height, dip2px(mContext, 5));
        mCurrentWidth = a.getDimension(R.styleable.RecordProgressBar_progress_current_width, dip2px(mContext, 2.5f));
        mGapWidth = a.getDimension(R.styleable.RecordProgressBar_progress_gap_width, dip2px(mContext, 1));
        mMinFlagWidth = a.getDimension(R.styleable.RecordProgressBar_progress_min_flag_width, dip2px(mContext, 2.5f));

        mRecordedColor = a.getColor(R.styleable.RecordProgressBar_progress_recorded_color, DEFAULT_RECORDED_COLOR);
        mBackgroundColor = a.getColor(R.styleable.RecordProgressBar_progress_background_color, DEFAULT_BACKGROUND_COLOR);
        mGapColor = a.getColor(R.styleable.RecordProgressBar_progress_gap_color, DEFAULT_GAP_COLOR);
        mCurrentColor = a.getColor(R.styleable.RecordProgressBar_progress_current_color, DEFAULT_CURRENT_COLOR);
        mMinFlagColor = a.getColor(R.styleable.RecordProgressBar_progress_min_flag_color, DEFAULT_MIN_FLAG_COLOR);

        mTextColor = a.getColor(R.styleable.RecordProgressBar_progress_text_color, DEFAULT_TEXT_COLOR);
        mTextBackgroundColor = a.getColor(R.styleable.RecordProgressBar_progress_text_background_color, DEFAULT_TEXT_BACKGROUND_COLOR);

        mTextSize = a.getDimension(R.styleable.RecordProgressBar_progress_text_size, dip2px(mContext, 10));
        mTextMargin = a.getDimension(R.styleable.RecordProgressBar_progress_text_margin, dip2px(mContext, 5));

        mTextXPadding = a.getDimension(R.styleable.RecordProgressBar_progress_text_padding_x, dip2px(mContext, 4));
        mTextYPadding = a.getDimension(R.styleable.RecordProgressBar_progress_text_padding_y, dip2px(mContext, 2));

        initPaints();
    }

    public float getMinTime() {
        // Float division keeps fractions, e.g. 35 ticks at 10 per second gives 3.5 s.
        return (float) mMinProgress / mRefreshTimePreSecond;
    }

    public void setMinTime(float time) {
        float progress = time * mRefreshTimePreSecond;
        // Only a value strictly between 0 and the current maximum, in ticks, is accepted; anything
        // else is silently ignored.
        if (!(progress > 0 && progress < mMaxProgress)) {
            return;
        }

        // Truncates toward zero, e.g. 3.55 s becomes 35.5 and then 35 ticks.
        mMinProgress = (int) progress;
        invalidate();
    }

    public float getMaxTime() {
        return (float) mMaxProgress / mRefreshTimePreSecond;
    }

    public void setMaxTime(float time) {
        float progress = time * mRefreshTimePreSecond;
        if (!(progress > 0)) {
            return;
        }

        mMaxProgress = (int) progress;
        invalidate();
    }

    public float getCurrentTime() {
        return (float) mCurrentProgress / mRefreshTimePreSecond;
    }

    public void setCurrentTime(float time) {
        float progress = time * mRefreshTimePreSecond;
        // Accepts any value from 0 up to and including the maximum, comparing the truncated tick
        // count against the maximum.
        if (!((int) progress <= mMaxProgress && progress >= 0)) {
            return;
        }

        mCurrentProgress = (int) progress;
        invalidate();
    }

    public boolean passedMin() {
        return mCurrentProgress >= mMinProgress;
    }

    public void setRecordListener(RecordProcessListener listener) {
        mListener = listener;
    }

    private void initPaints() {
        mRecordedColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRecordedColorPaint.setColor(mRecordedColor);

        mBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundColorPaint.setColor(mBackgroundColor);

        mGapColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGapColorPaint.setColor(mGapColor);

        mCurrentColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentColorPaint.setColor(mCurrentColor);

        mMinFlagColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinFlagColorPaint.setColor(mMinFlagColor);

        mTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextBackgroundPaint.setColor(mTextBackgroundColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Room for the horizontal label padding plus one text-size width.
        return (int) (mTextXPadding * 2 + mTextSize);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Stacks the label box (text plus vertical padding), the margin and the bar. With the
        // default dimensions this is 2*2 + 10 + 5 + 5 = 24 dp.
        return (int) (mTextYPadding * 2 + mTextSize + mTextMargin + mProgressHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        // An exact spec is used as given. Otherwise the suggested minimum plus padding is used,
        // and under AT_MOST the width takes the larger of that and the offered size, while the
        // height takes the smaller.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth()
                    : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    public void setDrawText(boolean draw) {
        drawText = draw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);

        drawRecorded(canvas);
        drawGaps(canvas);

        if (drawText) {
            drawText(canvas);
        }

        // The minimum marker disappears once the current progress reaches the minimum.
        if (mCurrentProgress < mMinProgress) {
            drawMinFlag(canvas);
        }

        // Drawn last, so the cursor sits on top of boundary marks and the minimum marker.
        drawCurrent(canvas);
    }

    private void drawBackground(Canvas canvas) {
        RectF backgroundRect = new RectF();
        backgroundRect.left = getPaddingLeft();
        backgroundRect.top = getHeight() - mProgressHeight;
        // Works out to getWidth() - getPaddingRight(), the right edge of the content area.
        backgroundRect.right = getWidth() - getPaddingLeft() - getPaddingRight() + getPaddingLeft();
        backgroundRect.bottom = getHeight();

        canvas.drawRect(backgroundRect, mBackgroundColorPaint);
    }

    private void drawRecorded(Canvas canvas) {
        RectF recordedRect = new RectF();
        recordedRect.left = getPaddingLeft();
        recordedRect.top = getHeight() - mProgressHeight;
        // Maps ticks to pixels across the content width. For example, with 600 px of content, a
        // 600-tick max and 150 ticks, the bar ends 150 px past the left padding. The float cast
        // keeps fractional pixels.
        recordedRect.right = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mMaxProgress * mCurrentProgress + getPaddingLeft();
        recordedRect.bottom = getHeight();

        canvas.drawRect(recordedRect, mRecordedColorPaint);
    }

    private void drawGaps(Canvas canvas) {
        for (int gapProgress : mGapList) {
            // Uses the same tick-to-pixel mapping as drawRecorded, with each mark centered on its
            // boundary and mGapWidth wide.
            float gapX = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mMaxProgress * gapProgress + getPaddingLeft();
            RectF gapRect = new RectF();
            gapRect.left = gapX - mGapWidth / 2;
            gapRect.top = getHeight() - mProgressHeight;
            gapRect.right = gapX + mGapWidth / 2;
            gapRect.bottom = getHeight();
            canvas.drawRect(gapRect, mGapColorPaint);
        }
    }

    private void drawMinFlag(Canvas canvas) {
        float gapX = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mMaxProgress * mMinProgress + getPaddingLeft();
        RectF gapRect = new RectF();
        gapRect.left = gapX - mMinFlagWidth / 2;
        gapRect.top = getHeight() - mProgressHeight;
        gapRect.right = gapX + mMinFlagWidth / 2;
        gapRect.bottom = getHeight();
        canvas.drawRect(gapRect, mMinFlagColorPaint);
    }

    private void drawCurrent(Canvas canvas) {
        float gapX = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mMaxProgress * mCurrentProgress + getPaddingLeft();
        RectF gapRect = new RectF();
        gapRect.left = gapX - mCurrentWidth / 2;
        gapRect.top = getHeight() - mProgressHeight;
        gapRect.right = gapX + mCurrentWidth / 2;
        gapRect.bottom = getHeight();
        canvas.drawRect(gapRect, mCurrentColorPaint);
    }

    private void drawText(Canvas canvas) {
        int time = mCurrentProgress;
        float x = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mMaxProgress * time + getPaddingLeft();
        String text = formatDuring(time);

        float textWidth = mTextPaint.measureText(text);
        float backWidth = textWidth + 2 * mTextXPadding;
        float backHeight = mTextSize + 2 * mTextYPadding;

        // Shifts the label box so it does not run past the left edge of the view or into the right
        // padding.
        if (x < backWidth / 2) {
            x = backWidth / 2;
        }
        if (x > getWidth() - getPaddingRight() - backWidth / 2) {
            x = getWidth() - getPaddingRight() - backWidth / 2;
        }

        RectF backgroundRect = new RectF();
        backgroundRect.left = x - backWidth / 2;
        backgroundRect.top = getPaddingTop();
        backgroundRect.right = x + backWidth / 2;
        backgroundRect.bottom = getPaddingTop() + backHeight;

        float roundBack = dip2px(mContext, 2);
        canvas.drawRoundRect(backgroundRect, roundBack, roundBack, mTextBackgroundPaint);

        float startX = x - textWidth / 2;
        // Centers the text vertically in the box. Ascent is negative and descent positive, so
        // subtracting half their sum moves the baseline below the box center by half the glyph
        // height.
        float baseX = getPaddingTop() + backHeight / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, startX, baseX, mTextPaint);
    }

    public String formatDuring(int mss) {
        // Converts ticks to whole seconds, truncating the remainder. For example, 655 ticks at 10
        // per second gives 65 s and the text "1:05".
        int total = mss / mRefreshTimePreSecond;
        int minutes = total / 60;
        int secs = total % 60;
        return minutes + ":" + (secs <= 9 ? "0" + secs : secs);
    }

    public void pause() {
        // Calling pause again while already paused does nothing.
        if (isPaused) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        isPaused = true;
    }

    public void start() {
        if (!isPaused) {
            return;
        }

        // A tick of 0 records no boundary, so the first segment, or a resume after rewinding to
        // zero, adds no mark.
        if (mCurrentProgress != 0) {
            mGapList.add(mCurrentProgress);
        }

        // The first tick lands one full period after start.
        mHandler.postDelayed(mProgressRunnable, mRefreshGap);
        isPaused = false;
    }

    public void deleteGap() {
        // Pops the latest boundary and rewinds progress to it without touching the timer. With no
        // boundaries left, it rewinds to zero and reports reachZeroProgress on every such call.
        if (mGapList.size() > 0) {
            int lastGapProgress = mGapList.getLast();
            mGapList.removeLast();
            mCurrentProgress = lastGapProgress;
            invalidate();
        } else {
            mCurrentProgress = 0;
            invalidate();
            if (mListener != null) {
                mListener.reachZeroProgress();
            }
        }
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mGapList.clear();
        mCurrentProgress = 0;
        invalidate();
        isPaused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks and segments so a re-attached bar starts empty and paused, matching
        // reset() without the redraw.
        mHandler.removeCallbacksAndMessages(null);
        mGapList.clear();
        mCurrentProgress = 0;
        isPaused = true;
        super.onDetachedFromWindow();
    }

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // At the maximum the runnable stops rescheduling itself, but isPaused stays false, so
            // start() returns early until pause() or reset() runs.
            if (mCurrentProgress < mMaxProgress) {
                mCurrentProgress += 1;
                invalidate();
                // Rescheduled before the listener calls, so a listener that calls pause() removes
                // this just-posted tick.
                mHandler.postDelayed(mProgressRunnable, mRefreshGap);

                // Exact equality works because progress rises one tick at a time. If
                // setCurrentTime already moved past the minimum, reachMinProgress is never called.
                if (mCurrentProgress == mMinProgress) {
                    if (mListener != null) {
                        mListener.reachMinProgress();
                    }
                }

                if (mCurrentProgress == mMaxProgress) {
                    if (mListener != null) {
                        mListener.reachMaxProgress();
                    }
                }
            }
        }
    };

    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 2.5 dp at density 3 gives 7.5 + 0.5, which truncates
        // to 8 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Set in the constructor before any dip2px call and used again by drawText for the corner
     * radius.
     */
    private Context mContext;
}
