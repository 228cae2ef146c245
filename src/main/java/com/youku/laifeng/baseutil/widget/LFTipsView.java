package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a tip bubble; its look comes from the layout that holds it.
 */
public class LFTipsView extends TextView {

    public LFTipsView(Context context) {
        super(context);
    }

    public LFTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
