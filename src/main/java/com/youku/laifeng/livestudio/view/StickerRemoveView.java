/*
 * A layout with a top region and a bottom region, whose screen edges it reports. initView inflates
 * the layout into this view, looks up both regions and sets the bottom one to 40 percent of the
 * height UIUtil.getScreenHeight returns. getTopY and getBottomY read positions on screen, so they
 * hold only after layout and can be compared with raw touch coordinates.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.livestudio.R;

public class StickerRemoveView extends LinearLayout {
    private static transient IpChange $ipChange;

    private View topArea;
    private View bottomArea;

    public StickerRemoveView(Context context) {
        super(context);
        initView();
    }

    public StickerRemoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerRemoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63957")) {
            change.ipc$dispatch("63957", new Object[]{this});
            return;
        }

        inflate(getContext(), R.layout.lf_layout_sticker_remove, this);
        topArea = findViewById(R.id.remove_top_area);
        bottomArea = findViewById(R.id.remove_bottom_area);
        // The height is changed in place on the existing params; if the inflated view has none,
        // the bottom area keeps the height it was laid out with.
        if(bottomArea.getLayoutParams() != null){
            bottomArea.getLayoutParams().height = (int)(UIUtil.getScreenHeight(getContext()) * 0.4);
        }
    }

    public float getTopY(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64013")) {
            return (Float) change.ipc$dispatch("64013", new Object[]{this});
        }

        int[] location = new int[2];
        topArea.getLocationOnScreen(location);

        // Screen y of the top area's lower edge, e.g. a top at 200 with a height of 80 gives 280.
        return location[1]+topArea.getHeight();
    }

    public float getBottomY(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64040")) {
            return (Float) change.ipc$dispatch("64040", new Object[]{this});
        }

        int[] location = new int[2];
        bottomArea.getLocationOnScreen(location);

        // Screen y of the bottom area's upper edge.
        return location[1];
    }
}
