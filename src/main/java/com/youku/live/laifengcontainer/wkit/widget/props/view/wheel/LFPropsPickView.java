/*
 * Hosts the pick section of the wheel panel: it inflates a layout holding one FrameLayout
 * container and picks that container's child by a view-type string. The constructor builds one
 * LFPropsPickWheelView and then shows it at once through updatePickView with type "1". Later calls
 * reuse that same instance instead of building a new one.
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

public class LFPropsPickView extends FrameLayout {
    /**
     * This is the only type value updatePickView recognizes; any other value, including null,
     * leaves the container empty.
     */
    public static final String PICK_VIEW_TYPE_WHEEL = "1";
    private FrameLayout mContainer;
    private LFPropsPickWheelView mWheelView;
    /**
     * Each method first asks AndroidInstantRuntime.support whether its key is handled. If it is,
     * the arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    public LFPropsPickView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsPickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsPickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lf_props_wheel_pick_layout, this);
        this.mContainer = (FrameLayout) this.findViewById(R.id.lf_props_wheel_pick_container);
        this.mWheelView = new LFPropsPickWheelView(context);
        updatePickView(LFPropsPickView.PICK_VIEW_TYPE_WHEEL);
    }

    public void updatePickView(String viewType){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43141")) {
            ipChange.ipc$dispatch("43141", new Object[]{this, viewType});
            return;
        }
        // Clearing first keeps at most one child in the container. It also detaches the wheel
        // view, so addView can take the same instance again without hitting an existing parent.
        this.mContainer.removeAllViews();
        if (LFPropsPickView.PICK_VIEW_TYPE_WHEEL.equals(viewType)) {
            this.mContainer.addView(this.mWheelView);
        }
    }
}
