/*
 * Draws a recording-time bar along the bottom of the view: a background strip, a filled part that
 * grows with the current time over maxTime, a tick at each pause point, a flag at minTime and a
 * marker at the current position, with an optional time label above. start() posts refreshTask on
 * a WeakHandler. Each refreshTime ms that task reads the total duration from the ProgressListener,
 * redraws, and raises onRecordReady and onMaxReached. pause() stops the polling and appends the
 * current time to gapTimes, and removeLastSegment() rolls back to the previous pause point.
 * Polling only advances while a listener is set, because refreshTask returns without re-posting
 * when it is null. mCurrentTime, maxReached, isPaused and gapTimes are shared by the task, the
 * public controls and the draw code.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.ugcpub.R;

import java.util.LinkedList;

/**
 * 录制时长进度条
 */

public class RecordTimeProgressbar extends View {
    /**
     * Many methods check this first: when AndroidInstantRuntime.support reports it, the call is
     * passed to its ipc$dispatch and the method's own body is skipped.
     */
    private static transient  IpChange $ipChange;
    /**
     * Starts true so that the first start() goes through. start and pause return early when
     * already in the target state, so repeated calls never post refreshTask twice or add a second
     * gap for the same pause.
     */
    private boolean isPaused = true;

    private boolean drawText = false;
    private Paint recordedPaint, backgroundPaint, gapPaint, currentPaint, minFlagPaint, textBackgroundPaint, mTextPaint;

    /**
     * Set when a poll reaches maxTime or when onMusicComplete runs. It keeps onMaxReached to a
     * single call until removeLastSegment recomputes it.
     */
    private boolean maxReached = false;//是否到达最大录制时间

    /**
     * Times are in milliseconds, as formatTime divides by 1000.
     */
    private long mCurrentTime;
    private long minTime;
    private long maxTime;

    private float progressHeight; //进度框高度
    private float backgroundHeight;//背景栏高度
    private float currentWidth; //当前录制位置线宽度
    private float gapWidth;  //分段间隔线宽度
    private float minFlagWidth;//最少录制时间线宽度

    private int recordedColor;
    private int mBackgroundColor;
    private int gapColor;
    private int mCurrentColor;
    private int minFlagColor;
    private int mTextColor;
    private int textBackgroundColor;

    private float mTextSize;
    private float textMargin;
    private float textPaddingX;
    private float textPaddingY;

    /**
     * Delay in ms between polls, 100 by default; a new value takes effect at the next post.
     */
    private long refreshTime; // 刷新间隔

    /**
     * Pause points in the order they were added, each drawn as a tick. pause skips zero and skips
     * a repeat of the last entry.
     */
    private LinkedList<Long> gapTimes = new LinkedList<>();

    private Context mContext;
    /**
     * Carries refreshTask; onDetachedFromWindow removes all its callbacks and messages.
     */
    private WeakHandler mHandler = new WeakHandler();

