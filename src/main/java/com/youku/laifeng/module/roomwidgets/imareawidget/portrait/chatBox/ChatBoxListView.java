/*
 * A ListView that records whether a measure pass is under way, and that forces the fading edge
 * length to 0 on device models whose model string contains a fixed substring.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.youku.laifeng.baselib.utils.Utils;

public class ChatBoxListView extends ListView {
    /**
     * Set true when onMeasure starts and false when the next onLayout starts, so outside code can
     * check between the two whether the list is still being measured.
     */
    public boolean isOnMeasure;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    public ChatBoxListView(Context context) {
        this(context, null);
    }

    public ChatBoxListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBoxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void setFadingEdgeLength(int length) {
        String model = Utils.getModel(null);
        // On matching models any requested length is replaced by 0, e.g. setFadingEdgeLength(30)
        // stores 0; other models pass the length through unchanged.
        if(model.contains("Meitu")){
            super.setFadingEdgeLength(0);
        }else{
            super.setFadingEdgeLength(length);
        }
    }
}
