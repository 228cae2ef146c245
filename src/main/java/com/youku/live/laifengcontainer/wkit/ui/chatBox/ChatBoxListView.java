/*
 * ListView for the chat box that tracks whether it sits between a measure pass and the layout that
 * follows. It also turns off the fading edge on device models matching a fixed text. isOnMeasure
 * is set true in onMeasure and false in onLayout, so it reads true only after a measure whose
 * layout has not yet run.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.Utils;

public class ChatBoxListView extends ListView {
    public static transient volatile IpChange $ipChange;
    /**
     * True from the start of onMeasure until the next onLayout; not read inside this class.
     */
    public boolean isOnMeasure;

    public ChatBoxListView(Context context) {
        this(context, null);
    }

    public ChatBoxListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChatBoxListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Set before calling super so that anything the superclass measure triggers already sees
        // true.
        this.isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
            return;
        }
        // Cleared before super so code reached during layout sees the measure phase as over.
        this.isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setFadingEdgeLength(int length) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setFadingEdgeLength.(I)V", new Object[]{this, new Integer(length)});
        } else {
            // When the device model string from Utils.getModel(null) contains the checked text,
            // the length is forced to 0, which removes the fade. On other devices the requested
            // length passes through unchanged.
            super.setFadingEdgeLength(Utils.getModel(null).contains("Meitu") ? 0 : length);
        }
    }
}
