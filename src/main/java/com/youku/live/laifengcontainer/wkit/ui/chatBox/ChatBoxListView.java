package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.Utils;

public class ChatBoxListView extends ListView {
    public static transient volatile IpChange $ipChange;
    /**
     * Set to true when measuring starts and cleared when layout starts. So it stays true from a
     * measure pass until the next layout.
     */
    public boolean isOnMeasure;

    public ChatBoxListView(Context context) {
        this(context, null);
    }

    public ChatBoxListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChatBoxListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
            return;
        }
        this.isOnMeasure = true;
        super.onMeasure(i, i2);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(z), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)});
            return;
        }
        this.isOnMeasure = false;
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void setFadingEdgeLength(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setFadingEdgeLength.(I)V", new Object[]{this, new Integer(i)});
        } else {
            // Devices whose model string contains this name always get a fading edge length of 0.
            // The match is case-sensitive. All other devices get the requested length.
            super.setFadingEdgeLength(Utils.getModel(null).contains("Meitu") ? 0 : i);
        }
    }
}
