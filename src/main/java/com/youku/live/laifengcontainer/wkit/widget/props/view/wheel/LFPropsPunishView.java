/*
 * Hosts the punishment section of the wheel panel: it inflates a layout with one FrameLayout
 * container and shows in it the LFPropsPunishWheelView chosen by a view-type string. The
 * constructor must create the wheel view before calling updatePunishView with type "1", because
 * that call adds mWheelView to the container.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class LFPropsPunishView extends FrameLayout {
    /**
     * This is the only type value updatePunishView recognizes; anything else, null included,
     * leaves the container empty.
     */
    public static final String PUNISH_VIEW_TYPE_WHEEL = "1";
    private FrameLayout mContainer;
    private LFPropsPunishWheelView mWheelView;
    private static transient IpChange $ipChange;

    public LFPropsPunishView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsPunishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsPunishView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lf_props_wheel_punish_layout, this);
        this.mContainer = this.findViewById(R.id.lf_props_wheel_punish_container);
        this.mWheelView = new LFPropsPunishWheelView(context);
        this.updatePunishView(LFPropsPunishView.PUNISH_VIEW_TYPE_WHEEL);
    }

    public void updatePunishView(String viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43226")) {
            ipChange.ipc$dispatch("43226", new Object[]{this, viewType});
            return;
        }
        // Removing first keeps one child at most and detaches the wheel view, so the same instance
        // can be added again on a repeated call.
        this.mContainer.removeAllViews();
        if (LFPropsPunishView.PUNISH_VIEW_TYPE_WHEEL.equals(viewType)) {
            this.mContainer.addView(this.mWheelView);
        }
    }
}
