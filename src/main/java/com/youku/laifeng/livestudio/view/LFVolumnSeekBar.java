/*
 * Seek bar whose label is the plain integer progress and which measures to a fixed default width,
 * with its height taken from the base class's content height. measureSize sets the size, then runs
 * initSeekBarInfo, then creates the indicator the first time one is wanted.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LFVolumnSeekBar extends IndicatorSeekBar{
    private static transient IpChange $ipChange;

    public LFVolumnSeekBar(Context context) {
        super(context);
    }

    public LFVolumnSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64366")) {
            return (Integer) change.ipc$dispatch("64366", new Object[]{this});
        }

        return super.getProgress();
    }

    @Override
    String getProgressString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64373")) {
            return (String) change.ipc$dispatch("64373", new Object[]{this});
        }

        // Progress 35 gives "35".
        return getProgress()+"";
    }

    @Override
    protected void measureSize(int widthMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64407")) {
            change.ipc$dispatch("64407", new Object[]{this, widthMeasureSpec});
            return;
        }

        // Adding 0.5 before Math.round raises the result by one step: a content height of 30.2
        // with 8 px of padding gives round(38.7) = 39, and an exact 30 with 8 px also gives 39.
        int measureHeight = Math.round(mContentHeight + 0.5f + getPaddingTop() + getPaddingBottom());
        // resolveSize uses an exact parent width as given, caps the default at an at-most limit,
        // and uses the dp2px value for 170 when the width is unconstrained.
        int width = resolveSize(SizeUtils.dp2px(mContext, 170), widthMeasureSpec);
        setMeasuredDimension(width, measureHeight + mExtraHeight);
        initSeekBarInfo();
        if (mBuilder.showIndicator && mIndicator == null) {
            mIndicator = new Indicator(mContext, this, mBuilder);
        }
    }
}
