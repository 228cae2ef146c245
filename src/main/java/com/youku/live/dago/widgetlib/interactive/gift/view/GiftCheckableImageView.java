/*
 * An ImageView that keeps a checked flag and exposes it as the android state_checked drawable
 * state, so state-list drawables can change with it. setChecked and toggle change the flag and ask
 * for a drawable-state refresh. The framework then calls onCreateDrawableState, which adds the
 * checked state, and drawableStateChanged redraws the view. Each method first asks
 * AndroidInstantRuntime whether $ipChange handles its key and, if so, returns that dispatch result
 * instead of running its own body.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GiftCheckableImageView extends ImageView implements Checkable {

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
        if (AndroidInstantRuntime.support($ipChange, "33309")) {
            return (Boolean) $ipChange.ipc$dispatch("33309", new Object[]{this});
        }
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (AndroidInstantRuntime.support($ipChange, "33322")) {
            $ipChange.ipc$dispatch("33322", new Object[]{this, checked});
        } else {
            // Equal values are skipped to avoid rebuilding the drawable state for nothing.
            // mChecked must be set before refreshDrawableState, because onCreateDrawableState
            // reads it through isChecked.
            if (checked != mChecked) {
                mChecked = checked;
                refreshDrawableState();
            }
        }
    }

    @Override
    public void toggle() {
        if (AndroidInstantRuntime.support($ipChange, "33330")) {
            $ipChange.ipc$dispatch("33330", new Object[]{this});
        } else {
            setChecked(!mChecked);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (AndroidInstantRuntime.support($ipChange, "33335")) {
            return (int[]) $ipChange.ipc$dispatch("33335", new Object[]{this, extraSpace});
        }
        // One extra slot is reserved so mergeDrawableStates has room for the single entry in
        // CheckedStateSet.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        if (AndroidInstantRuntime.support($ipChange, "33350")) {
            $ipChange.ipc$dispatch("33350", new Object[]{this});
        } else {
            super.drawableStateChanged();
            // Redraws so the drawable picked for the new state shows at once.
            invalidate();
        }
    }

    private static transient IpChange $ipChange;
}
