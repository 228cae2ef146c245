/*
 * A layout holding a single text view that shows a counter going up once per interval, with the
 * text formatted by TimeFormatter. Each tick raises the count, updates the text and posts the next
 * tick through a Handler message with what == 1. startTiming makes the view visible and runs a
 * tick at once. stopTiming removes all pending messages, which ends the chain. The count is not
 * reset by stopping, so a later start carries on from the last value.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.livestudio.R;

public class LFActorRecordTimerView extends FrameLayout {
    private TextView mTimerText;
    private long mCurrentTime = 0;
    private long mIntervalMillis = 1000;
    /**
     * The handler is bound to the looper of the thread that builds the view. Only what == 1 counts
     * as a tick, and each tick posts the next message itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tick();
            }
        }
    };

    public LFActorRecordTimerView(@NonNull Context context) {
        this(context, null);
    }

    public LFActorRecordTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFActorRecordTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void tick() {
        // The next tick is scheduled at an absolute uptime, so late ticks do not push later ones
        // further back. For example, at 12345 ms with a 1000 ms interval, 12345 % 1000 = 345, so
        // the next tick is at 12345 + 655 = 13000.
        long time = SystemClock.uptimeMillis();
        // next tick aligned to the interval boundary
        long next = time + (mIntervalMillis - time % mIntervalMillis);
        // Each tick adds one, so the first tick from startTiming shows 1 at once, not 0.
        mCurrentTime += 1;
        if (mTimerText != null) {
            mTimerText.setText(TimeFormatter.formatTime(mCurrentTime));
        }
        mHandler.sendEmptyMessageAtTime(1, next);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_ls_actor_record_timer_layout, this, true);
        mTimerText = (TextView) findViewById(R.id.lf_timer_text);
    }

    public void startTiming() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Ticks right away rather than waiting one interval, so the count moves as soon as timing
        // starts.
        tick();
    }

    public void stopTiming() {
        // A null token removes every pending message of this handler, so no tick runs after this.
        // mCurrentTime keeps its value.
        mHandler.removeCallbacksAndMessages(null);
    }
}
