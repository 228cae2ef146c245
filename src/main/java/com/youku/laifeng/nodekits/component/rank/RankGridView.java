/*
 * A grid view that measures itself tall enough for all its rows, so a scrolling parent can hold it
 * without the grid scrolling itself.
 */
package com.youku.laifeng.nodekits.component.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RankGridView extends GridView {
    private static transient IpChange $ipChange;

    public RankGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankGridView(Context context) {
        super(context);
    }

    public RankGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the runtime reports support for this method's key, the call and its arguments go to
        // the registered replacement and the grid's own measuring is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16987")) {
            change.ipc$dispatch("16987", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // let the grid take the full height of all its rows
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST);

        // The height spec is AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits
        // beside a spec's two mode bits, so the parent's height does not limit the grid; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, measureSpec);

    }
}
