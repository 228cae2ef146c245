/*
 * Lays out the wheel panel: an LFPropsIndicator tab strip alongside a container holding either the
 * pick view (mode "1") or the punish view (mode "2"). Both child views are built once in the
 * constructor and swapped in by updateViewByMode. That swap runs on construction with mode "1", on
 * tab clicks through onTabClick, and from changeMode, which also moves the indicator. The view
 * registers itself as the indicator's click listener, so a tab click and changeMode end in the
 * same swap.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class LFPropsWheelPlayView extends FrameLayout implements OnPropsIndicatorItemClickListener{
    private LFPropsIndicator mLFPropsIndicator;
    private FrameLayout mWheelContainer;
    private LFPropsPickView mPickView;
    private LFPropsPunishView mPunishView;
    private static transient IpChange $ipChange;

    public LFPropsWheelPlayView(Context context) {
        this(context, null);
    }

    public LFPropsWheelPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsWheelPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.lf_props_wheel_layout, this);
        this.mLFPropsIndicator = this.findViewById(R.id.lf_props_wheel_indicator);
        this.mWheelContainer = this.findViewById(R.id.lf_props_wheel_container);
        // Both children exist before the first updateViewByMode call and are reused on every
        // switch, so they are not rebuilt on mode changes.
        this.mPickView = new LFPropsPickView(context);
        this.mPunishView = new LFPropsPunishView(context);
        updateViewByMode("1");
        // Registered after the first layout is in place; this view handles the clicks in its
        // onTabClick override.
        this.addOnPropsIndicatorItemClickListener(this);
    }

    @Override
    public void onTabClick(String option) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43162")) {
            ipChange.ipc$dispatch("43162", new Object[]{this, option});
            return;
        }
        updateViewByMode(option);
    }

    /**
     * Use this when the mode comes from outside rather than from a tab tap: the indicator is moved
     * to the option and the container follows.
     */
    public void changeMode(String option) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43165")) {
            ipChange.ipc$dispatch("43165", new Object[]{this, option});
            return;
        }
        if (mLFPropsIndicator != null){
            mLFPropsIndicator.changeMode(option);
        }
        updateViewByMode(option);
    }

    private void updateViewByMode(String option) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43169")) {
            ipChange.ipc$dispatch("43169", new Object[]{this, option});
            return;
        }

        if (mWheelContainer != null){
            // Clearing first detaches the previous child so the same instance can be added again.
            // Any option other than "1" or "2" leaves the container empty.
            mWheelContainer.removeAllViews();
            if("1".equals(option)){
                mWheelContainer.addView(mPickView);
            } else if("2".equals(option)){
                mWheelContainer.addView(mPunishView);
            }
        }
    }

    /**
     * The listener is handed to the indicator and not kept here; if the indicator is null, the
     * call does nothing.
     */
    public void addOnPropsIndicatorItemClickListener(OnPropsIndicatorItemClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43171")) {
            ipChange.ipc$dispatch("43171", new Object[]{this, listener});
            return;
        }

        if(this.mLFPropsIndicator != null) {
            this.mLFPropsIndicator.addOnPropsIndicatorItemClickListener(listener);
        }
    }

    /**
     * Indicator visibility follows isValueDisplay alone. proMode then refreshes the matching
     * child; for example, "2" re-runs updatePunishView with the wheel type, which re-adds the same
     * wheel view inside the punish view. Other modes change only visibility, and unlike changeMode
     * this never swaps which child sits in mWheelContainer.
     */
    public void displayPrepareView(String proMode, boolean isValueDisplay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43220")) {
            ipChange.ipc$dispatch("43220", new Object[]{this, proMode, isValueDisplay});
            return;
        }
        if(isValueDisplay){
            this.mLFPropsIndicator.setVisibility(View.VISIBLE);
        } else {
            this.mLFPropsIndicator.setVisibility(View.GONE);
        }

        if("1".equals(proMode)){
            this.mPickView.updatePickView(LFPropsPickView.PICK_VIEW_TYPE_WHEEL);
        } else if("2".equals(proMode)){
            this.mPunishView.updatePunishView(LFPropsPunishView.PUNISH_VIEW_TYPE_WHEEL);
        }
    }

    public void setIndicatorEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43225")) {
            ipChange.ipc$dispatch("43225", new Object[]{this, enable});
            return;
        }
        // Forwards the flag to the indicator only when the indicator is present.
        if (mLFPropsIndicator != null){
            mLFPropsIndicator.setIndicatorEnable(enable);
        }
    }


}
