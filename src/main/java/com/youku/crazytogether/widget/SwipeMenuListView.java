package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The foreshow schedule's list (in no file; written from its caller, api/ForeshowGridViewFactory): it sits in the
 * page's scroll view, so it lays out the full height of its rows; each row, a {@link SwipeMenuView}, slides its own
 * menu in.
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
