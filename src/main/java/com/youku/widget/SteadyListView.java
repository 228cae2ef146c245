package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SteadyListView extends ListView {

    public SteadyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SteadyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SteadyListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec;
        // An UNSPECIFIED or AT_MOST spec is widened to a huge AT_MOST bound so all rows are
        // measured; an EXACTLY spec is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 设置一个巨大的高度，让它足够显示所有item
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            // EXACTLY.
            expandSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void layoutChildren() {
        // An IllegalStateException from layout is printed and not rethrown.
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