    // 任务：负责定时刷新进度
    private Runnable refreshTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "29245")) {
                $ipChange.ipc$dispatch("29245", new Object[]{this});
                return;
            }
            // Without a listener the task ends here without re-posting, so polling stops until
            // start() runs again after a pause.
            if (recordListener == null)
                return;
            mCurrentTime = recordListener.getTotalDuration();
            invalidate();
            // This fires on every poll once minTime is passed, not only on the first one.
            if (mCurrentTime >= minTime) {
                if (recordListener != null) {
                    recordListener.onRecordReady();
                }
            }
            // At maxTime the task stops re-posting itself, and the maxReached guard keeps
            // onMaxReached to one call even if onMusicComplete already raised it.
            if (mCurrentTime >= maxTime) {
                if (maxReached)
                    return;
                maxReached = true;
                if (recordListener != null) {
                    recordListener.onMaxReached();
                }
            } else {
                // Below maxTime the next poll is scheduled; a refreshTime of 100 gives about ten
                // reads a second.
                mHandler.postDelayed(refreshTask, refreshTime);
            }
        }
    };

    public RecordTimeProgressbar(Context context) {
        this(context, null);
    }

    public RecordTimeProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTimeProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes come from the theme with defStyleAttr. Each default below is in ms or in dp,
        // and dp values go through dip2px.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecordProgressBar, defStyleAttr, 0);
        //时间相关属性
        refreshTime = a.getInt(R.styleable.RecordProgressBar_progress_refresh_time, 100);
        mCurrentTime = a.getInt(R.styleable.RecordProgressBar_progress_current_time, 0);
        maxTime = a.getInt(R.styleable.RecordProgressBar_progress_max_time, 60000);
        minTime = a.getInt(R.styleable.RecordProgressBar_progress_min_time, 3000);
        //大小和颜色属性
        progressHeight = a.getDimension(R.styleable.RecordProgressBar_progress_height, dip2px(mContext, 8));
        backgroundHeight = a.getDimension(R.styleable.RecordProgressBar_progress_bg_height, dip2px(mContext, 3));
        currentWidth = a.getDimension(R.styleable.RecordProgressBar_progress_current_width, dip2px(mContext, 2.5f));
        gapWidth = a.getDimension(R.styleable.RecordProgressBar_progress_gap_width, dip2px(mContext, 1));
        minFlagWidth = a.getDimension(R.styleable.RecordProgressBar_progress_min_flag_width, dip2px(mContext, 1));

        recordedColor = a.getColor(R.styleable.RecordProgressBar_progress_recorded_color, 0xFFFFD855);
        mBackgroundColor = a.getColor(R.styleable.RecordProgressBar_progress_background_color, 0x4C000000);
        gapColor = a.getColor(R.styleable.RecordProgressBar_progress_gap_color, 0x4C000000);
        mCurrentColor = a.getColor(R.styleable.RecordProgressBar_progress_current_color, 0xFF64DCFF);
        minFlagColor = a.getColor(R.styleable.RecordProgressBar_progress_min_flag_color, 0xFFFFD855);
        mTextColor = a.getColor(R.styleable.RecordProgressBar_progress_text_color, 0xFFFFFFFF);
        textBackgroundColor = a.getColor(R.styleable.RecordProgressBar_progress_text_background_color, 0x33000000);

        mTextSize = a.getDimension(R.styleable.RecordProgressBar_progress_text_size, dip2px(mContext, 12));
        textMargin = a.getDimension(R.styleable.RecordProgressBar_progress_text_margin, dip2px(mContext, 6));
        textPaddingX = a.getDimension(R.styleable.RecordProgressBar_progress_text_padding_x, dip2px(mContext, 6));
        textPaddingY = a.getDimension(R.styleable.RecordProgressBar_progress_text_padding_y, dip2px(mContext, 2));

        initPaints();
    }

    public long getMinTime() {
        if (AndroidInstantRuntime.support($ipChange, "28966")) {
            return (Long) $ipChange.ipc$dispatch("28966", new Object[]{this});
        }
        return minTime;
    }

    public void setMinTime(long minTime) {
        if (AndroidInstantRuntime.support($ipChange, "28971")) {
            $ipChange.ipc$dispatch("28971", new Object[]{this, new Long(minTime)});
            return;
        }
        this.minTime = minTime;
        invalidate();
    }

    public long getMaxTime() {
        if (AndroidInstantRuntime.support($ipChange, "28976")) {
            return (Long) $ipChange.ipc$dispatch("28976", new Object[]{this});
        }
        return maxTime;
    }

    /**
     * Every x position divides by maxTime, so keep it above zero. Changing it does not reset
     * maxReached.
     */
    public void setMaxTime(long maxTime) {
        if (AndroidInstantRuntime.support($ipChange, "28981")) {
            $ipChange.ipc$dispatch("28981", new Object[]{this, new Long(maxTime)});
            return;
        }
        this.maxTime = maxTime;
        invalidate();
    }

    public long getCurrentTime() {
        if (AndroidInstantRuntime.support($ipChange, "28984")) {
            return (Long) $ipChange.ipc$dispatch("28984", new Object[]{this});
        }
        return mCurrentTime;
    }

    /**
     * While polling, the next refreshTask run overwrites this value with the listener's total
     * duration.
     */
    public void setCurrentTime(long currentTime) {
        if (AndroidInstantRuntime.support($ipChange, "28987")) {
            $ipChange.ipc$dispatch("28987", new Object[]{this, new Long(currentTime)});
            return;
        }
        this.mCurrentTime = currentTime;
        invalidate();
    }

    public void setRefreshTime(long refreshTime) {
        if (AndroidInstantRuntime.support($ipChange, "28994")) {
            $ipChange.ipc$dispatch("28994", new Object[]{this, new Long(refreshTime)});
            return;
        }
        this.refreshTime = refreshTime;
    }

    public long getRefreshTime() {
        if (AndroidInstantRuntime.support($ipChange, "28998")) {
            return (Long) $ipChange.ipc$dispatch("28998", new Object[]{this});
        }
        return this.refreshTime;
    }

    public void setRecordListener(ProgressListener recordListener) {
        if (AndroidInstantRuntime.support($ipChange, "29059")) {
            $ipChange.ipc$dispatch("29059", new Object[]{this, recordListener});
            return;
        }
        this.recordListener = recordListener;
    }

    private ProgressListener recordListener;

    /**
     * The listener is both the source of the time (getTotalDuration) and the receiver of the bar's
     * events.
     */
    public interface ProgressListener {
        /** The recording has passed the minimum time. */
        void onRecordReady();

        /** The recording has reached the maximum time. */
        void onMaxReached();

        /** The recording paused; the time recorded so far ends a segment. */
        void onRecordPaused();

        /**
         * Total recorded time in ms; read on each poll and once more in pause().
         */
        long getTotalDuration();
    }

    public boolean isMinTimeReached() {
        return mCurrentTime >= minTime;
    }

    /**
     * Also true after onMusicComplete, even when the time is still below maxTime.
     */
    public boolean isMaxTimeReached() {
        return maxReached || mCurrentTime >= maxTime;
    }

    /** True before anything is recorded. */
    public boolean isAtStart() {
        // Requires both a zero time and no pause points, so a segment that was rolled back to 0
        // still counts as the start.
        return mCurrentTime == 0 && gapTimes.isEmpty();
    }

    /** Starts polling the recorded time. */
    public void start() {
        if (!isPaused) {
            return;
        }
        isPaused = false;
        // The first read happens after refreshTime, not at once.
        mHandler.postDelayed(refreshTask, refreshTime);
    }

    /** Stops polling; the current time becomes the end of a segment. */
    public void pause() {
        if (isPaused) {
            return;
        }
        isPaused = true;
        // Polling is removed before the final read so that no later poll can change the time just
        // stored as a gap.
        mHandler.removeCallbacks(refreshTask);
        if (recordListener != null) {
            mCurrentTime = recordListener.getTotalDuration();
        }
        // Example: with gapTimes [3000] a second pause at 3000 adds nothing; a pause at 0 adds
        // nothing either.
        if (mCurrentTime > 0 && (gapTimes.isEmpty() || gapTimes.getLast() != mCurrentTime)) {
            gapTimes.add(mCurrentTime);
        }
        invalidate();
        if (recordListener != null) {
            recordListener.onRecordPaused();
        }
    }

    /** Drops the last recorded segment: the time goes back to the end of the one before it. */
    public void removeLastSegment() {
        // Example: gaps [3000, 7000] with the time at 7000 drops 7000 and sets the time to 3000.
        // With no gaps left, the time becomes 0.
        if (!gapTimes.isEmpty()) {
            gapTimes.removeLast();
        }
        mCurrentTime = gapTimes.isEmpty() ? 0 : gapTimes.getLast();
        // Recomputed so that rolling back below maxTime lets onMaxReached fire again later.
        maxReached = mCurrentTime >= maxTime;
        invalidate();
    }

    /** The music ended before the maximum time: the recording ends where the music ended. */
    public void onMusicComplete() {
        // Polling is not stopped here; refreshTask keeps running until maxTime, and its own guard
        // then skips a second onMaxReached.
        if (maxReached) {
            return;
        }
        maxReached = true;
        if (recordListener != null) {
            recordListener.onMaxReached();
        }
    }

    private void initPaints() {
        if (AndroidInstantRuntime.support($ipChange, "29062")) {
            $ipChange.ipc$dispatch("29062", new Object[]{this});
            return;
        }
        recordedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        recordedPaint.setColor(recordedColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(mBackgroundColor);

        gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gapPaint.setColor(gapColor);

        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setColor(mCurrentColor);

        minFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minFlagPaint.setColor(minFlagColor);

        textBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBackgroundPaint.setColor(textBackgroundColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

    }

    // 获取横向测量一般所需要的宽度
    @Override
    protected int getSuggestedMinimumWidth() {
        if (AndroidInstantRuntime.support($ipChange, "29068")) {
            return (Integer) $ipChange.ipc$dispatch("29068", new Object[]{this});
        }
        if (drawText) {
            return (int) (textPaddingX * 2 + mTextSize);
        } else {
            return 0;
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        if (AndroidInstantRuntime.support($ipChange, "29072")) {
            return (Integer) $ipChange.ipc$dispatch("29072", new Object[]{this});
        }
        if (drawText) {
            // With text on, the label box, textMargin and the bar are stacked: for example,
            // padding 2px×2 + 24px text + 12px margin + 16px bar gives 56px.
            return (int) (textPaddingY * 2 + mTextSize + textMargin + progressHeight);
        } else {
            return (int) (progressHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "29076")) {
            $ipChange.ipc$dispatch("29076", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size. For AT_MOST, the width takes the larger of the size and the
     * minimum, so the bar fills the space offered, while the height takes the smaller and is
     * capped. Example: wrap_content height, no text, 16px bar, no padding, 500px offered gives 16.
     * UNSPECIFIED returns padding plus the minimum.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        if (AndroidInstantRuntime.support($ipChange, "29086")) {
            return (Integer) $ipChange.ipc$dispatch("29086", new Object[]{this, new Integer(measureSpec), new Boolean(isWidth)});
        }
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                result = size;
                break;
            }
            case MeasureSpec.AT_MOST: {
                if (isWidth) {
                    result = Math.max(size, padding + getSuggestedMinimumWidth());
                } else {
                    result = Math.min(size, padding + getSuggestedMinimumHeight());
                }
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            default: {
                result = padding + (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
                break;
            }
        }
        return result;
    }

    /**
     * Neither layout nor a redraw is requested; the new value applies at the next measure and
     * draw.
     */
    public void setDrawText(boolean drawText) {
        if (AndroidInstantRuntime.support($ipChange, "29099")) {
            $ipChange.ipc$dispatch("29099", new Object[]{this, new Boolean(drawText)});
            return;
        }
        this.drawText = drawText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29114")) {
            $ipChange.ipc$dispatch("29114", new Object[]{this, canvas});
            return;
        }
        // Later draws cover earlier ones. The min flag shows only before minTime, and the current
        // marker is hidden at 0 and at maxTime.
        drawBackground(canvas);
        drawRecorded(canvas);
        drawGaps(canvas);
        if (drawText && mCurrentTime > 0) {
            drawTimeLabel(canvas);
        }

        if (mCurrentTime < minTime) {
            drawMinFlag(canvas);
        }
        if (mCurrentTime > 0 && mCurrentTime < maxTime) {
            drawCurrent(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29122")) {
            $ipChange.ipc$dispatch("29122", new Object[]{this, canvas});
            return;
        }
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        // Every bar part covers only the bottom progressHeight of the view; the label, when drawn,
        // sits above it from the top padding.
        rect.top = getHeight() - progressHeight;
        // This reduces to the width minus the right padding.
        rect.right = getWidth() - getPaddingLeft() - getPaddingRight() + getPaddingLeft();
        rect.bottom = getHeight();
        canvas.drawRect(rect, backgroundPaint);
    }

    private void drawRecorded(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29134")) {
            $ipChange.ipc$dispatch("29134", new Object[]{this, canvas});
            return;
        }
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getHeight() - progressHeight;
        // Example: a 1000px content width with the time at 15000 of 60000 gives right = 250 +
        // paddingLeft. The width times the time is computed in long before the float cast.
        rect.right = ((float) ((getWidth() - getPaddingLeft() - getPaddingRight()) * mCurrentTime) / maxTime) + getPaddingLeft();
        rect.bottom = getHeight();
        canvas.drawRect(rect, recordedPaint);
    }

    private void drawGaps(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29138")) {
            $ipChange.ipc$dispatch("29138", new Object[]{this, canvas});
            return;
        }
        for (long time : gapTimes) {
            // Each tick is centred on its time's x position and is gapWidth wide.
            float gap = (float) ((getWidth() - getPaddingLeft() - getPaddingRight()) * time) / maxTime + getPaddingLeft();
            RectF rect = new RectF();
            rect.left = gap - gapWidth / 2;
            rect.top = getHeight() - progressHeight;
            rect.right = gap + gapWidth / 2;
            rect.bottom = getHeight();

            canvas.drawRect(rect, gapPaint);
        }
    }

    private void drawMinFlag(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29143")) {
            $ipChange.ipc$dispatch("29143", new Object[]{this, canvas});
            return;
        }
        // The flag sits at the minTime position and is centred, minFlagWidth wide.
        float flag = (float) ((getWidth() - getPaddingLeft() - getPaddingRight()) * minTime) / maxTime + getPaddingLeft();
        RectF rect = new RectF();
        rect.left = flag - minFlagWidth / 2;
        rect.top = getHeight() - progressHeight;
        rect.right = flag + minFlagWidth / 2;
        rect.bottom = getHeight();

        canvas.drawRect(rect, minFlagPaint);
    }

    private void drawCurrent(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29159")) {
            $ipChange.ipc$dispatch("29159", new Object[]{this, canvas});
            return;
        }
        float cur = (float) ((getWidth() - getPaddingLeft() - getPaddingRight()) * mCurrentTime) / maxTime + getPaddingLeft();
        RectF rect = new RectF();
        // The marker ends exactly at the current position and extends currentWidth to its left.
        rect.left = cur - currentWidth;
        rect.top = getHeight() - progressHeight;
        rect.right = cur;
        rect.bottom = getHeight();

        canvas.drawRect(rect, currentPaint);
    }

    private void drawTimeLabel(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29174")) {
            $ipChange.ipc$dispatch("29174", new Object[]{this, canvas});
            return;
        }
        float cur = (float) ((getWidth() - getPaddingLeft() - getPaddingRight()) * mCurrentTime) / maxTime + getPaddingLeft();
        String timeText = formatTime();
        float textWidth = mTextPaint.measureText(timeText);

        float timeWidth = textWidth + textPaddingX * 2;
        float timeHeight = mTextSize + textPaddingY * 2;

        // The box centre is clamped so that the box stays inside the view: no further left than
        // half its width from x = 0, and no further right than half its width before the right
        // padding.
        if (cur < timeWidth / 2) {
            cur = timeWidth / 2;
        }
        if (cur > getWidth() - getPaddingRight() - timeWidth / 2) {
            cur = getWidth() - getPaddingRight() - timeWidth / 2;
        }

        RectF rect = new RectF();
        rect.left = cur - timeWidth / 2;
        rect.top = getPaddingTop();
        rect.right = cur + timeWidth / 2;
        rect.bottom = getPaddingTop() + timeHeight;

        // The corner radius is a fixed 2dp.
        float radius = dip2px(mContext, 2);
        canvas.drawRoundRect(rect, radius, radius, textBackgroundPaint);

        // Because ascent is negative, subtracting (descent + ascent) / 2 from the box's mid-height
        // places the text's vertical centre on the box centre.
        canvas.drawText(timeText, cur - textWidth / 2, getPaddingTop() + timeHeight / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);

    }

    private String formatTime() {
        if (AndroidInstantRuntime.support($ipChange, "29195")) {
            return (String)$ipChange.ipc$dispatch("29195", new Object[]{this});
        }
        // Example: 75400 ms gives 75 s and then "1:15", and 65000 gives "1:05". Minutes are not
        // padded, and there is no hour field.
        int seconds = (int) (mCurrentTime / 1000);
        String result = (seconds / 60) + ":" + (seconds % 60 > 9 ? (seconds % 60) : "0" + (seconds % 60));

        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "29224")) {
            $ipChange.ipc$dispatch("29224", new Object[]{this});
            return;
        }
        // Polling stops, and the time, gaps and paused flag reset so that a reattached view starts
        // empty. maxReached and the listener are kept.
        mHandler.removeCallbacksAndMessages(null);
        gapTimes.clear();
        mCurrentTime = 0;
        isPaused = true;
        super.onDetachedFromWindow();
    }

    private int dip2px(Context context, float dpValue) {
        if (AndroidInstantRuntime.support($ipChange, "29227")) {
            return (Integer) $ipChange.ipc$dispatch("29227", new Object[]{this, context, new Float(dpValue)});
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2.5dp at density 3 gives 7.5 + 0.5, which truncates to 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
