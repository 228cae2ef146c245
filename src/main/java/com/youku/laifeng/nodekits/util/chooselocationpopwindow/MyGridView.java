/*
 * Grid view that measures its height against a huge AT_MOST bound, so it reports its full content
 * height instead of a clipped, scrolling one.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 指定最大尺寸
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec holds, since its
        // top two bits carry the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
