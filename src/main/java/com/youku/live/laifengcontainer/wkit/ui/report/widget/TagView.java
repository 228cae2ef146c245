/*
 * A TextView that keeps a checked flag and publishes it as the checked drawable state, so
 * state-list backgrounds or text colors can switch looks. setChecked and toggle change the flag
 * and ask the view to rebuild its drawable state; onCreateDrawableState then adds the checked
 * state when the flag is set, and drawableStateChanged redraws. Every method first hands the call
 * to $ipChange when AndroidInstantRuntime reports support for its key, and then skips its own
 * body.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TagView extends TextView implements Checkable {
    private static transient IpChange $ipChange;
    /**
     * The one state merged into the drawable state while checked; its single entry is why
     * onCreateDrawableState reserves exactly one extra slot.
     */
    private static final int[] CheckedStateSet = {
            android.R.attr.state_checked
    };
    private boolean mChecked = false;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41827")) {
            return (Boolean) ipChange.ipc$dispatch("41827", new Object[]{this});
        }
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41832")) {
            ipChange.ipc$dispatch("41832", new Object[]{this, checked});
            return;
        }
        // Setting the same value again is ignored, so no redundant drawable-state rebuild happens;
        // refreshDrawableState leads back to onCreateDrawableState.
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41838")) {
            ipChange.ipc$dispatch("41838", new Object[]{this});
            return;
        }
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41840")) {
            return (int[]) ipChange.ipc$dispatch("41840", new Object[]{this, extraSpace});
        }
        // Asks the parent for one spare slot so mergeDrawableStates has room for the checked
        // entry; without the +1 the merge would have no free slot to write into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41845")) {
            ipChange.ipc$dispatch("41845", new Object[]{this});
            return;
        }
        super.drawableStateChanged();
        // Redraws so the state-list drawables picked for the new state become visible at once.
        invalidate();
    }
}
