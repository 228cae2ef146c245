/*
 * Adds a fixed top gap, converted once from dp to pixels by UIUtil.dip2px in the constructor,
 * above every adapter item except the first, so rows are separated without space above the list.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static transient IpChange $ipChange;
    private int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = UIUtil.dip2px(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35471")) {
            ipChange.ipc$dispatch("35471", new Object[]{this, outRect, view, parent, state});
        } else if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = this.mSpace;
        }
    }
}
