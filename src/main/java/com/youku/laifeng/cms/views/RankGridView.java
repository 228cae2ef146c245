/*
 * A GridView that measures to the full height of all its rows instead of a bounded, scrollable
 * height.
 */
package com.youku.laifeng.cms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RankGridView extends GridView {
    public RankGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankGridView(Context context) {
        super(context);
    }

    public RankGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid grow as tall as its rows need. The shift
        // keeps the size within the 30 bits a measure spec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
