/*
 * Image view with a corner mask that always sizes itself 16:9 from the width it is offered.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.basecard.widget.WithCornerMaskImageView;

public class YoukuImageView extends WithCornerMaskImageView {
    private static transient IpChange $ipChange;

    public YoukuImageView(Context context) {
        super(context);
    }

    public YoukuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "55286")) {
            $ipChange.ipc$dispatch("55286", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // 16:9 aspect ratio
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; a 320 px width gives 9*320/16 = 180 px, and integer division
        // drops any fraction.
        setMeasuredDimension(width, 9 * width / 16);
    }
}
