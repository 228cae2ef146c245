/*
 * Wraps a CircleProgress, inflated from a layout into this FrameLayout, and drives it as a
 * countdown: show makes it visible and drains the ring to zero, and hide makes it gone and snaps
 * the ring back to full.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.laifeng.cms.R;

/**
 * 关注进度条封装类
 */
public class AttentionProgressBar extends FrameLayout {
    private CircleProgress circleProgress;

    public AttentionProgressBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AttentionProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttentionProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so circleProgress is set before any public method uses it; the
     * layout must hold a CircleProgress under this id or the cast fails.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.lf_attention_progress_bar, this);
        circleProgress = (CircleProgress) findViewById(R.id.mCircleProgress);
        circleProgress.setPrecision(1);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Animates from the current fraction down to 0 over the ring's animTime; when it finishes,
        // the listener passed to setOnProgressListener gets onProgressReset.
        circleProgress.setValue(0F);
    }

    public void hide() {
        setVisibility(GONE);
        circleProgress.reset();
    }

    public void setOnProgressListener(CircleProgress.ProgressListener progressListener) {
        circleProgress.setOnProgressListener(progressListener);
    }
}
