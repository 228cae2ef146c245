/*
 * An ImageView that keeps a checked flag and shows it to drawables as the state_checked state, so
 * state-list images can switch looks. setChecked and toggle change the flag and call
 * refreshDrawableState, which rebuilds the state array through onCreateDrawableState and then
 * reaches drawableStateChanged. Each overridden method first asks AndroidInstantRuntime whether
 * the static $ipChange handler supports its key; if so, the handler's dispatch runs instead of the
 * local body.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GiftCheckableImageView extends ImageView implements Checkable {

    /**
     * Static, so one handler is shared by all instances and consulted by every overridden method
     * below.
     */
    private static transient IpChange $ipChange;
    /**
     * Merged into the base drawable state only while the view is checked.
     */
    private static final int[] CheckedStateSet = {
            android.R.attr.state_checked
    };
    private boolean mChecked = false;

    public GiftCheckableImageView(Context context) {
        super(context);
    }

    public GiftCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GiftCheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38604")) {
            return ((Boolean) ipChange.ipc$dispatch("38604", new Object[]{this})).booleanValue();
        }
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38613")) {
            ipChange.ipc$dispatch("38613", new Object[]{this, Boolean.valueOf(checked)});
        } else if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38616")) {
            ipChange.ipc$dispatch("38616", new Object[]{this});
            return;
        }
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38630")) {
            return (int[]) ipChange.ipc$dispatch("38630", new Object[]{this, Integer.valueOf(extraSpace)});
        }
        // One extra slot is reserved so mergeDrawableStates has room for state_checked; with
        // extraSpace 0 the array has one free slot after the base states.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // Goes through isChecked rather than mChecked, so a dispatched isChecked also decides the
        // state here.
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }


    @Override
    protected void drawableStateChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38637")) {
            ipChange.ipc$dispatch("38637", new Object[]{this});
            return;
        }
        super.drawableStateChanged();
        // Redraws the view so the drawable's new state is shown on screen.
        invalidate();
    }
}
