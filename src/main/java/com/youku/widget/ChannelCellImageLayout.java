/*
 * Sizes a RelativeLayout so its height follows from its measured width, using a ratio mode read
 * from the ChannelCellImageLayout_ratio XML attribute, then measures the children against that
 * exact width and height.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;
import com.youku.utils.StatusBarUtil2;

public class ChannelCellImageLayout extends RelativeLayout {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 for the code-only constructor or a missing attribute, which selects the 16:9
     * default.
     */
    private int ratio;

    public ChannelCellImageLayout(Context context) {
        super(context);
    }

    public ChannelCellImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        // When the hook supports this id, the call is handed to it and the attribute is not read
        // here.
        if (AndroidInstantRuntime.support(ipChange, "55427")) {
            ipChange.ipc$dispatch("55427", new Object[]{this, attrs});
            return;
        }
        this.ratio = getContext().obtainStyledAttributes(attrs, R.styleable.ChannelCellImageLayout).getInt(R.styleable.ChannelCellImageLayout_ratio, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55435")) {
            ipChange.ipc$dispatch("55435", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // With minimum 0, getDefaultSize returns the spec size, or 0 under an UNSPECIFIED width
        // spec, which then makes the height 0 as well.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int parentWidth = getMeasuredWidth();
        // Height is derived from the width according to the configured ratio mode
        int finalHeight;
        // For width 1080: mode 1 gives 360, or 303 on a large screen (half of 607); modes 2 and 3
        // give 504, though mode 2 on a large screen gives 303; mode 4 gives 1620; others give 607.
        if (this.ratio == 1) {
            if (StatusBarUtil2.isLargeScreen(getContext())) {
                finalHeight = (((parentWidth * 9) / 16) * 1) / 2;
            } else {
                finalHeight = (parentWidth * 1) / 3;
            }
        } else if (this.ratio == 2) {
            if (StatusBarUtil2.isLargeScreen(getContext())) {
                finalHeight = (((parentWidth * 9) / 16) * 1) / 2;
            } else {
                finalHeight = (parentWidth * 7) / 15;
            }
        } else if (this.ratio == 3) {
            finalHeight = (parentWidth * 7) / 15;
        } else if (this.ratio == 4) {
            finalHeight = (parentWidth * 3) / 2;
        } else {
            finalHeight = (parentWidth * 9) / 16;
        }
        // 1073741824 is MeasureSpec.EXACTLY, so the children see exactly this width and derived
        // height.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(parentWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(finalHeight, 1073741824));
    }
}
