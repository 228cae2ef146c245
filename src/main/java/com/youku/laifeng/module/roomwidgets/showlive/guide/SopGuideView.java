/*
 * A RelativeLayout that fills itself with the lf_sop_guide layout, so it shows the same content
 * whether it is created in code or from XML. Each of the three constructors calls initView once,
 * after super has set up the view.
 */
package com.youku.laifeng.module.roomwidgets.showlive.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

public class SopGuideView extends RelativeLayout {

    private static transient IpChange $ipChange;

    public SopGuideView(Context context) {
        super(context);
        initView(context);
    }

    public SopGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SopGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange,"20907")){
            $ipChange.ipc$dispatch("20907",new Object[]{this,context});
            return;
        }
        // Passing this with attachToRoot true makes the inflated views direct children of this
        // layout, with their layout parameters built for it.
        LayoutInflater.from(context).inflate(R.layout.lf_sop_guide, this, true);
    }
}
